/*
 * Stand-in for ShareSDK, which no registry serves, written from this app's callers: hooks into
 * ShareSDK's authorization page. Shares here go to Android's own share chooser and no
 * authorization page is ever shown, so the hooks are never called and there is no title layout.
 */
package cn.sharesdk.framework.authorize;

import android.view.View;

public class AuthorizeAdapter {

	public void onCreate() {
	}

	public void onDestroy() {
	}

	/** The title bar of the authorization page; there is none here. */
	public View getTitleLayout() {
		return null;
	}
}
