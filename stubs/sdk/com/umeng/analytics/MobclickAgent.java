/*
 * Stand-in for the Umeng analytics SDK, which no registry serves: a plain stand-in for the
 * analytics service, written from this app's callers. Every screen reports its onResume/onPause
 * here; nothing is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
