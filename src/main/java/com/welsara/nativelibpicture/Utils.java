package com.welsara.nativelibpicture;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class Utils {

	/**
	 * Converts density-independent pixels to pixels for the context's display.
	 */
	public static float convertDpToPx(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Returns the display's width and height in pixels.
	 */
	public static Point getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}
}
