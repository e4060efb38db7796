/*
 * Forwards to android.util.Log at three levels, all gated on the same flag.
 */
package com.m.base.log;

import android.util.Log;

import com.m.base.conf.ConfCommon;

/**
 * Log wrapper: quiet when ConfCommon.DEBUG is false.
 */
public class MLog {

	public static void d(String tag, String msg) {
		// The flag is read on every call, so changing it takes effect at once.
		if (ConfCommon.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (ConfCommon.DEBUG) {
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (ConfCommon.DEBUG) {
			Log.e(tag, msg);
		}
	}
}
