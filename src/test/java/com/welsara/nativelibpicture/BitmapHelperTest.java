/*
 * Checks BitmapHelper's two decoders with an 8x6 PNG made in memory. loadLocalBitmap reads it from
 * a file in the cache directory, and loadBitmapOnline fetches it from a local HTTP server. Both
 * apply the sample size they are given.
 */
package com.welsara.nativelibpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class BitmapHelperTest {

	private static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void loadLocalBitmapDecodesTheFileWithTheSampleSize() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		out.write(png());
		out.close();
		// Sample size 2 halves each side, so the width 8 becomes 4. Sample size 0 keeps the full
		// width of 8, because BitmapFactory treats values below 1 as 1.
		assertEquals(4, BitmapHelper.loadLocalBitmap(file.getPath(), 2, 0).getWidth());
		assertEquals(8, BitmapHelper.loadLocalBitmap(file.getPath(), 0, 0).getWidth());
	}

	@Test
	public void loadBitmapOnlineDecodesAnOkAnswerOnlyA404GivesNull() throws Exception {
		final byte[] png = png();
		// Port 0 lets the system pick a free port, which is read back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				boolean found = exchange.getRequestURI().getPath().equals("/photo.png");
				// Only /photo.png is found; a response length of -1 sends the 404 with no body.
				exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
				if (found) {
					exchange.getResponseBody().write(png);
				}
				exchange.close();
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// Sample size 2 turns the 8x6 image into 4x3.
			Bitmap bitmap = BitmapHelper.loadBitmapOnline(base + "/photo.png", 2);
			assertEquals(4, bitmap.getWidth());
			assertEquals(3, bitmap.getHeight());
			// A 404 answer gives null rather than a bitmap.
			assertNull(BitmapHelper.loadBitmapOnline(base + "/missing.png", 1));
		} finally {
			// The server stops in finally, so a failed assertion still frees the port; stop(0)
			// does not wait for open exchanges.
			server.stop(0);
		}
	}
}
