/*
 * Start screen that shows one image. `onCreate` posts the activity itself as a `Runnable` to run
 * after 2000 ms. When `run` fires, it reads the boolean "ad_show" preference and opens
 * `MainActivity` if the value is true, or `WelcomeActivity` otherwise, then finishes. `onDestroy`
 * removes the pending callback.
 */
package cn.com.vallavex.yooso.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.db.MSharePreference;

public class Ad_Activity extends Activity implements Runnable {

	public static final String KEY_AD_SHOW = "ad_show";
	public ImageView logoImg = null;
	public int currentIndex = 0;
	public int[] imgRes = { R.drawable.start};

	public static final int NEXT_PAGE = 1;

	public Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ad_act);

		currentIndex = 0;
		logoImg = (ImageView) findViewById(R.id.img_ad);
		handler = new Handler();
		// The `Handler` is created on the main thread, so `run` later executes there as well.
		handler.postDelayed(this, 2000);

	}

	@Override
	protected void onDestroy() {
		// Left during the wait: the next screen is not started.
		handler.removeCallbacks(this);
		super.onDestroy();
	}

	@Override
	public void run() {
		// The preference is read when the delay ends, not in `onCreate`, so a value changed during
		// the wait is honoured.
		boolean ad_shown = MSharePreference.getInstance().getBooleanValue(KEY_AD_SHOW);
		if (ad_shown) {
			toMain();
		} else {
			toWelcome();
		}
	}

 
	private void toMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing removes this screen, so pressing back from the next screen does not return to
		// it.
		finish();
	}

	private void toWelcome() {
		Intent intent = new Intent(this, WelcomeActivity.class);
		startActivity(intent);
		finish();
	}

}
