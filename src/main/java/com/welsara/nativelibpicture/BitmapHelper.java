/*
 * Decodes bitmaps from a local file or an HTTP URL using a downsampling factor, and returns null
 * instead of throwing on failure. The local loader retries after an OutOfMemoryError with a larger
 * sample size. The online loader reads the whole response body into memory before decoding it.
 */
package com.welsara.nativelibpicture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class BitmapHelper {
	
	/**
	 * Each retry raises inSampleSize by one: starting at 1 with retryTimes 2, it tries 1, then 2,
	 * then 3, and returns null if all three fail. Other exceptions return null without a retry.
	 */
	public static Bitmap loadLocalBitmap(String imgPath, int inSampleSize, int retryTimes){
		Bitmap bitmap = null;
		try{
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// A zero or negative size means no downsampling.
			opt.inSampleSize = (inSampleSize > 0) ? inSampleSize : 1;
			bitmap = BitmapFactory.decodeFile(imgPath, opt);
		}catch(OutOfMemoryError e){
			Log.w("DataLoader.AsynchronousImageLoader", "Can not load image with inSampleSize=" + inSampleSize + ": MemoryLeakException. Retrying to load it again...");
			if (retryTimes > 0){
				bitmap = loadLocalBitmap(imgPath, inSampleSize + 1, retryTimes - 1);
			}
		}catch(Exception ex){
		
		}
		return bitmap;
	}
	
	/** Downloads an image and decodes it with the given sample size. */
	public static Bitmap loadBitmapOnline(String imgUrl, int inSampleSize){
		
		HttpUriRequest httpRequest = null;
		DefaultHttpClient httpClient = null;
		Bitmap bitmap = null;
		
		try {
			httpRequest = new HttpGet(imgUrl);
			
			httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpRequest);
	
			//Check Status
			StatusLine status = response.getStatusLine();
			int statusCode = status.getStatusCode();
		
			// Any status other than 200 returns null without reading the body.
			if (statusCode == HttpStatus.SC_OK){
				HttpEntity entity = response.getEntity();
				byte[] bytes = EntityUtils.toByteArray(entity);
				int size = inSampleSize > 0 ? inSampleSize : 1;
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// A full decode rather than a bounds-only pass, so pixels are actually produced.
				opt.inJustDecodeBounds = false;
				opt.inSampleSize = size;
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
			}
		} catch (IOException e) {
		} catch (OutOfMemoryError e) {
		} catch (IllegalStateException e) {
			// Only this branch prints and aborts the request; I/O errors and out-of-memory return
			// null silently.
			e.printStackTrace();
			if( httpRequest != null ) httpRequest.abort();
		} finally {
			// Closes the client's connections, read or not.
			if( httpClient != null ) httpClient.getConnectionManager().shutdown();
		}
		
		// The result is null after any failure or any non-200 response.
		return bitmap;
	}
	
}
