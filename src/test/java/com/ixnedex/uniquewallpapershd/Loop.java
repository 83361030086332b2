package com.ixnedex.uniquewallpapershd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/**
 * Loops the main looper until a condition holds, so that AsyncTask and Picasso deliver
 * (Robolectric's paused looper); fails after ten seconds.
 */
public class Loop {

	public interface Condition {
		boolean done() throws Exception;
	}

	public static void until(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.done()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}
}
