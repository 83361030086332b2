/*
 * Checks that LoadingDialog.createAndShow shows a dialog whose content is a ProgressBar. A touch
 * outside leaves the dialog open, back closes it, and dismiss closes a second one.
 */
package com.welsara.loadingdialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

	@Test
	public void showsASpinnerThatBackCancelsAndTouchesOutsideDoNot() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoadingDialog dialog = LoadingDialog.createAndShow(activity);
		assertTrue(dialog.isShowing());
		ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof ProgressBar);

		// ACTION_OUTSIDE at (-10, -10) stands for a tap beyond the dialog's window.
		dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
		assertTrue(dialog.isShowing());
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());

		LoadingDialog second = LoadingDialog.createAndShow(activity);
		second.dismiss();
		assertFalse(second.isShowing());
	}
}
