/*
 * Stand-in for the Umeng update SDK, which no registry serves: a plain stand-in for the update
 * service, written from this app's callers. No update server exists here, so forceUpdate always
 * answers the listener, on the main thread, that there is no update (status 1).
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener updateListener;

	/** Restores the default settings: no listener. */
	public static void setDefault() {
		updateListener = null;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** Checks for an update now and tells the listener the answer. */
	public static void forceUpdate(Context context) {
		final UmengUpdateListener listener = updateListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(STATUS_NO_UPDATE, null);
			}
		});
	}

	/** Would offer the update described by the response; no update ever exists here. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
