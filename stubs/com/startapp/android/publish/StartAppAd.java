/*
 * Stand-in for the StartApp ad SDK's StartAppAd (an ad service, not rebuilt here): it shows no
 * ad and holds only the members that the app calls.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.splash.SplashConfig;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public static void init(Activity activity, String developerId, String appId) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
	}

	public static void showSlider(Activity activity) {
	}

	/**
	 * Shows no ad: tells the listener the ad was displayed and then hidden, as after a closed ad.
	 */
	public boolean showAd(AdDisplayListener listener) {
		if (listener != null) {
			Ad ad = new Ad();
			listener.adDisplayed(ad);
			listener.adHidden(ad);
		}
		return true;
	}

	public boolean showAd() {
		return showAd(null);
	}

	public void loadAd() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void onBackPressed() {
	}
}
