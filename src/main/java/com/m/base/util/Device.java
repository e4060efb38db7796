/*
 * Provides a per-install device id and a readable device description for requests.
 */
package com.m.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.m.base.conf.ConfCommon;

import java.util.UUID;

/**
 * Device identity: an id made once per install and kept in SharedPreferences.
 */
public class Device {

	private static final String PREFS = "m_device";
	private static final String KEY_ID = "device_id";

	/**
	 * Synchronized so that two first calls cannot each create and store a different id;
	 * ConfCommon.ctx must be set beforehand.
	 */
	public static synchronized String id() {
		SharedPreferences sp = ConfCommon.ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = sp.getString(KEY_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is on disk before it is returned.
			sp.edit().putString(KEY_ID, id).commit();
		}
		return id;
	}

	/**
	 * Model and OS version, for example "Pixel 5 Android 15".
	 */
	public static String getDevice() {
		return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}
}
