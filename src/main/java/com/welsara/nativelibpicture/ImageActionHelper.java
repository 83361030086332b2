/*
 * Static helpers that write a bitmap as a JPEG to external storage, tell the media scanner about
 * it, set a file as the wallpaper and share a file through a chooser. saveBitmapToSDCard picks a
 * folder by falling back from the public Pictures folder to an app-named folder to the storage
 * root, and it returns the chosen path. saveBitmapToWallpaper builds on that: it saves first and
 * then streams the saved file into WallpaperManager. Outcomes are reported to the user through
 * Toasts, and most helpers catch their own exceptions instead of throwing.
 */
package com.welsara.nativelibpicture;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.welsara.nativelib.db.PhotoData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageActionHelper {
	static final String TAG = "ImageActionHelper";

	/**
	 * A null bitmap returns false with no Toast. The result is true only after a JPEG at quality
	 * 100 has been written and its stream closed; any write error shows the failure Toast and
	 * returns false.
	 */
	public static boolean saveBitmapToSDcard(Context context, Bitmap bitmap, String filePath) {

		boolean isSave = false;
		if (bitmap != null) {
			try {
				File file = new File(filePath);
				file.deleteOnExit();
				// If the file already exists, createNewFile returns false, and the
				// FileOutputStream below truncates the file and writes it again.
				file.createNewFile();
				FileOutputStream ostream = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
				} finally {
					ostream.close();
				}
				// The success message is a format string from resources, and the saved path is
				// filled into it.
				Toast.makeText(context, String.format(context.getResources().getString(R.string.save_photo_succesful), filePath),
						Toast.LENGTH_SHORT).show();
				isSave = true;
			} catch (Exception e) {
				Toast.makeText(context, R.string.save_photo_fail,
						Toast.LENGTH_SHORT).show();
			}
		}
		return isSave;

	}

	/**
	 * Reads the image file as a stream rather than decoding it here. A missing file raises
	 * FileNotFoundException, which is an IOException, so it gives the failure Toast and false.
	 * Only IOException is caught.
	 */
	public static boolean setWallpaper(Context context, String file) {
		// If setting the image as wallpaper succeeded, do a toast saying that
		// it succeeded, but
		// if it failed, toast failed.
		boolean result = false;
		try {

			WallpaperManager wpm = WallpaperManager.getInstance(context);
			File f = new File(file);
			InputStream inputStream = new FileInputStream(f);
			try {
				wpm.setStream(inputStream);
			} finally {
				inputStream.close();
			}
			Toast.makeText(context, R.string.set_wallpaper_succesful,
					Toast.LENGTH_SHORT).show();
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(context, R.string.set_wallpaper_fail,
					Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	/**
	 * Scales the bitmap by the display's scaledDensity on both axes and sets the result as the
	 * wallpaper. For example, 1000x800 at a density of 2.0 becomes 2000x1600. The wallpaper is
	 * cleared before the new bitmap is set.
	 */
	private static void scaleBitmapAndSetWallpaper(Context context,
			Bitmap wallpaperBitmap) {

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int displayWidth = metrics.widthPixels;
		int displayHeight = metrics.heightPixels;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inDither = false;
		options.inJustDecodeBounds = true;

		int width = wallpaperBitmap.getWidth();
		int height = wallpaperBitmap.getHeight();
		int newWidth = displayWidth * 2;

		float scaleWidth = metrics.scaledDensity;
		float scaleHeight = metrics.scaledDensity;

		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap bitmapResized = Bitmap.createBitmap(wallpaperBitmap, 0, 0,
				width, height, matrix, true);

		try {

			WallpaperManager wallpaperManager = WallpaperManager
					.getInstance(context);
			wallpaperManager.clear();
			wallpaperManager.setBitmap(bitmapResized);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private static void scaleBitmapToScreenAndSetWallpaper(Context ctx,
			Bitmap wallpaperBitmap) {
		try {
			WallpaperManager wManager = WallpaperManager.getInstance(ctx);

			Point size = Utils.getScreenSize(ctx);
			int fullWidth = size.x;
			int fullHeight = size.y;

			// The bitmap is stretched to the exact screen size, so its aspect ratio is not kept.
			Bitmap newBitmap = Bitmap.createScaledBitmap(wallpaperBitmap,
					fullWidth, fullHeight, true);

			// Suggests the scaled size as the desired wallpaper dimensions before setting the
			// bitmap, so the wallpaper is requested at that size.
			wManager.suggestDesiredDimensions(newBitmap.getWidth(),
					newBitmap.getHeight());

			wManager.setBitmap(newBitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the path it tried to write, named after photoId with a .jpg suffix. The path is
	 * assigned before the write, and saveBitmapToSDcard catches its own write errors and returns
	 * false. So a failed write does not move on to the next folder; only an exception thrown in
	 * this method, such as while building the path, does.
	 */
	public static String saveBitmapToSDCard(Activity activity, PhotoData photoData,
			Bitmap bitmap, boolean displayToast) {
		String strFilePath = null;
		try {
			// first we will try to check if we can save in picture folder
			strFilePath = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES).getAbsolutePath()
					+ "/" + photoData.photoId + ".jpg";
			if (saveBitmapToSDcard(activity, bitmap, strFilePath)) {
				if (displayToast) {
					Toast.makeText(
							activity,
							String.format(
									activity.getResources().getString(
											R.string.save_photo_succesful),
									strFilePath), Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			try {
				// second we try to save in a folder named after the app
				File imagesFolder = new File(Environment
						.getExternalStorageDirectory()
						+ "/" + activity.getResources().getString(R.string.app_name));
				// If the app-named folder cannot be created, the file goes straight into the
				// storage root instead.
				boolean success = true;
				if (!imagesFolder.exists()) {
					success = imagesFolder.mkdir();
				}
				strFilePath = imagesFolder.getAbsolutePath() + "/"
						+ photoData.photoId + ".jpg";
				if (!success) {
					strFilePath = Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/"
							+ photoData.photoId
							+ ".jpg";

				}

				if (saveBitmapToSDcard(activity, bitmap, strFilePath)) {
					if (displayToast) {
						Toast.makeText(
								activity,
								String.format(
										activity.getResources().getString(
												R.string.save_photo_succesful),
										strFilePath), Toast.LENGTH_LONG)
								.show();

					}

				}
			} catch (Exception ex) {
				try {
					strFilePath = Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/"
							+ photoData.photoId
							+ ".jpg";
					if (saveBitmapToSDcard(activity, bitmap, strFilePath)) {
						if (displayToast) {
							Toast.makeText(
									activity,
									String.format(
											activity.getResources().getString(
													R.string.save_photo_succesful),
											strFilePath), Toast.LENGTH_LONG)
									.show();
						}
					}

				} catch (Exception e2) {
					Toast.makeText(activity, R.string.save_photo_fail,
							Toast.LENGTH_SHORT).show();
					Log.e("saveBitmapToSDCard", e2.toString());
				}
			}
		}
		// Runs the media scan for whichever path was last assigned, so the gallery can list the
		// file.
		if (strFilePath != null) {
			galleryAddPic(activity, strFilePath);

		}
		return strFilePath;
	}

	/**
	 * The result is true once the save and the wallpaper calls return without throwing; the
	 * boolean from setWallpaper is not checked. OutOfMemoryError is an Error, not an Exception, so
	 * it needs its own catch.
	 */
	public static boolean saveBitmapToWallpaper(Activity activity, PhotoData photoData,
			Bitmap bitmap) {
		boolean result = false;
		try {
			String strFilePath = saveBitmapToSDCard(activity, photoData, bitmap,
					false);
			setWallpaper(activity, strFilePath);
			galleryAddPic(activity, strFilePath);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, R.string.set_wallpaper_fail,
					Toast.LENGTH_SHORT).show();
		} catch (OutOfMemoryError e) {
			Toast.makeText(activity, "Out of memory error", Toast.LENGTH_SHORT)
					.show();
			System.gc();
		}
		return result;

	}

	public static void galleryAddPic(Activity activity,
			String strFilePathPhoto) {
		// A null or empty path is skipped with no broadcast.
		if (strFilePathPhoto != null && !strFilePathPhoto.isEmpty()) {
			try {
				// Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri asks the media
				// scanner to index that single file.
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				File f = new File(strFilePathPhoto);
				Uri contentUri = Uri.fromFile(f);
				mediaScanIntent.setData(contentUri);
				activity.sendBroadcast(mediaScanIntent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The path is shared as a file Uri. The share is sent only if that file exists.
	 */
	public static void shareImage(Activity activity, String filePath) {
		try {
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			Uri screenshotUri = Uri.fromFile(new File(filePath));
			// The existence check uses the Uri's own path, the same one that will be shared.
			File file = new File(screenshotUri.getPath());
			if (!file.exists()) {
				Toast.makeText(activity, R.string.msg_share_image_fail,
						Toast.LENGTH_SHORT).show();
			}
			else {
				// The type is image/jpeg to match the JPEG files that saveBitmapToSDcard writes.
				sharingIntent.setDataAndType(screenshotUri, "image/jpeg");
				sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
				activity.startActivity(Intent.createChooser(sharingIntent, "Share Via"));
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
}
