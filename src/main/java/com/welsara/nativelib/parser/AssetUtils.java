/*
 * Reads a whole asset file into a string. It copies the asset stream into memory in 4096-byte
 * chunks and decodes the collected bytes as UTF-8.
 */
package com.welsara.nativelib.parser;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

	/**
	 * Returns the whole text of an asset file, read as UTF-8.
	 */
	public static String readFromAssetFile(Context context, String path) throws IOException {
		InputStream in = context.getAssets().open(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			// read returns -1 only at end of stream, and a short read writes just the count bytes
			// it got, so a partly filled buffer adds no stale bytes.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} finally {
			// The close is in finally, so the asset stream is released whether the copy succeeds
			// or read or decoding throws.
			in.close();
		}
	}
}
