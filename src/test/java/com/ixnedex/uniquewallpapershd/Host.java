package com.ixnedex.uniquewallpapershd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welsara.nativelib.db.PhotoDataSource;
import com.welsara.nativelib.parser.PhotoParser;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * What the tests need of Robolectric, the app's host.
 */
public class Host {

	public interface Condition {
		boolean done() throws Exception;
	}

	/**
	 * Loops the main looper until the condition holds, so that AsyncTask and Picasso deliver
	 * (Robolectric's paused looper); fails after ten seconds.
	 */
	public static void loopUntil(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.done()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}

	/**
	 * Stores the 36 photos of assets/data.json, as the app's first start does.
	 */
	public static void importPhotos() {
		PhotoParser parser = new PhotoParser(RuntimeEnvironment.getApplication(), "data.json");
		parser.commitListDataToDB(parser.parse(), true);
	}

	public static int countRows() {
		PhotoDataSource datasource = new PhotoDataSource(RuntimeEnvironment.getApplication());
		datasource.open();
		int count = datasource.getCountPhoto();
		datasource.close();
		return count;
	}
}
