/*
 * Builds the launch intent's activity, runs main-looper tasks due within two seconds, builds the
 * activity it started next, pumps the looper about a second, then prints that screen's visible
 * texts depth first.
 */
package stubserver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.com.vallavex.yooso.AppTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn test -Dtest=Launch): its runner starts the server stand-in, then the app as a
 * phone's launcher does under Robolectric, its host here, and prints the screen after the splash.
 */
@RunWith(AppTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		if (!print(screen.getWindow().getDecorView())) {
			System.out.println("  (no text: the screen shows images only)");
		}
	}

	/** Prints the visible texts under v; tells whether there was any. */
	private static boolean print(View v) {
		boolean any = false;
		if (v.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
			any = true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				any |= print(((ViewGroup) v).getChildAt(i));
			}
		}
		return any;
	}
}
