/*
 * Holds a debug flag and an app-wide Context; ctx stays null until init is called.
 */
package com.m.base.conf;

import android.content.Context;

public class ConfCommon {
	public static final boolean			DEBUG				= true;
	public static Context ctx = null;
	public static void init(Context context) {
		ctx  = context;
	}
}
