/*
 * Runs the app inside Robolectric from its launcher intent and prints a text account of the first
 * screen once thumbnails have loaded. launch resolves the launch activity through the package
 * manager, builds it through setup, and loops the main looper until describe reports at least one
 * cell and no placeholder. describe reads the title, the three link buttons, the pager's page
 * count and the cells the first page's grid has on screen. shown names each cell's drawable.
 */
package com.ixnedex.uniquewallpapershd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsara.nativelib.db.PhotoData;
import com.welsara.nativelibpicture.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, with Robolectric as its Android host: starts the launch activity that the
 * manifest names, as Android would, lets the first-start import finish and prints the screen as
 * text. Its name keeps it out of the test suite: run it with `mvn -q test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The cast is unchecked; Class.forName throws if the component's class name is not on the
		// test classpath.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume and makes it visible, as a
		// real launch would.
		final Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// A one-element array lets the anonymous Condition keep the last description, so it can be
		// printed after the loop ends.
		final String[] screen = new String[1];
		Host.loopUntil(new Host.Condition() {
			@Override
			public boolean done() {
				screen[0] = describe(activity);
				// Both checks are needed: before the grid exists there is no cell line, so the
				// absence of a placeholder alone would end the wait too early.
				return screen[0].contains("cell") && !screen[0].contains("placeholder");
			}
		});
		System.out.println(screen[0]);
	}

	private static String describe(Activity activity) {
		StringBuilder out = new StringBuilder();
		out.append("screen: ").append(activity.getClass().getSimpleName()).append('\n');
		TextView title = (TextView) activity.findViewById(R.id.title);
		out.append("title: ").append(title.getText())
				.append(title.getTypeface() != null ? " (font from assets/LeagueGothic.otf)" : "").append('\n');
		out.append("buttons:");
		for (int id : new int[] { R.id.buttonRate, R.id.buttonMore, R.id.buttonShare }) {
			View button = activity.findViewById(id);
			out.append(' ').append(button.getContentDescription())
					.append(button.getVisibility() == View.VISIBLE ? " (shown)" : " (hidden)");
		}
		out.append('\n');
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// A pager that has no adapter yet is counted as having zero pages.
		int pages = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		out.append("pages: ").append(pages).append('\n');
		// FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
		// id>:<position>, so position 0 finds the first page.
		Fragment first = ((FragmentActivity) activity).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		// The fragment can exist before its view has been created, so both are checked before the
		// grid is read.
		if (first != null && first.getView() != null) {
			GridView grid = (GridView) first.getView().findViewById(R.id.gridView);
			out.append("page 1 of ").append(pages).append(": ").append(grid.getCount()).append(" photos, ")
					.append(grid.getChildCount()).append(" cells on screen:\n");
			for (int i = 0; i < grid.getChildCount(); i++) {
				// A GridView keeps children only for the visible rows, so child i shows adapter
				// position firstVisiblePosition + i; for example, with first visible 0, child 3 is
				// item 3.
				PhotoData photo = (PhotoData) grid.getItemAtPosition(grid.getFirstVisiblePosition() + i);
				out.append("  cell ").append(i).append(": ").append(photo.photoId).append(' ')
						.append(photo.thumbUrl).append(" -> ")
						.append(shown(((ImageView) grid.getChildAt(i)).getDrawable())).append('\n');
			}
		}
		return out.toString();
	}

	/**
	 * Picasso's loaded image is a subclass of BitmapDrawable; the placeholder is a plain one.
	 */
	private static String shown(Drawable drawable) {
		// A null drawable, or one that is not a BitmapDrawable at all, is also reported as the
		// placeholder.
		if (!(drawable instanceof BitmapDrawable) || drawable.getClass() == BitmapDrawable.class) {
			return "placeholder";
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// Masking with 0xFFFFFF drops the alpha byte, so the centre pixel prints as six hex
		// digits; for example, opaque red 0xFFFF0000 prints as #FF0000.
		return String.format("%dx%d image, colour #%06X", bitmap.getWidth(), bitmap.getHeight(),
				bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF);
	}
}
