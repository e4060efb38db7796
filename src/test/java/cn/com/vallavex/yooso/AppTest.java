/*
 * Gives the app's Robolectric tests shared helpers: waiting by pumping the main looper, following
 * activities that were started, collecting visible texts, and posting forms straight to the
 * StubServer over HTTP. login chains a sendIdentifyCode post and an appRegister post, using the
 * code the server recorded. It then puts the new user where the app keeps its login, so screens
 * built afterwards see a logged-in user.
 */
package cn.com.vallavex.yooso;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import cn.com.vallavex.yooso.config.Const;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.ResponseUserInfo;
import cn.com.vallavex.yooso.model.UserInfo;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the server stand-in on 127.0.0.1, the app pointed at it, and the waits a test needs. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
	/**
	 * This is the same instance AppTestRunner starts, so the tests and the app talk to one server.
	 */
	protected static final StubServer server = AppTestRunner.server;
	/**
	 * The counter only makes each registered realName different within one JVM run.
	 */
	private static int users = 0;

	/** Runs the main looper until cond holds, so replies of the stand-in are delivered. */
	protected static void await(Callable<Boolean> cond) {
		// The deadline is ten seconds. The condition is checked after each idle, so it sees
		// whatever the looper has just delivered.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (cond.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("timed out");
				}
				// The short sleep lets other threads make progress before the next idle.
				Thread.sleep(10);
			}
		} catch (Exception e) {
			// Only exceptions from cond.call() or from the sleep are wrapped here. The timeout's
			// AssertionError is an Error, not an Exception, so it passes through unchanged.
			throw new AssertionError(e);
		}
	}

	/** Waits until the toast text shows. */
	protected static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Lets pending requests finish: runs the main looper for a while. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 400;
		// settle never fails: its condition turns true after 400 ms, and the main looper is idled
		// the whole time.
		await(() -> System.currentTimeMillis() > end);
	}

	/** The activity that from started last, created and resumed. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity consumes the recorded intent, so each started activity can be
		// followed only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start, resume and visible. The started intent
		// is passed in so that its extras reach the new activity.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Every visible text under v. */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		// Only this view's own visibility is checked; an invisible or GONE view drops its whole
		// subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		// Empty TextViews are skipped. Buttons and EditTexts are TextViews too, so their text is
		// collected as well.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** Posts a form to the stand-in directly and returns its reply. */
	protected static String post(String action, String... params) {
		try {
			StringBuilder body = new StringBuilder();
			// params are name and value pairs, and only the values are URL-encoded; for example
			// ("a", "x y") gives a=x+y. An odd count throws ArrayIndexOutOfBoundsException, which
			// is reported as an AssertionError.
			for (int i = 0; i < params.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + action).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
				// The \A delimiter makes next() return the whole reply as one token. An empty
				// reply makes next() throw, which ends as an AssertionError.
				return s.useDelimiter("\\A").next();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Registers a new user on the stand-in with password "secret" and stores the login, as LoginActivity does. */
	protected static UserInfo login() {
		users++;
		// The phone number is 139 followed by the last eight digits of nanoTime, zero-padded; a
		// nanoTime of 12345 gives 13900012345.
		String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
		// The code is requested first so that the server holds one for this phone and type "1",
		// which lastCode hands back for the registration.
		post("sendIdentifyCode.action", "phoneNumber", phone, "identifyCodeType", "1");
		String reply = post("appRegister.action", "userName", "user" + System.nanoTime(), "realName", "测试" + users,
				"password", "secret", "phoneNumber", phone, "identifyCode", server.lastCode(phone, "1"));
		UserInfo u = new Gson().fromJson(reply, ResponseUserInfo.class).getUserInfo();
		Const.ACCESS_TOKEN = u.getAccessToken();
		MSharePreference.getInstance().saveUserInfo(u);
		return u;
	}
}
