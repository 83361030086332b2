/*
 * Keeps one lazily created action counter, shared by the gallery and grid taps, that reports when
 * an offer wall is due.
 */
package com.welsara.nativelibpicture.ads;

import com.welsara.nativelibpicture.Common;

public class AdsOfferWallActionHelper {
	private static AdsOfferWallActionHelper mInstance;
	private int mCountAction = 0;

	public static AdsOfferWallActionHelper instance() {
		if (mInstance == null) {
			mInstance = new AdsOfferWallActionHelper();
		}
		return mInstance;
	}

	public boolean action() {
		mCountAction++;
		// For example, with a limit of 3, successive calls return false, false, true, and then the
		// pattern starts over. With a limit of 1 or less, every call returns true.
		if (mCountAction >= Common.MAX_ACTION_SHOW_OFFER_WALL) {
			reset();
			return true;
		}
		return false;
	}

	public void reset() {
		mCountAction = 0;
	}

}
