/*
 * Stand-in for ShareSDK, which no registry serves: a plain stand-in for the share service,
 * written from this app's callers. Shares here go to Android's own share chooser, which needs
 * no set-up, so initSDK has nothing to do.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
