package cn.com.vallavex.yooso.ui;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.com.vallavex.yooso.AppTest;
import cn.com.vallavex.yooso.db.MSharePreference;

import static org.junit.Assert.assertTrue;

/** J1: the splash leads to the guide on the first run, to the main screen once the guide was left. */
public class LaunchTest extends AppTest {
	@Test
	public void splashOpensWelcomeThenMain() {
		Ad_Activity splash = Robolectric.buildActivity(Ad_Activity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		next(splash, WelcomeActivity.class);
		assertTrue(splash.isFinishing());

		MSharePreference.getInstance().setBooleanValue(Ad_Activity.KEY_AD_SHOW, true);
		splash = Robolectric.buildActivity(Ad_Activity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		MainActivity main = next(splash, MainActivity.class);
		await(() -> texts(main.getWindow().getDecorView()).contains("油气藏"));
	}
}
