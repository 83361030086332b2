/*
 * Stores bitmaps as PNG files in a media folder inside the app's private "cache" directory and
 * reads them back. Files are keyed either by a URL-encoded URL or by a raw video id. initCache
 * sets the static directory paths once, and every other method builds its path from
 * MEDIA_CACHE_DIR, so initCache must run first. Reads go through BitmapHelper.loadLocalBitmap, and
 * failures come back as false or null rather than as exceptions.
 */
package com.welsara.nativelibpicture;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

public class Cache {

	private static String CACHE_DIR;
	private static String MEDIA_CACHE_DIR;

	public static void initCache(Context context) {
		// Only the first call sets the paths; later calls, even with another Context, change
		// nothing.
		if (CACHE_DIR == null) {
			File directory = context.getDir("cache", Context.MODE_PRIVATE);
			CACHE_DIR = directory.getAbsolutePath();
			File mediaDirectory = new File(directory, "media");
			if (!mediaDirectory.exists()) {
				mediaDirectory.mkdirs();
			}
			MEDIA_CACHE_DIR = mediaDirectory.getAbsolutePath();
		}
	}

	public static boolean isCachedMedia(String url) {
		boolean isFileExisted = false;
		try {
			url = URLEncoder.encode(url, "utf-8");
			File file = new File(MEDIA_CACHE_DIR + "/" + url);
			isFileExisted = file.exists();
		} catch (Exception e) {

		}
		// Returns false for a missing file and also when encoding throws.
		return isFileExisted;
	}

	public static void cacheMediaWithUrl(String url, Bitmap bitmap, boolean recycleOndone) {
		File file = null;
		try {
			// PNG at quality 100 is lossless, so a cached bitmap reads back pixel for pixel.
			String path = MEDIA_CACHE_DIR + "/" + URLEncoder.encode(url, "utf-8");
			file = new File(path);
			FileOutputStream out = new FileOutputStream(file.getAbsoluteFile());
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			if (recycleOndone)
				bitmap.recycle();
		} catch (Exception e) {
			// A partial file would read as cached.
			if (file != null)
				file.delete();
		}
	}
	
	public static String cacheMediaWithVideoId(String videoId, Bitmap bitmap, boolean recycleOndone) {
		// The id is used unencoded, so it must already be a valid single file name.
		String path = MEDIA_CACHE_DIR + "/" + videoId;
		try {
			File file = new File(path);
			FileOutputStream out = new FileOutputStream(file.getAbsoluteFile());
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			if (recycleOndone)
				bitmap.recycle();
		} catch (Exception e) {
			// A failed write removes any partial file and returns null, so callers can test the
			// result for null.
			new File(path).delete();
			path = null;
		}
		return path;
	}

	public static Bitmap getBitmapFromCacheWithVideoId(String videoId) {
		// The defaults are a sample size of 1 (full size) and a retry count of 1.
		return getBitmapFromCacheWithVideoId(videoId, 1, 1);
	}

	public static Bitmap getBitmapFromCacheWithVideoId(String videoId, int inSampleSize, int retry) {
		Bitmap bitmap = null;
		try {
			String path = MEDIA_CACHE_DIR + "/" + videoId;
			bitmap = BitmapHelper.loadLocalBitmap(path, inSampleSize, retry);
		} catch (Exception e) {

		}
		return bitmap;
	}
	
	public static Bitmap getBitmapFromCacheWithUrl(String url) {
		return getBitmapFromCacheWithUrl(url, 1, 1);
	}

	public static Bitmap getBitmapFromCacheWithUrl(String url, int inSampleSize, int retry) {
		Bitmap bitmap = null;
		try {
			String path = MEDIA_CACHE_DIR + "/" + URLEncoder.encode(url, "utf-8");
			bitmap = BitmapHelper.loadLocalBitmap(path, inSampleSize, retry);
		} catch (Exception e) {

		}
		return bitmap;
	}
}
