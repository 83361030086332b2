/*
 * Exercises the gallery activity against 36 imported photos, opened at index 5. The save menu item
 * is refused while the selected bitmap is still loading. After the lifecycle advances and the size
 * label appears, the test checks the selection, the size text, the image visibility and that Save
 * writes photo06.jpg. Last, it resets the shared ad helper and checks that each of eight image
 * taps opens the full-screen activity with photo06's data.
 */
package com.welsara.nativelibpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.ixnedex.uniquewallpapershd.Host;
import com.welsara.nativelib.db.PhotoData;
import com.welsara.nativelibpicture.ads.AdsOfferWallActionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryActivityTest {

	@Test
	public void selectedPhotoLoadsWithItsSizeThenSavesAndOpensFullScreen() throws Exception {
		// Seeds the photos the gallery shows; the count of 36 asserted below depends on this
		// import.
		Host.importPhotos();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoGalleryActivity.class)
				.putExtra(PhotoGalleryActivity.EXTRA_ITEM_SELECTED_INDEX, 5);
		ActivityController<PhotoGalleryActivity> controller = Robolectric.buildActivity(PhotoGalleryActivity.class,
				intent).create();
		final PhotoGalleryActivity activity = controller.get();
		Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
		assertEquals(36, gallery.getCount());
		// The menu waits for the bitmap.
		assertFalse(shadowOf(activity).clickMenuItem(R.id.save));

		// The lifecycle advances only here, so the menu check above ran while the activity was
		// created but not yet started.
		controller.start().resume().visible();
		final TextView size = (TextView) activity.findViewById(R.id.txtSize);
		Host.loopUntil(new Host.Condition() {
			@Override
			public boolean done() {
				return size.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(5, gallery.getSelectedItemPosition());
		// Width and height of the selected photo, joined by an x.
		assertEquals("320x480", size.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.image).getVisibility());
		assertTrue(shadowOf(activity).clickMenuItem(R.id.save));
		assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"photo06.jpg").exists());

		// The helper is a singleton shared across tests, so its state is cleared before the taps
		// are counted.
		AdsOfferWallActionHelper.instance().reset();
		for (int tap = 1; tap <= 8; tap++) {
			activity.findViewById(R.id.image).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(PhotoFullScreenActivity.class.getName(), started.getComponent().getClassName());
			PhotoData photo = (PhotoData) started.getSerializableExtra(PhotoFullScreenActivity.EXTRA_PHOTO_DATA);
			assertEquals("photo06", photo.photoId);
		}
		// After exactly eight taps, the helper's action() is expected to return false.
		assertFalse(AdsOfferWallActionHelper.instance().action());
	}
}
