/*
 * Drives ImageViewPagerActivity under Robolectric over the photos that Host.importPhotos stores
 * before each test. It covers paging with the arrow buttons, which hide at either end; saving to
 * Pictures with a media scan broadcast; setting the wallpaper; and sharing through a chooser. open
 * starts the activity at an index given through EXTRA_ITEM_SELECTED_INDEX, pageText reads the page
 * label, and toastShown loops the main looper until a given toast appears. One test serves its
 * photos from a local HTTP server that holds each answer until released, to show that a save keeps
 * the photo of the page it was clicked on.
 */
package com.welsara.nativelibpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnedex.uniquewallpapershd.Host;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welsara.nativelib.db.PhotoDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ImageViewPagerActivityTest {

	@Before
	public void importPhotos() {
		Host.importPhotos();
	}

	private static ImageViewPagerActivity open(int index) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewPagerActivity.class)
				.putExtra(ImageViewPagerActivity.EXTRA_ITEM_SELECTED_INDEX, index);
		return Robolectric.buildActivity(ImageViewPagerActivity.class, intent).setup().get();
	}

	private static String pageText(ImageViewPagerActivity activity) {
		return ((TextView) activity.findViewById(R.id.txtImagePage)).getText().toString();
	}

	/**
	 * Waits for this exact text, so an earlier, different toast does not end the wait.
	 */
	private static void toastShown(final String text) throws Exception {
		Host.loopUntil(new Host.Condition() {
			@Override
			public boolean done() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void startsAtTheSelectedPhotoAndPagesOneAtATimeToTheEnds() throws Exception {
		final ImageViewPagerActivity activity = open(21);
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(21, pager.getCurrentItem());
		// The label is one-based, so index 21 reads as 22 of 36.
		assertEquals("Photo  22/36", pageText(activity));
		// Waits until the first page child shows its image view, so the button clicks below act on
		// a laid-out pager.
		Host.loopUntil(new Host.Condition() {
			@Override
			public boolean done() {
				View page = pager.getChildAt(0);
				return page != null && page.findViewById(R.id.image).getVisibility() == View.VISIBLE;
			}
		});
		activity.findViewById(R.id.btnNext).performClick();
		// Next moves from 21 to 22, which reads as 23; two clicks on previous then reach 20.
		assertEquals("Photo  23/36", pageText(activity));
		activity.findViewById(R.id.btnPrevious).performClick();
		activity.findViewById(R.id.btnPrevious).performClick();
		assertEquals(20, pager.getCurrentItem());

		ImageViewPagerActivity last = open(35);
		assertEquals("Photo  36/36", pageText(last));
		// At the last index next is hidden, and a click on it leaves the pager at 35.
		assertEquals(View.INVISIBLE, last.findViewById(R.id.btnNext).getVisibility());
		last.findViewById(R.id.btnNext).performClick();
		assertEquals(35, ((ViewPager) last.findViewById(R.id.pager)).getCurrentItem());

		ImageViewPagerActivity first = open(1);
		// From index 1 one click on previous reaches 0. Previous is then hidden, and a further
		// click stays at 0.
		first.findViewById(R.id.btnPrevious).performClick();
		assertEquals("Photo  1/36", pageText(first));
		assertEquals(View.INVISIBLE, first.findViewById(R.id.btnPrevious).getVisibility());
		first.findViewById(R.id.btnPrevious).performClick();
		assertEquals(0, ((ViewPager) first.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void withTwoPhotosBothArrowsComeBackAndSaveKeepsThePhotoOfTheClickWhileItLoads() throws Exception {
		// The latch holds every server answer until it is counted down, so the save and the page
		// change both happen while the first photo is still loading.
		final CountDownLatch answer = new CountDownLatch(1);
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("photos/p1.jpg");
		// The array is sized by available() and filled by readFully.
		final byte[] jpeg = new byte[in.available()];
		new DataInputStream(in).readFully(jpeg);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					// An interrupt is swallowed, and the handler answers anyway.
					answer.await();
				} catch (InterruptedException e) {
				}
				exchange.sendResponseHeaders(200, jpeg.length);
				exchange.getResponseBody().write(jpeg);
				exchange.close();
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			PhotoDataSource datasource = new PhotoDataSource(RuntimeEnvironment.getApplication());
			datasource.open();
			// The table is cleared so that only these two rows exist; each points both its photo
			// and its thumbnail at the server.
			datasource.deleteAllData();
			datasource.createPhotoData("first", base + "first.jpg", base + "first.jpg", "320x480");
			datasource.createPhotoData("second", base + "second.jpg", base + "second.jpg", "320x480");
			datasource.close();

			ImageViewPagerActivity activity = open(0);
			// Save is clicked on page 0, and next then moves to page 1 before the server answers.
			activity.findViewById(R.id.btSave).performClick();
			activity.findViewById(R.id.btnNext).performClick();
			answer.countDown();
			// The expected file is named after the first row's photoId, which shows the save kept
			// the photo of the page it was clicked on.
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"first.jpg");
			toastShown(activity.getString(R.string.save_photo_succesful, file.getAbsolutePath()));
			// With two photos, page 1 hides next. Going back to page 0 hides previous and shows
			// next again.
			assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnNext).getVisibility());
			activity.findViewById(R.id.btnPrevious).performClick();
			assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnPrevious).getVisibility());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.btnNext).getVisibility());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void saveButtonWritesTheJpegToPicturesAndAsksForAMediaScan() throws Exception {
		// Index 2 is photo03, and the saved file is named by the photoId plus .jpg.
		ImageViewPagerActivity activity = open(2);
		activity.findViewById(R.id.btSave).performClick();
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"photo03.jpg");
		toastShown(activity.getString(R.string.save_photo_succesful, file.getAbsolutePath()));
		Bitmap saved = BitmapFactory.decodeFile(file.getAbsolutePath());
		// The saved file decodes to 320 pixels wide.
		assertEquals(320, saved.getWidth());
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast asks the media scanner to scan the saved file's URI.
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(file), scan.getData());
	}

	@Test
	public void setWallpaperFromTheMenuSavesThePhotoAndHandsItToTheWallpaperManager() throws Exception {
		// Index 4 is photo05. Setting the wallpaper also writes the photo to Pictures, and the
		// wallpaper manager's shadow then holds a system bitmap 480 pixels high.
		ImageViewPagerActivity activity = open(4);
		shadowOf(activity).clickMenuItem(R.id.set_wallpaper);
		toastShown(activity.getString(R.string.set_wallpaper_succesful));
		assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"photo05.jpg").exists());
		WallpaperManager wallpaper = WallpaperManager.getInstance(activity);
		assertEquals(480, shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());
	}

	@Test
	public void shareFromTheMenuWritesTheJpegAtTheStorageRootAndStartsTheChooser() throws Exception {
		final ImageViewPagerActivity activity = open(0);
		// Share writes to the root of external storage, not to Pictures, and the chooser starts
		// only after that work, so the loop polls for started activities.
		shadowOf(activity).clickMenuItem(R.id.share);
		final Intent[] chooser = new Intent[1];
		Host.loopUntil(new Host.Condition() {
			@Override
			public boolean done() {
				chooser[0] = shadowOf(activity).getNextStartedActivity();
				return chooser[0] != null;
			}
		});
		File file = new File(Environment.getExternalStorageDirectory(), "photo01.jpg");
		assertTrue(file.exists());
		Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The send intent is typed image/jpeg and carries the file's URI both as its data and as
		// EXTRA_STREAM.
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(file), send.getData());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// A path with no file behind it toasts the failure and starts no activity.
		ImageActionHelper.shareImage(activity, new File(Environment.getExternalStorageDirectory(), "none.jpg").getPath());
		assertEquals(activity.getString(R.string.msg_share_image_fail), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
