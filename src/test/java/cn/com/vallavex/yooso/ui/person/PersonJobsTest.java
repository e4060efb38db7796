/*
 * Robolectric tests drive the person tab of MainActivity and the screens its rows open, then check
 * both the UI and what the inherited server object recorded. Static helpers hold the shared steps:
 * mainOnTab builds MainActivity on a tab, loginAs stores a login where the app reads it, clickText
 * finds a label in a view tree, and pickAvatar walks the avatar flow from action sheet through
 * gallery result to upload. Where a reply from the server must land first, tests wait with await
 * or awaitToast before asserting.
 */
package cn.com.vallavex.yooso.ui.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.m.uikit.popup.MActionSheet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.com.vallavex.yooso.AppTest;
import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.config.AppConfig;
import cn.com.vallavex.yooso.config.Const;
import cn.com.vallavex.yooso.data.AppData;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.ResponseUserInfo;
import cn.com.vallavex.yooso.model.UserInfo;
import cn.com.vallavex.yooso.ui.MainActivity;
import cn.com.vallavex.yooso.ui.index.IndexJobsTest;
import cn.com.vallavex.yooso.ui.login.LoginActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The person tab's rows, update check, recommend, log out, feedback, about, my discoveries, complete profile. */
public class PersonJobsTest extends AppTest {

	/** A new MainActivity with the tab of tabId shown. */
	public static MainActivity mainOnTab(int tabId) {
		// setup() runs create, start and resume, so the tab views exist before the click below.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(tabId).performClick();
		// The tab click queues its fragment work on the main looper; idling runs it so the tab's
		// page is attached before the activity is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Logs in on the stand-in and stores the login as LoginActivity does. */
	public static UserInfo loginAs(String userName, String password) {
		// post takes the action name followed by key/value pairs; the login reply is parsed as
		// ResponseUserInfo and its user is kept.
		UserInfo u = new Gson().fromJson(post("appLogin.action", "userName", userName, "password", password), ResponseUserInfo.class).getUserInfo();
		// Both the static token and the saved user are set, so code that reads either one sees the
		// same login.
		Const.ACCESS_TOKEN = u.getAccessToken();
		MSharePreference.getInstance().saveUserInfo(u);
		return u;
	}

	/** The i-th view of a toolbar area (R.id.layout_toolbar_base_left/right) under root. */
	public static View toolbar(View root, int area, int i) {
		// The area must be a ViewGroup or the cast throws; an index past the last child gives
		// null, and the caller's performClick then fails.
		return ((ViewGroup) root.findViewById(area)).getChildAt(i);
	}

	/** Clicks the view under root showing text. */
	public static void clickText(View root, String text) {
		// The search is depth first and clicks every match, not only the first; the text must
		// match exactly, and Buttons match too because they are TextViews.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				clickText(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}

	/**
	 * Idles first so a fragment committed by the previous click is in place; the page is looked up
	 * through TabPersonFragment's static fragmentManager.
	 */
	private static View person() {
		shadowOf(Looper.getMainLooper()).idle();
		return TabPersonFragment.fragmentManager.findFragmentById(R.id.layout_person_container).getView();
	}

	/** Taps the avatar, picks a PNG from the gallery and waits for the upload; returns the file sent. */
	private static byte[] pickAvatar(Activity a, String toast) throws Exception {
		// External storage is reported as mounted before the pick, because the result is later
		// read from the cache under AppConfig.IMAGE_SD_CACHE_PATH.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File png = File.createTempFile("pick", ".png");
		// A new 8x8 RGB image is all black, which is enough for a real PNG file that can be
		// decoded.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		a.findViewById(R.id.rl_avatar).performClick();
		// The action sheet's dialog is reachable through the static MActionSheet.dialog; the
		// gallery option is found by its label.
		clickText(MActionSheet.dialog.getWindow().getDecorView(), "从相册选择");
		// The next activity started for a result must be the gallery pick, checked by its action
		// before a result is sent back.
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The temporary PNG's file URI goes back with RESULT_OK, as if the user had chosen it.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		awaitToast(toast);
		// The bytes of avatar.png in the image cache are returned, so callers can compare them
		// with what the server stored.
		return Files.readAllBytes(new File(AppConfig.IMAGE_SD_CACHE_PATH + "avatar.png").toPath());
	}

	private static void assertAvatarStored(UserInfo u, byte[] sent) {
		// The user's headerImg must be one of the server's upload URLs, and the bytes at that URL
		// must equal the file sent.
		String url = (String) server.user(u.getUserName()).get("headerImg");
		assertTrue(server.uploadUrls().contains(url));
		assertArrayEquals(sent, server.uploadBytes(url));
	}

	/** Each row opens its screen; 我的发现 and 完善资料 open LoginActivity when logged out. */
	@Test
	public void rowsOpenTheirScreens() {
		MainActivity main = mainOnTab(R.id.layout_tab_person);
		View page = person();
		// A hidden exit row shows that no one is logged in at the start.
		assertEquals(View.GONE, page.findViewById(R.id.rl_person_exit).getVisibility());
		// rows and screens are parallel arrays: the row at index i must open the class at index i.
		int[] rows = {R.id.rl_person_wodefaxian, R.id.rl_person_wanshanziliao, R.id.rl_person_shezhi, R.id.rl_person_lixianxiazai,
				R.id.rl_person_liulanlishi, R.id.rl_person_yijianfankui, R.id.rl_person_guanyuwomen};
		Class<?>[] screens = {LoginActivity.class, LoginActivity.class, SettingsActivity.class, OffLineDownActivity.class,
				HistoryActivity.class, FeedbackActivity.class, AboutActivity.class};
		for (int i = 0; i < rows.length; i++) {
			page.findViewById(rows[i]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each pass sees only the
			// intent from its own click.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** The update check toasts the stand-in's answer (no update). */
	@Test
	public void checkUpdateToasts() {
		mainOnTab(R.id.layout_tab_person);
		person().findViewById(R.id.rl_person_xinbanbenjiance).performClick();
		awaitToast("已是最新版本!");
	}

	/** Each button of the share panel hands the app's text and link to a share intent and closes the panel. */
	@Test
	public void recommendSharesAppLink() {
		MainActivity main = mainOnTab(R.id.layout_tab_person);
		View page = person();
		// The panel closes after every share button, so each pass reopens it before clicking the
		// next button.
		for (int button : new int[]{R.id.ll_friend, R.id.ll_weixin, R.id.ll_qq, R.id.ll_sina}) {
			page.findViewById(R.id.rl_person_xianghaoyoutuijian).performClick();
			assertEquals(View.VISIBLE, page.findViewById(R.id.rl_share_pop).getVisibility());
			page.findViewById(button).performClick();
			assertEquals(View.GONE, page.findViewById(R.id.rl_share_pop).getVisibility());
			Intent chooser = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// The chooser wraps the real send intent in EXTRA_INTENT, and its subject and text are
			// checked there.
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("石油百科"));
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("石油人自己的百科全书"));
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://encyclopedia.example/app/updateApp.action"));
		}
		// The toast text, leading space included, must match exactly, and it is checked only after
		// all four shares.
		assertEquals(" 分享成功啦", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.rl_person_xianghaoyoutuijian).performClick();
		// Cancel closes the panel without starting a share.
		page.findViewById(R.id.tv_cancel).performClick();
		assertEquals(View.GONE, page.findViewById(R.id.rl_share_pop).getVisibility());
	}

	/** Log out ends the token on the stand-in, drops the stored login and restarts MainActivity logged out. */
	@Test
	public void logOutRestartsLoggedOut() {
		UserInfo u = login();
		MainActivity main = mainOnTab(R.id.layout_tab_person);
		person().findViewById(R.id.rl_person_exit).performClick();
		// The server has to invalidate the token, which shows that log out reached it and did not
		// just clear local state.
		await(() -> !server.tokenValid(u.getAccessToken()));
		assertNull(MSharePreference.getInstance().getUserInfo());
		assertTrue(main.isFinishing());
		// The restarted MainActivity must show the person tab with the exit row hidden, that is,
		// logged out.
		next(main, MainActivity.class).findViewById(R.id.layout_tab_person).performClick();
		assertEquals(View.GONE, person().findViewById(R.id.rl_person_exit).getVisibility());
	}

	/** Blank feedback only toasts; content is stored on the stand-in, toasted, and the screen closes. About closes. */
	@Test
	public void feedbackAndAbout() {
		MainActivity main = mainOnTab(R.id.layout_tab_person);
		person().findViewById(R.id.rl_person_yijianfankui).performClick();
		FeedbackActivity feedback = next(main, FeedbackActivity.class);
		// The submit control is the first child of the right toolbar area.
		View submit = toolbar(feedback.getWindow().getDecorView(), R.id.layout_toolbar_base_right, 0);
		((EditText) feedback.findViewById(R.id.et_content)).setText("   ");
		// The content holds only spaces, so this toast shows that text which is only whitespace
		// counts as empty and nothing is sent.
		submit.performClick();
		assertEquals("请输入您的意见!", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加离线搜索");
		((EditText) feedback.findViewById(R.id.et_relation)).setText("qq 12345");
		submit.performClick();
		awaitToast("添加建议成功!");
		assertTrue(feedback.isFinishing());
		// The newest suggestion on the server must carry both the content and the contact field.
		Map<String, String> last = server.suggestions().get(server.suggestions().size() - 1);
		assertEquals("希望增加离线搜索", last.get("content"));
		assertEquals("qq 12345", last.get("relation"));

		person().findViewById(R.id.rl_person_guanyuwomen).performClick();
		AboutActivity about = next(main, AboutActivity.class);
		assertTrue(texts(about.getWindow().getDecorView()).contains("关于我们"));
		// The first child of the left toolbar area acts as back and finishes AboutActivity.
		toolbar(about.getWindow().getDecorView(), R.id.layout_toolbar_base_left, 0).performClick();
		assertTrue(about.isFinishing());
	}

	/** My discoveries shows the user's name and discoveries; a photo picked for the avatar is uploaded as headerImg. */
	@Test
	public void myDiscoveriesAndAvatar() throws Exception {
		UserInfo u = login();
		// The discovery is created on the server before the screen opens, so the first load must
		// already list it.
		post("createDiscovery.action", "userId", "" + u.getUserId(), "accessToken", u.getAccessToken(), "name", "井场见闻", "content", "今天看到了新型抽油机", "state", "2");
		MainActivity main = mainOnTab(R.id.layout_tab_person);
		person().findViewById(R.id.rl_person_wodefaxian).performClick();
		PersonMyFindActivity find = next(main, PersonMyFindActivity.class);
		assertEquals(u.getRealName(), ((TextView) find.findViewById(R.id.tv_user_name)).getText().toString());
		ListView list = (ListView) find.findViewById(R.id.list_view);
		// The list fills only after the server replies, so the test waits for one row and then for
		// both texts in it.
		await(() -> list.getAdapter().getCount() == 1);
		await(() -> texts(list).containsAll(Arrays.asList("井场见闻", "今天看到了新型抽油机")));
		assertAvatarStored(u, pickAvatar(find, "上传头像成功!"));
	}

	/** A load-more of my discoveries that fails is asked for again by the next one. */
	@Test
	public void failedMyDiscoveriesLoadMoreIsAskedForAgain() {
		UserInfo u = login();
		// With 11 discoveries the first page shows 10 and one is left for load more: the count
		// goes from 10, stays 10 after the failed pull, then reaches 11.
		for (int i = 0; i < 11; i++) {
			post("createDiscovery.action", "userId", "" + u.getUserId(), "accessToken", u.getAccessToken(), "name", "见闻" + i, "content", "内容", "state", "2");
		}
		PersonMyFindActivity find = Robolectric.buildActivity(PersonMyFindActivity.class).setup().get();
		await(() -> find.list_view.getAdapter().getCount() == 10);
		// Only the next getMyDiscovery.action request fails, so the first pull-up gets an error
		// and the second gets real data.
		server.failNext("getMyDiscovery.action");
		IndexJobsTest.pullUp(find.refresh_view, find.list_view);
		// settle lets the failed reply finish before the second pull-up starts.
		settle();
		IndexJobsTest.pullUp(find.refresh_view, find.list_view);
		// Reaching 11 shows the failed page was asked for again instead of being skipped.
		await(() -> find.list_view.getAdapter().getCount() == 11);
	}

	/** The form fills from getUserInfo, checks mobile and email, picks the area, saves (dialog, close), and changes the avatar. */
	@Test
	public void completeProfile() throws Exception {
		UserInfo u = login();
		MainActivity main = mainOnTab(R.id.layout_tab_person);
		person().findViewById(R.id.rl_person_wanshanziliao).performClick();
		CompleteInfoActivity info = next(main, CompleteInfoActivity.class);
		// The form fills from the server's user info, so the test waits for the user name before
		// reading the other fields.
		await(() -> u.getUserName().equals(((TextView) info.findViewById(R.id.tv_user_name)).getText().toString()));
		EditText mobile = (EditText) info.findViewById(R.id.et_mobile);
		assertEquals(u.getMobile(), mobile.getText().toString());
		EditText email = (EditText) info.findViewById(R.id.et_email);
		// A four-digit number must be rejected with a toast before any save is sent.
		mobile.setText("1234");
		info.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
		mobile.setText("13912345678");
		// An email with nothing after the @ is rejected the same way.
		email.setText("wang@");
		info.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入正确的电子邮箱!", ShadowToast.getTextOfLatestToast());
		email.setText("wang@oil.example.cn");
		((EditText) info.findViewById(R.id.et_profession)).setText("钻井工程师");
		// Clicking the expertise field opens a popup list of categories rather than a keyboard.
		info.findViewById(R.id.et_areas_of_expertise).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) pop.getContentView().findViewById(R.id.lv_category)).performItemClick(null, 4, 4);
		// Choosing list position 4 writes AppData.categories[4] into the field and closes the
		// popup.
		assertEquals(AppData.categories[4], ((EditText) info.findViewById(R.id.et_areas_of_expertise)).getText().toString());
		assertFalse(pop.isShowing());

		info.findViewById(R.id.btn_save).performClick();
		// Saving shows a dialog only after the server replies, so the test waits for a showing
		// dialog that has btn_ok.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
		Dialog done = ShadowDialog.getLatestDialog();
		Map<String, Object> stored = server.user(u.getUserName());
		// areasOfExpertise is stored as 5 for list position 4, one more than the position that was
		// picked.
		assertEquals(Arrays.asList("13912345678", "wang@oil.example.cn", "钻井工程师", 5),
				Arrays.asList(stored.get("mobile"), stored.get("email"), stored.get("profession"), stored.get("areasOfExpertise")));
		done.findViewById(R.id.btn_ok).performClick();
		assertFalse(done.isShowing());
		assertTrue(info.isFinishing());

		person().findViewById(R.id.rl_person_wanshanziliao).performClick();
		CompleteInfoActivity again = next(main, CompleteInfoActivity.class);
		// Opening the form again must read the saved values back from the server.
		await(() -> AppData.categories[4].equals(((EditText) again.findViewById(R.id.et_areas_of_expertise)).getText().toString()));
		assertEquals("钻井工程师", ((EditText) again.findViewById(R.id.et_profession)).getText().toString());
		assertAvatarStored(u, pickAvatar(again, "上传头像成功!"));
	}

	/** A login whose token the stand-in ended gets the stand-in's message: loading the profile, and uploading an avatar. */
	@Test
	public void endedLoginToastsServerMessage() throws Exception {
		UserInfo u = login();
		// Logging out directly on the server ends the token while the app keeps its stored login,
		// so the app still sends the old token.
		post("appLogOut.action", "userId", "" + u.getUserId(), "accessToken", u.getAccessToken());
		MainActivity main = mainOnTab(R.id.layout_tab_person);
		person().findViewById(R.id.rl_person_wanshanziliao).performClick();
		CompleteInfoActivity info = next(main, CompleteInfoActivity.class);
		awaitToast("登录已失效，请重新登录");
		// The profile load failed, so the user name field is never filled and stays empty.
		assertEquals("", ((TextView) info.findViewById(R.id.tv_user_name)).getText().toString());
		// Old toasts are cleared, so the upload has to show the same message again on its own.
		ShadowToast.reset();
		pickAvatar(info, "登录已失效，请重新登录");
		// The failed upload must leave headerImg pointing at none of the uploaded files.
		assertFalse(server.uploadUrls().contains(server.user(u.getUserName()).get("headerImg")));
	}
}
