/*
 * Checks Cache's media store. A bitmap saved under a URL is found and read back by that URL, and
 * its file is named by the URL encoded as UTF-8 inside the app's cache/media directory. A bitmap
 * saved under a video id is read back by that id, and the call returns the file's absolute path.
 */
package com.welsara.nativelibpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

	@Test
	public void cachedMediaIsReadBackByUrlAndByVideoId() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Cache.initCache(context);
		Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		String url = "http://127.0.0.1/photos/a.jpg?size=4";
		assertFalse(Cache.isCachedMedia(url));

		// false leaves the bitmap usable for the save by video id below, which passes true and has
		// the bitmap recycled.
		Cache.cacheMediaWithUrl(url, bitmap, false);
		assertTrue(Cache.isCachedMedia(url));
		File media = new File(context.getDir("cache", Context.MODE_PRIVATE), "media");
		assertTrue(new File(media, URLEncoder.encode(url, "utf-8")).exists());
		Bitmap back = Cache.getBitmapFromCacheWithUrl(url);
		assertEquals(4, back.getWidth());
		// The pixel check shows the stored image itself was read back, not just a bitmap of the
		// same size.
		assertEquals(Color.RED, back.getPixel(1, 1));

		String path = Cache.cacheMediaWithVideoId("video7", bitmap, true);
		assertTrue(bitmap.isRecycled());
		assertEquals(new File(media, "video7").getAbsolutePath(), path);
		assertEquals(3, Cache.getBitmapFromCacheWithVideoId("video7").getHeight());
	}
}
