/*
 * Stand-in for the Umeng share SDK, which no registry serves, written from this app's callers:
 * the screen Sina Weibo returns to after a share. No Weibo client shares through it here, so it
 * has nothing to receive and closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
