/*
 * Drives the full-screen photo activity under Robolectric. The eighth entry parsed from data.json
 * goes in the launch intent, and the test waits for loading to finish. It then checks that Save
 * writes a file to the public Pictures directory and that Set Wallpaper installs a bitmap, each
 * confirmed by a toast, and that the activity finishes when launched without a photo.
 */
package com.welsara.nativelibpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.ixnedex.uniquewallpapershd.Host;
import com.welsara.nativelib.db.PhotoData;
import com.welsara.nativelib.parser.PhotoParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoFullScreenActivityTest {

	@Test
	public void showsThePhotoThenSavesItAndSetsItAsWallpaper() throws Exception {
		// Index 7 is the eighth entry, which the later assertions expect to be saved as
		// photo08.jpg.
		PhotoData photo = new PhotoParser(RuntimeEnvironment.getApplication(), "data.json").parse().get(7);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoFullScreenActivity.class)
				.putExtra(PhotoFullScreenActivity.EXTRA_PHOTO_DATA, photo);
		final PhotoFullScreenActivity activity = Robolectric.buildActivity(PhotoFullScreenActivity.class, intent)
				.setup().get();
		// Nothing below runs until the save button reports enabled, which marks the photo as
		// loaded.
		Host.loopUntil(new Host.Condition() {
			@Override
			public boolean done() {
				return activity.findViewById(R.id.btnSave).isEnabled();
			}
		});
		assertTrue(activity.findViewById(R.id.btnSetWallpaper).isEnabled());
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

		activity.findViewById(R.id.btnSave).performClick();
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"photo08.jpg");
		assertTrue(file.exists());
		assertEquals(activity.getString(R.string.save_photo_succesful, file.getAbsolutePath()),
				ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.btnSetWallpaper).performClick();
		assertEquals(activity.getString(R.string.set_wallpaper_succesful), ShadowToast.getTextOfLatestToast());
		WallpaperManager wallpaper = WallpaperManager.getInstance(activity);
		// The shadow records the bitmap set on the system wallpaper; its expected width is 320
		// pixels.
		assertEquals(320, shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

		// Built with no photo extra, the activity is expected to call finish() during onCreate.
		assertTrue(Robolectric.buildActivity(PhotoFullScreenActivity.class).create().get().isFinishing());
	}
}
