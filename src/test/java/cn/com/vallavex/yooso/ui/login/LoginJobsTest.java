/*
 * Tests login, registration and password reset through the screens a logged-out user reaches from
 * the mine tab. type() fills a field by id, and logIn() fills both fields, taps login and waits
 * until the screen either finishes or shows a toast. A finished screen means MainActivity was
 * started. The tests call login() first and then clear the stored preferences, so that the user
 * exists on the server while the app shows it as logged out.
 */
package cn.com.vallavex.yooso.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.com.vallavex.yooso.AppTest;
import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.config.Const;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.UserInfo;
import cn.com.vallavex.yooso.ui.MainActivity;
import cn.com.vallavex.yooso.ui.mine.TabMineFragment;
import cn.com.vallavex.yooso.ui.person.PersonJobsTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Log in, register and reset the password. */
public class LoginJobsTest extends AppTest {

	/**
	 * The cast throws if the id is not an EditText.
	 */
	private static void type(View screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The login screen as a logged-out user reaches it: the mine tab's login button. */
	private static LoginActivity loginScreen() {
		MainActivity main = PersonJobsTest.mainOnTab(R.id.layout_tab_mine);
		TabMineFragment.fragmentManager.findFragmentById(R.id.layout_mine_container).getView().findViewById(R.id.btn_login).performClick();
		return next(main, LoginActivity.class);
	}

	/** Logs in on the screen; true when it opened MainActivity with the login stored. */
	private static boolean logIn(LoginActivity login, String userName, String password) {
		type(login.getWindow().getDecorView(), R.id.et_user_name, userName);
		type(login.getWindow().getDecorView(), R.id.et_password, password);
		// Clearing the toasts means that an earlier attempt's toast cannot end the wait below.
		ShadowToast.reset();
		login.findViewById(R.id.btn_login).performClick();
		// A failed login leaves the screen open with a toast; a successful one finishes it, and
		// next() then takes the MainActivity intent.
		await(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		if (!login.isFinishing()) {
			return false;
		}
		next(login, MainActivity.class);
		return true;
	}

	/** A registered user logs in (user and token stored); a wrong password toasts the stand-in's message; links open register and reset. */
	@Test
	public void logInFromLoginScreen() {
		UserInfo u = login();
		// Clearing the preferences logs the app out, so the mine tab shows its login button.
		MSharePreference.getInstance().clear();
		LoginActivity screen = loginScreen();
		assertFalse(logIn(screen, "", "secret"));
		assertEquals("请输入用户名!", ShadowToast.getTextOfLatestToast());
		// The checks run in order: an empty user name comes first, then an empty password, then a
		// wrong password from the server.
		assertFalse(logIn(screen, u.getUserName(), ""));
		assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());
		assertFalse(logIn(screen, u.getUserName(), "wrong"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.tv_register).performClick();
		next(screen, RegisterActivity.class);
		screen.findViewById(R.id.tv_find_password).performClick();
		next(screen, FindPasswordActivity.class);

		assertTrue(logIn(screen, u.getUserName(), "secret"));
		UserInfo stored = MSharePreference.getInstance().getUserInfo();
		assertEquals(u.getUserId(), stored.getUserId());
		assertEquals(Const.ACCESS_TOKEN, stored.getAccessToken());
		// The stored token must be the one the server now accepts.
		assertTrue(server.tokenValid(stored.getAccessToken()));
	}

	/** The code button wakes for a valid phone and counts down; fields are checked in order; the sent code registers and logs in. */
	@Test
	public void registerWithSmsCode() {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.tv_register).performClick();
		RegisterActivity reg = next(login, RegisterActivity.class);
		View root = reg.getWindow().getDecorView();
		Button code = (Button) reg.findViewById(R.id.btn_identify_code);
		// The phone number is "137" plus eight digits taken from the clock, padded with zeros. For
		// example, 12345 gives "13700012345": eleven digits, and new on each run.
		String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
		assertFalse("no code without a number", code.hasOnClickListeners());
		type(root, R.id.et_phone_number, "1370000");
		// A seven-digit number is too short, so the code button stays without a listener.
		assertFalse(code.hasOnClickListeners());
		type(root, R.id.et_phone_number, phone);
		assertTrue(code.hasOnClickListeners());
		code.performClick();
		awaitToast("验证码已发送!");
		// The countdown starts at 60 and removes the listener until it ends. One second later it
		// reads 59; after 60 more seconds the label is restored and the button can be tapped
		// again.
		assertEquals("60s后重发", code.getText().toString());
		assertFalse(code.hasOnClickListeners());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("59s后重发", code.getText().toString());
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals("获取验证码", code.getText().toString());
		assertTrue(code.hasOnClickListeners());
		// Type "1" is the code sent for registration.
		assertNotNull(server.lastCode(phone, "1"));

		// The number is cleared so that the phone check fails at its turn in the loop.
		type(root, R.id.et_phone_number, "");
		int[] fields = {R.id.et_user_name, R.id.et_real_name, R.id.et_password, R.id.et_password_confirm, R.id.et_password_confirm,
				R.id.et_phone_number, R.id.et_identify_code};
		String[] values = {"newuser" + System.nanoTime(), "王工", "pw123", "pw124", "pw123", phone, server.lastCode(phone, "1")};
		String[] toasts = {"请输入用户名!", "请输入姓名!", "请输入密码!", "请输入确认密码!", "密码与确认密码不一致!", "请输入手机号!", "请输入验证码!"};
		// Each tap shows the toast for the first field still wrong, and the loop then fills that
		// field. The confirmation is entered twice: "pw124" first gives the mismatch toast, then
		// "pw123" fixes it. The phone number is checked only after both passwords.
		for (int i = 0; i < fields.length; i++) {
			reg.findViewById(R.id.btn_reg).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			type(root, fields[i], values[i]);
		}
		reg.findViewById(R.id.btn_reg).performClick();
		await(reg::isFinishing);
		next(reg, MainActivity.class);
		// The server keeps the real name under the new user name, and the app stores that user as
		// logged in.
		assertEquals("王工", server.user(values[0]).get("realName"));
		assertEquals(values[0], MSharePreference.getInstance().getUserInfo().getUserName());
		assertTrue(server.tokenValid(Const.ACCESS_TOKEN));
	}

	/** With the type-3 code the password changes; the reset opens login, where the new password works. */
	@Test
	public void resetPasswordThenLogIn() {
		UserInfo u = login();
		MSharePreference.getInstance().clear();
		LoginActivity login = loginScreen();
		login.findViewById(R.id.tv_find_password).performClick();
		FindPasswordActivity reset = next(login, FindPasswordActivity.class);
		View root = reset.getWindow().getDecorView();
		assertFalse("no code without a number", reset.findViewById(R.id.btn_identify_code).hasOnClickListeners());
		type(root, R.id.et_phone_number, u.getMobile());
		reset.findViewById(R.id.btn_identify_code).performClick();
		awaitToast("验证码已发送!");
		type(root, R.id.et_password, "fresh99");
		// Type "3" is the code sent for a reset; it is read from the server by the account's
		// number.
		type(root, R.id.et_identify_code, server.lastCode(u.getMobile(), "3"));
		reset.findViewById(R.id.btn_submit).performClick();
		awaitToast("密码修改成功!");
		LoginActivity again = next(reset, LoginActivity.class);
		// After the reset the old password fails and the new one works.
		assertFalse(logIn(again, u.getUserName(), "secret"));
		assertTrue(logIn(again, u.getUserName(), "fresh99"));
	}
}
