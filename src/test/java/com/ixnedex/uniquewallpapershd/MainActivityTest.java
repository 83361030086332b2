/*
 * Drives MainActivity under Robolectric to check the first-start import from JSON, how stored rows
 * are spread over grid pages, grid taps that open ImageViewPagerActivity and pass through the
 * offer wall, and the rate, more and share buttons. start builds the activity and loops the main
 * looper until the pager has an adapter. pager finds the pager view, and grid reaches a page's
 * fragment through the tag that FragmentPagerAdapter gives it. Within a test every MainActivity
 * shares the same database and activity preferences, so later starts see what earlier ones stored.
 */
package com.ixnedex.uniquewallpapershd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.welsara.loadingdialog.LoadingDialog;
import com.welsara.nativelib.db.PhotoData;
import com.welsara.nativelib.db.PhotoDataSource;
import com.welsara.nativelibpicture.BaseActivity;
import com.welsara.nativelibpicture.ImageViewPagerActivity;
import com.welsara.nativelibpicture.R;
import com.welsara.nativelibpicture.ads.AdsOfferWallActionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Returns only once the pager's adapter is set; if it is not set within ten seconds,
	 * Host.loopUntil throws an AssertionError.
	 */
	static MainActivity start() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.loopUntil(new Host.Condition() {
			@Override
			public boolean done() {
				return pager(activity).getAdapter() != null;
			}
		});
		return activity;
	}

	static ViewPager pager(Activity activity) {
		return (ViewPager) activity.findViewById(R.id.pager);
	}

	/**
	 * The grid of the page that the pager has made, or null before it is made.
	 */
	static GridView grid(MainActivity activity, int page) {
		Fragment fragment = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
		// The tag only matches a fragment the pager has added, and that fragment's view is read
		// without a null check.
		return fragment == null ? null : (GridView) fragment.getView().findViewById(R.id.gridView);
	}

	@Test
	public void firstStartImportsTheJsonAndLaterStartsReadTheTableUntilTheVersionRises() throws Exception {
		MainActivity first = start();
		// The import showed a LoadingDialog, and it is no longer showing by the time the pager has
		// its adapter.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// 36 rows at 18 per page give 2 pages, and page 0 holds rows 1 to 18, so its first item is
		// photo01.
		assertEquals(36, Host.countRows());
		assertEquals(2, pager(first).getAdapter().getCount());
		assertEquals(18, grid(first, 0).getCount());
		assertEquals("photo01", ((PhotoData) grid(first, 0).getItemAtPosition(0)).photoId);

		// 4 more rows: a second start shows them at once, on a third page of their own, with no
		// new import.
		PhotoDataSource datasource = new PhotoDataSource(first);
		datasource.open();
		// Page 0 with size 4 returns the first four rows, and each is inserted again as a new row:
		// 36 + 4 = 40 rows, which takes ceil(40 / 18) = 3 pages, the third holding 40 - 36 = 4
		// rows.
		for (PhotoData photo : datasource.getListPhotoDataWithPage(4, 0)) {
			datasource.createPhotoData(photo);
		}
		datasource.close();
		// No wait is needed here, because the stored version is current, so this start reads the
		// table with no import and the adapter is already set.
		final MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(3, pager(second).getAdapter().getCount());
		assertEquals(40, Host.countRows());
		// A page's fragment is not made until the pager moves near it, so the loop waits for the
		// fragment of page 2.
		pager(second).setCurrentItem(2);
		Host.loopUntil(new Host.Condition() {
			@Override
			public boolean done() {
				return grid(second, 2) != null;
			}
		});
		assertEquals(4, grid(second, 2).getCount());

		// A stored version below getJsonVersion() clears the table and imports again.
		first.getPreferences(Activity.MODE_PRIVATE).edit().putInt(BaseActivity.PREF_LAST_VERSION, 1).commit();
		MainActivity third = start();
		assertEquals(36, Host.countRows());
		assertEquals(2, pager(third).getAdapter().getCount());
		// After the import runs again, the current version, 2, is stored back.
		assertEquals(2, third.getPreferences(Activity.MODE_PRIVATE).getInt(BaseActivity.PREF_LAST_VERSION, 0));
	}

	@Test
	public void gridTapOpensThePhotoAndEveryEighthTapPassesTheOfferWall() throws Exception {
		MainActivity activity = start();
		// Page 1 holds rows 19 to 36.
		pager(activity).setCurrentItem(1);
		Host.loopUntil(new Host.Condition() {
			@Override
			public boolean done() {
				return grid(activity, 1) != null;
			}
		});
		GridView grid = grid(activity, 1);
		// reset starts the offer wall count from zero, so the eighth tap below is the one that
		// passes through the wall.
		AdsOfferWallActionHelper.instance().reset();
		for (int tap = 1; tap <= 8; tap++) {
			// Position 3 on page 1 is overall index 18 + 3 = 21, and that index is what the
			// started intent carries.
			grid.performItemClick(null, 3, 3);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(ImageViewPagerActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(21, started.getIntExtra(ImageViewPagerActivity.EXTRA_ITEM_SELECTED_INDEX, -1));
		}
		// The 8th tap went through the offer wall, which restarted the count.
		for (int tap = 1; tap < 8; tap++) {
			// Seven more calls after the restart all return false, so a fresh count does not
			// trigger before its eighth step.
			assertFalse(AdsOfferWallActionHelper.instance().action());
		}
	}

	@Test
	public void rateMoreAndShareStartTheStoreAndTheChooserOrToastTheirFailure() throws Exception {
		MainActivity activity = start();
		activity.findViewById(R.id.buttonRate).performClick();
		// Rate opens the store page for the app's package and also toasts the request for five
		// stars.
		assertEquals("market://details?id=com.ixnedex.uniquewallpapershd",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(activity.getString(R.string.msg_rate_5stars), ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.buttonMore).performClick();
		// More searches the store for the developer name, which is wrapped in quotes.
		assertEquals("market://search?q=pub:\"" + activity.getString(R.string.developer_name) + "\"",
				shadowOf(activity).getNextStartedActivity().getDataString());

		activity.findViewById(R.id.buttonShare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and the shared text
		// carries the web store link.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.contains("https://play.google.com/store/apps/details?id=com.ixnedex.uniquewallpapershd"));

		// With no app to take them, each click toasts its failure.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(R.id.buttonMore).performClick();
		// With checkActivities(true), starting an intent that no activity resolves throws instead
		// of being recorded, so nothing is queued and the app shows its failure toast.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.msg_launch_market_fail), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.buttonShare).performClick();
		assertEquals(activity.getString(R.string.msg_share_fail), ShadowToast.getTextOfLatestToast());

		assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonRate).getVisibility());
		// HiddenLinkButtons reads hide_link_buttons as "1", and all three buttons are then
		// INVISIBLE rather than GONE.
		Activity hidden = Robolectric.buildActivity(HiddenLinkButtons.class).setup().get();
		for (int id : new int[] { R.id.buttonRate, R.id.buttonMore, R.id.buttonShare }) {
			assertEquals(View.INVISIBLE, hidden.findViewById(id).getVisibility());
		}
	}

	/**
	 * The app with hide_link_buttons set to "1".
	 */
	public static class HiddenLinkButtons extends MainActivity {
		private Resources mResources;

		@Override
		public Resources getResources() {
			// The wrapper is built once and reused, so every lookup goes through the same
			// overriding Resources; it is built from the base's assets, display metrics and
			// configuration.
			if (mResources == null) {
				Resources base = super.getResources();
				mResources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public String getString(int id) {
						// Only getString(int) for this one id is overridden; other ids and other
						// lookups, such as getText, still return the base values.
						return id == R.string.hide_link_buttons ? "1" : super.getString(id);
					}
				};
			}
			return mResources;
		}
	}
}
