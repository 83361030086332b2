/*
 * Wraps android.util.Log so that every call does nothing unless DEBUG is true. Two-argument forms
 * prefix the caller's tag with LOG_TAG and a hyphen; one-argument forms log under LOG_TAG alone.
 */
package com.welsara.log;

public class Log {

	/**
	 * This is a compile-time constant, so while it is false every guarded call below is skipped;
	 * set it to true to get log output.
	 */
	public static final boolean DEBUG = false;
	public static final String LOG_TAG = "NativeLibPhoto";
	
	public static void i(String tag, String msg){
		if (DEBUG){
			// For example, tag "DB" logs under "NativeLibPhoto-DB".
			android.util.Log.i(LOG_TAG + "-" + tag, msg);
		}
	}
	
	public static void d(String tag, String msg){
		if (DEBUG){
			android.util.Log.d(LOG_TAG + "-" + tag, msg);
		}
	}
	
	public static void e(String tag, String msg){
		if (DEBUG){
			android.util.Log.e(LOG_TAG + "-" + tag, msg);
		}
	}
	
	public static void w(String tag, String msg){
		if (DEBUG){
			android.util.Log.w(LOG_TAG + "-" + tag, msg);
		}
	}
	
	public static void v(String tag, String msg){
		if (DEBUG){
			android.util.Log.v(LOG_TAG + "-" + tag, msg);
		}
	}
	
	public static void i(String msg){
		if (DEBUG){
			android.util.Log.i(LOG_TAG, msg);
		}
	}
	
	public static void d(String msg){
		if (DEBUG){
			android.util.Log.d(LOG_TAG, msg);
		}
	}
	
	public static void e(String msg){
		if (DEBUG){
			android.util.Log.e(LOG_TAG, msg);
		}
	}
	
	public static void w(String msg){
		if (DEBUG){
			android.util.Log.w(LOG_TAG, msg);
		}
	}
	
	public static void v(String msg){
		if (DEBUG){
			android.util.Log.v(LOG_TAG, msg);
		}
	}
}
