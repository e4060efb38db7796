/*
 * Writes debug messages under the WebArchive tag, with no debug switch.
 */
package cn.com.vallavex.yooso.web.archive;

import android.util.Log;

/**
 * Debug log of the web archive package.
 */
public class Lt {

	public static void d(String msg) {
		Log.d("WebArchive", msg);
	}
}
