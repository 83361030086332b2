/*
 * Checks PhotoParser. parse turns each complete entry of an asset JSON file into a PhotoData, and
 * a missing asset gives an empty list. commitListDataToDB stores a list either before returning or
 * in the background, and the background path ends with a toast.
 */
package com.welsara.nativelib.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixnedex.uniquewallpapershd.Host;
import com.welsara.nativelib.db.PhotoData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoParserTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void parseReadsEveryCompleteEntryOfTheAsset() {
		List<PhotoData> photos = new PhotoParser(mContext, "data.json").parse();
		assertEquals(36, photos.size());
		PhotoData first = photos.get(0);
		assertEquals("photo01", first.photoId);
		assertEquals("file:///android_asset/photos/p1.jpg", first.url);
		assertEquals("file:///android_asset/thumbs/p1.jpg", first.thumbUrl);
		assertEquals("320x480", first.size);
	}

	@Test
	public void anEntryLackingAKeyIsSkippedAndAMissingAssetGivesNoPhotos() throws Exception {
		// The object has photoId, url and size but no thumbnail key, so PhotoData.parse reports
		// false.
		assertFalse(new PhotoData().parse(new JSONObject("{\"photoId\": \"a\", \"url\": \"u\", \"size\": \"1x1\"}")));
		// A missing asset gives an empty list rather than an exception.
		assertTrue(new PhotoParser(mContext, "missing.json").parse().isEmpty());
	}

	@Test
	public void commitStoresTheListNowOrInTheBackgroundWithAToast() throws Exception {
		PhotoParser parser = new PhotoParser(mContext, "data.json");
		List<PhotoData> photos = parser.parse().subList(0, 3);
		// An empty list and a null list both store nothing, in either mode.
		parser.commitListDataToDB(new ArrayList<PhotoData>(), false);
		parser.commitListDataToDB(null, true);
		assertEquals(0, Host.countRows());
		// Passing true stores the rows before returning and shows no toast.
		parser.commitListDataToDB(photos, true);
		assertEquals(3, Host.countRows());
		assertNull(ShadowToast.getTextOfLatestToast());

		// Passing false stores the rows off the main thread and posts a toast when done, so the
		// loop waits for that toast. The same three rows are added again, which gives 3 + 3 = 6.
		parser.commitListDataToDB(photos, false);
		Host.loopUntil(new Host.Condition() {
			@Override
			public boolean done() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("Commit list photo to db succesful", ShadowToast.getTextOfLatestToast());
		assertEquals(6, Host.countRows());
	}
}
