/*
 * Drives the entry detail screen and the screens it opens through Robolectric, checking what the
 * user and the server end up with. Each test opens DetailActivity with an entry whose H5 URL
 * points at the server's getAppH5Page action, then clicks views, plays WebViewClient callbacks by
 * hand or calls the page's JSInterface bridge by reflection. It then checks the WebView's last
 * loaded URL, icon resources, toasts, stored preferences and the server's counts. The static
 * helpers build entries, open activities and read views, while await, awaitToast, settle, next,
 * texts, post and login come from AppTest.
 */
package cn.com.vallavex.yooso.ui.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import cn.com.vallavex.yooso.AppTest;
import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.application.AppYooso;
import cn.com.vallavex.yooso.config.AppConfig;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.EntryEntity;
import cn.com.vallavex.yooso.model.ResponseEntryBaseInfo;
import cn.com.vallavex.yooso.model.UserInfo;
import cn.com.vallavex.yooso.ui.category.CategorySecondPageActivity;
import cn.com.vallavex.yooso.ui.person.OffLineDownActivity;
import cn.com.vallavex.yooso.ui.person.SettingsActivity;
import cn.com.vallavex.yooso.util.SettingsUtil;

import com.google.gson.Gson;
import com.m.base.util.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The entry page, its settings, favourite, praise, share, offline, page bridge, comments and image viewer. */
public class DetailJobsTest extends AppTest {

	@Before
	public void reset() {
		// DetailActivity keeps its history list and downloading flag in statics that outlive each
		// activity, so both are cleared before every test to keep one test's opened entries or
		// download from carrying into the next.
		DetailActivity.detailHistoryList.clear();
		DetailActivity.downloading = false;
	}

	/** An entry as the stand-in's lists give it. */
	static EntryEntity entry(int id, String name) {
		// The id is stored as a string, so 101 becomes "101", and the H5 URL is built on
		// server.baseUrl() so page loads reach the same server whose counts the tests read. For
		// 101 the URL ends "getAppH5Page.action?entryId=101", and other tests derive the no-image
		// URL by replacing "getAppH5Page" in it.
		EntryEntity e = new EntryEntity();
		e.setId("" + id);
		e.setName(name);
		e.setH5Url(server.baseUrl() + "getAppH5Page.action?entryId=" + id);
		return e;
	}

	static DetailActivity open(EntryEntity e) {
		// The entry travels as the KEY_ENTRY extra, and setup() runs create, start and resume, so
		// the page load has been issued when this returns while server replies may still be
		// pending.
		Intent i = new Intent().putExtra(DetailActivity.KEY_ENTRY, e);
		return Robolectric.buildActivity(DetailActivity.class, i).setup().get();
	}

	/** Opens the entry and waits for getEntryBaseInfo to fill the tree. */
	static DetailActivity openLoaded(EntryEntity e) {
		// The tree adapter is set only once the entry's base info has arrived, so a non-null
		// adapter marks the load as done.
		DetailActivity d = open(e);
		ListView tree = d.findViewById(R.id.lv_tree);
		await(() -> tree.getAdapter() != null);
		return d;
	}

	static WebView web(DetailActivity d) {
		return d.findViewById(R.id.web_view);
	}

	static void click(Activity root, int id) {
		root.findViewById(id).performClick();
	}

	static int iconRes(Activity root, int id) {
		// getCreatedFromResId gives the drawable resource the image was made from, so pressed and
		// unpressed icons are compared as R.drawable ids.
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static Object jsInterface(DetailActivity d) {
		// The bridge is registered under the name "JSInterface" and comes back as a plain Object,
		// so tests call its methods through reflection.
		return shadowOf(web(d)).getJavascriptInterface("JSInterface");
	}

	/** The share intent inside the chooser the activity started last. */
	static Intent shared(DetailActivity d) {
		// getNextStartedActivity consumes the intent it returns, so each call reads a different
		// started activity; the actual SEND intent sits inside the chooser's EXTRA_INTENT.
		Intent chooser = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** Plays the page's end: the WebViewClient's onPageFinished. */
	static void pageFinished(WebView w) {
		// Robolectric does not finish page loads by itself, so the client's onPageFinished is
		// called directly with the last loaded URL; that is where the activity pushes its font and
		// night settings into the page.
		shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
	}

	static String text(Activity root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void readLoadsPageTreeCountAndHistory() {
		EntryEntity e = entry(101, "油气藏");
		DetailActivity d = openLoaded(e);
		assertEquals(e.getH5Url(), shadowOf(web(d)).getLastLoadedUrl());
		// The favourite count shown must equal the server's own count for the entry, read as text.
		assertEquals("" + server.favoriteCount(101), text(d, R.id.tv_shoucang_count));
		// Entry 101's base info yields three catalogue rows in the tree.
		assertEquals(3, ((ListView) d.findViewById(R.id.lv_tree)).getAdapter().getCount());
		// Browse history is a map of lists, and opening the entry puts it first in the first list.
		assertEquals("101", MSharePreference.getInstance().getBrowseHistory().values().iterator().next().get(0).getId() + "");
		pageFinished(web(d));
		// With the default font setting, the finished page is switched to the middle size.
		assertEquals("javascript:_fontMiddle()", shadowOf(web(d)).getLastLoadedUrl());
	}

	/** Images off, or Wi-Fi only without Wi-Fi (Robolectric's network is mobile), load the -NoImg page. */
	@Test
	public void imageSettingsChooseTheNoImagePage() {
		EntryEntity e = entry(102, "烃源岩");
		// For 102 this turns "...getAppH5Page.action?entryId=102" into
		// "...getAppH5Page-NoImg.action?entryId=102".
		String noImg = e.getH5Url().replace("getAppH5Page", "getAppH5Page-NoImg");
		SettingsUtil.setLoadImage(SettingsUtil.VALUE_LOAD_IMAGE_NONE);
		assertEquals(noImg, shadowOf(web(open(e))).getLastLoadedUrl());
		SettingsUtil.setLoadImage(SettingsUtil.VALUE_LOAD_IMAGE_WIFI);
		assertEquals(noImg, shadowOf(web(open(e))).getLastLoadedUrl());
		ConnectivityManager cm = (ConnectivityManager) AppYooso.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Making a connected Wi-Fi network active is what lets the Wi-Fi-only setting load the
		// full page again.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(e.getH5Url(), shadowOf(web(open(e))).getLastLoadedUrl());
	}

	/** Service failures show the server's message: an unknown entry, and a praise the server already has from this device. */
	@Test
	public void serviceFailuresToastTheServerMessage() {
		// Entry 999 has no record on the server, so the screen shows the server's message instead
		// of content.
		open(entry(999, "无此词条"));
		awaitToast("词条不存在");
		EntryEntity e = entry(110, "页岩气");
		// Praising from this Device.id() beforehand makes the server refuse the click's praise.
		// The icon must then stay unpressed and the local praise flag unset.
		post("praiseEntry.action", "entryId", "110", "deviceId", Device.id());
		DetailActivity d = openLoaded(e);
		click(d, R.id.iv_zan);
		awaitToast("您已经点过赞了");
		assertNotEquals(R.drawable.detail_zan_pressed, iconRes(d, R.id.iv_zan_img));
		assertFalse(MSharePreference.getInstance().isZanDiscovery("110"));
	}

	@Test
	public void settingsPopupStoresAndApplies() {
		EntryEntity e = entry(103, "三维地震勘探");
		DetailActivity d = open(e);
		ViewGroup right = d.findViewById(R.id.layout_toolbar_base_right);
		// The settings button is the second child, index 1, of the right toolbar container.
		right.getChildAt(1).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll_setting_popup).getVisibility());
		// Each setting is both stored through SettingsUtil and pushed to the open page at once as
		// a javascript: call.
		click(d, R.id.night_on);
		assertTrue(SettingsUtil.getNightMode());
		assertEquals("javascript:_night()", shadowOf(web(d)).getLastLoadedUrl());
		click(d, R.id.font_big);
		assertEquals(3, SettingsUtil.getFontSizeType());
		assertEquals("javascript:_fontMax()", shadowOf(web(d)).getLastLoadedUrl());
		// Choosing no images stores 3 and reloads the entry as its -NoImg page.
		click(d, R.id.load_img_none);
		assertEquals(3, SettingsUtil.getLoadImage());
		assertEquals(e.getH5Url().replace("getAppH5Page", "getAppH5Page-NoImg"), shadowOf(web(d)).getLastLoadedUrl());
		// Tapping the dimmed layer behind the popup hides it.
		click(d, R.id.ll_setting_popup_layer);
		assertEquals(View.GONE, d.findViewById(R.id.ll_setting_popup).getVisibility());
	}

	/** SettingsActivity and the category page's popup store the settings the entry page restores and applies. */
	@Test
	public void otherScreensStoreTheSameSettings() {
		SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		click(s, R.id.night_on);
		click(s, R.id.font_small);
		// A fresh entry screen restores its radio buttons from what SettingsActivity stored.
		DetailActivity d = open(entry(104, "测井曲线"));
		assertTrue(((android.widget.RadioButton) d.findViewById(R.id.night_on)).isChecked());
		assertTrue(((android.widget.RadioButton) d.findViewById(R.id.font_small)).isChecked());
		pageFinished(web(d));
		// font_small is applied to the page only once the page has finished.
		assertEquals("javascript:_fontMin()", shadowOf(web(d)).getLastLoadedUrl());

		Intent i = new Intent().putExtra(CategorySecondPageActivity.KEY_CATEGORY_ID, "1");
		CategorySecondPageActivity c = Robolectric.buildActivity(CategorySecondPageActivity.class, i).setup().get();
		((ViewGroup) c.findViewById(R.id.layout_toolbar_base_right)).getChildAt(1).performClick();
		assertEquals(View.VISIBLE, c.findViewById(R.id.ll_setting_popup).getVisibility());
		click(c, R.id.night_off);
		click(c, R.id.font_big);
		click(c, R.id.load_img_none);
		assertFalse(SettingsUtil.getNightMode());
		assertEquals(3, SettingsUtil.getFontSizeType());
		// The entry screen is reopened so it reads the settings the category page just stored.
		d = open(entry(104, "测井曲线"));
		assertTrue(((android.widget.RadioButton) d.findViewById(R.id.load_img_none)).isChecked());
		assertTrue(shadowOf(web(d)).getLastLoadedUrl().contains("getAppH5Page-NoImg"));
	}

	@Test
	public void favouriteRecordedOnceAndCounted() {
		DetailActivity d = openLoaded(entry(105, "水平井"));
		// The base count is read after openLoaded so it matches what the screen already shows.
		int before = server.favoriteCount(105);
		click(d, R.id.iv_shoucang);
		awaitToast("收藏成功!");
		assertTrue(server.favoritesOfDevice(Device.id()).contains(105));
		assertEquals("" + (before + 1), text(d, R.id.tv_shoucang_count));
		assertEquals(R.drawable.detail_good_pressed, iconRes(d, R.id.iv_shoucang_img));
		// The second click is answered locally with "已收藏!". settle then lets any request finish,
		// and the count staying at before + 1 shows none reached the server.
		click(d, R.id.iv_shoucang);
		assertEquals("已收藏!", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(before + 1, server.favoriteCount(105));
	}

	@Test
	public void praiseRecordedOnce() {
		DetailActivity d = openLoaded(entry(106, "水力压裂"));
		click(d, R.id.iv_zan);
		// Both the server's praise count and the shown count must reach 1 before the icon is
		// checked.
		await(() -> server.praiseCount(106) == 1 && "1".equals(text(d, R.id.tv_zan_count)));
		assertEquals(R.drawable.detail_zan_pressed, iconRes(d, R.id.iv_zan_img));
		// As with favourites, a repeat praise only toasts "已点赞!" and the server count stays at 1.
		click(d, R.id.iv_zan);
		assertEquals("已点赞!", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(1, server.praiseCount(106));
		// A new screen for the entry shows the praise at once.
		assertEquals("1", text(open(entry(106, "水力压裂")), R.id.tv_zan_count));
	}

	@Test
	public void eachShareButtonHandsTitleTextAndLinkOn() {
		EntryEntity e = entry(107, "催化裂化");
		// The share description is fetched straight from the same action the screen uses, so the
		// expected text follows whatever the server holds for entry 107.
		String desc = new Gson().fromJson(post("getEntryBaseInfo.action", "entryId", "107"), ResponseEntryBaseInfo.class)
				.getEntry().getShareContent();
		DetailActivity d = openLoaded(e);
		// Every button shares name-desc, then a space, then the URL as the text.
		String text = e.getName() + "-" + desc + " " + e.getH5Url();
		int[] buttons = {R.id.ll_friend, R.id.ll_weixin, R.id.ll_qq, R.id.ll_sina};
		// Only ll_friend puts the description into the subject; the other three use the name
		// alone.
		String[] titles = {e.getName() + "-" + desc, e.getName(), e.getName(), e.getName()};
		for (int k = 0; k < buttons.length; k++) {
			// Each button click hides the popup, so the share icon is clicked again on every pass.
			click(d, R.id.iv_share);
			assertEquals(View.VISIBLE, d.findViewById(R.id.rl_share_pop).getVisibility());
			click(d, buttons[k]);
			assertEquals(View.GONE, d.findViewById(R.id.rl_share_pop).getVisibility());
			Intent send = shared(d);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(titles[k], send.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
		}
		assertEquals(" 分享成功啦", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Failed requests show no success: without the entry's base info a favourite still succeeds and a share only says
	 * so; a failed praise and a failed download (here and in the offline list) say so and record nothing.
	 */
	@Test
	public void failedRequestsAreNotShownAsSuccess() {
		// The next base-info request fails, and settle lets the screen handle that failure before
		// any clicks.
		server.failNext("getEntryBaseInfo.action");
		DetailActivity d = open(entry(111, "输油管道"));
		settle();
		// A favourite does not need the base info, so it still succeeds.
		click(d, R.id.iv_shoucang);
		awaitToast("收藏成功!");
		for (int button : new int[]{R.id.ll_friend, R.id.ll_sina}) {
			click(d, R.id.iv_share);
			click(d, button);
			assertEquals("网络异常，请稍后重试!", ShadowToast.getTextOfLatestToast());
		}

		// Toasts are reset so that shownToastCount counts only what the failed praise shows:
		// exactly one toast, and the local praise flag stays unset.
		ShadowToast.reset();
		server.failNext("praiseEntry.action");
		click(d, R.id.iv_zan);
		awaitToast("网络异常，请稍后重试!");
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(MSharePreference.getInstance().isZanDiscovery("111"));

		// The download is started both from the entry screen and from the offline list's downLoad,
		// and each uses its own WebView.
		click(d, R.id.iv_down);
		WebView down = d.findViewById(R.id.web_view_down);
		OffLineDownActivity list = Robolectric.buildActivity(OffLineDownActivity.class).setup().get();
		list.downLoad(entry(111, "输油管道"));
		for (WebView w : new WebView[]{down, list.findViewById(R.id.web_view)}) {
			ShadowToast.reset();
			// Each WebView goes through start, error code -2, then finish. The finish after an
			// error must show the network toast and must not record entry 111 as offline.
			shadowOf(w).getWebViewClient().onPageStarted(w, shadowOf(w).getLastLoadedUrl(), null);
			shadowOf(w).getWebViewClient().onReceivedError(w, -2, "net::ERR_INTERNET_DISCONNECTED", shadowOf(w).getLastLoadedUrl());
			pageFinished(w);
			assertEquals("网络异常，请稍后重试!", ShadowToast.getTextOfLatestToast());
			assertFalse(MSharePreference.getInstance().isOffLineDetailId("111"));
		}
	}

	@Test
	public void downloadListsEntryAndOpensItFromItsArchive() throws Exception {
		// External storage is marked mounted before the download and before the archive is written
		// below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		EntryEntity e = entry(108, "海上钻井平台");
		DetailActivity d = openLoaded(e);
		click(d, R.id.iv_down);
		WebView down = d.findViewById(R.id.web_view_down);
		assertEquals(e.getH5Url(), shadowOf(down).getLastLoadedUrl());
		// Finishing the hidden download page shows the completion toast and records 108 as an
		// offline entry.
		pageFinished(down);
		awaitToast("下载完成!");
		assertTrue(MSharePreference.getInstance().isOffLineDetailId("108"));

		// The archive the WebView would have written: MHTML with the page as its first part.
		File dir = new File(AppConfig.PATH_WEB_ARCHIVE);
		dir.mkdirs();
		String html = "<html><body><h1>海上钻井平台</h1></body></html>";
		// Boundary lines are "--" plus the declared boundary, and the closing one ends with "--";
		// the page's UTF-8 bytes are Base64-encoded in the one text/html part.
		String mhtml = "From: <Saved by Blink>\r\nSnapshot-Content-Location: " + e.getH5Url() + "\r\nMIME-Version: 1.0\r\n"
				+ "Content-Type: multipart/related;\r\n\ttype=\"text/html\";\r\n\tboundary=\"----MultipartBoundary--x1\"\r\n\r\n"
				+ "------MultipartBoundary--x1\r\nContent-Type: text/html\r\nContent-Transfer-Encoding: base64\r\n"
				+ "Content-Location: " + e.getH5Url() + "\r\n\r\n"
				+ Base64.getMimeEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8)) + "\r\n"
				+ "------MultipartBoundary--x1--\r\n";
		// The archive file is named by the entry id, 108, under AppConfig.PATH_WEB_ARCHIVE.
		try (FileOutputStream out = new FileOutputStream(new File(dir, "108"))) {
			// ISO_8859_1 is enough because the MHTML text is ASCII; the Chinese text lives only
			// inside the Base64 part.
			out.write(mhtml.getBytes(StandardCharsets.ISO_8859_1));
		}

		OffLineDownActivity list = Robolectric.buildActivity(OffLineDownActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.list_view);
		// populateItems lays out the rows so getChildAt(0) returns a real row to click.
		shadowOf(lv).populateItems();
		assertTrue(texts(lv).contains("海上钻井平台"));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		DetailActivity offline = next(list, DetailActivity.class);
		WebView w = web(offline);
		// Opened from the list, the entry comes from its archive. The first part is decoded and
		// handed to loadDataWithBaseURL with the entry URL as base, and no http URL is loaded.
		assertEquals(e.getH5Url(), shadowOf(w).getLastLoadDataWithBaseURL().baseUrl);
		assertEquals(html, shadowOf(w).getLastLoadDataWithBaseURL().data);
		assertFalse(shadowOf(w).getLastLoadedUrl().startsWith("http"));
		pageFinished(w);
	}

	@Test
	public void pageBridgeTreeImagesAndChainedLinks() throws Exception {
		EntryEntity e = entry(101, "油气藏");
		DetailActivity d = openLoaded(e);
		Object js = jsInterface(d);
		View tree = d.findViewById(R.id.ll_tree_left);
		// Bridge calls are posted to the main looper, so idling it runs them; showing the
		// catalogue slides the tree panel to leftMargin 0.
		js.getClass().getMethod("showAppCatalog", String.class).invoke(js, "catalog");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, ((ViewGroup.MarginLayoutParams) tree.getLayoutParams()).leftMargin);
		ListView lv = d.findViewById(R.id.lv_tree);
		shadowOf(lv).populateItems();
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		// For entry 101, row index 1 scrolls the page to 'h101s2', and only that row is left
		// checked.
		assertEquals("javascript:scrollToElement('h101s2')", shadowOf(web(d)).getLastLoadedUrl());
		assertTrue(d.adapterDetailTree.getItem(1).isChecked());
		assertFalse(d.adapterDetailTree.getItem(0).isChecked());

		// A single image URL reaches the image screen unchanged as KEY_IMG_URLS.
		js.getClass().getMethod("showAppImg", String.class).invoke(js, "http://h/img/a_B.png");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		DetailImageListActivity img = next(d, DetailImageListActivity.class);
		assertEquals("http://h/img/a_B.png", img.getIntent().getStringExtra(DetailImageListActivity.KEY_IMG_URLS));

		// A link in the page opens a chained screen; a link in that one another; home closes both.
		js.getClass().getMethod("pageGoTo", String.class).invoke(js, entry(102, "").getH5Url() + "@@102@@烃源岩");
		DetailActivity d2 = next(d, DetailActivity.class);
		assertEquals(102, d2.entryEntity.getId());
		Object js2 = jsInterface(d2);
		js2.getClass().getMethod("pageGoTo", String.class).invoke(js2, entry(110, "").getH5Url() + "@@110@@页岩气");
		DetailActivity d3 = next(d2, DetailActivity.class);
		ViewGroup left = d3.findViewById(R.id.layout_toolbar_base_left);
		// A chained screen's left toolbar has three children, and the third closes every chained
		// screen but leaves the first one open.
		assertEquals(3, left.getChildCount());
		left.getChildAt(2).performClick();
		assertTrue(d3.isFinishing() && d2.isFinishing());
		assertFalse(d.isFinishing());
	}

	/** The page can call the bridge only through methods marked for it (targetSdkVersion 17 or more). */
	@Test
	public void bridgeMethodsAreExposedToThePage() {
		// Every declared bridge method must carry @JavascriptInterface. Synthetic methods are
		// skipped because no annotation can be written on them.
		for (Class<?> c : new Class<?>[]{DetailActivity.JavaScriptInterface.class, DetailTestActivity.JavaScriptInterface.class}) {
			for (Method m : c.getDeclaredMethods()) {
				if (!m.isSynthetic()) {
					assertTrue(m.getName(), m.isAnnotationPresent(JavascriptInterface.class));
				}
			}
		}
	}

	static void pull(View layout, float dy) {
		long t = android.os.SystemClock.uptimeMillis();
		// An upward pull (negative dy) starts low at y 700 and a downward one high at y 50, so
		// -500 moves from 700 to 200 in two steps before lifting.
		float y = dy > 0 ? 50 : 700;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y + dy / 2, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y + dy, 0));
	}

	@Test
	public void commentsPageAndPost() {
		UserInfo u = login();
		// Eleven comments are posted so the first page shows ten and one pull-up at the list's end
		// loads the eleventh.
		for (int k = 1; k <= 11; k++) {
			post("createEntryComments.action", "userId", "" + u.getUserId(), "userName", u.getUserName(), "entryId", "109",
					"entryName", "硫化氢防护", "content", "评论" + k, "accessToken", u.getAccessToken());
		}
		DetailActivity d = open(entry(109, "硫化氢防护"));
		click(d, R.id.iv_comment);
		DetailCommentActivity c = next(d, DetailCommentActivity.class);
		ListView lv = c.findViewById(R.id.list_view);
		await(() -> lv.getAdapter().getCount() == 10);
		// Selecting the last row and idling puts the list at its end, which is where a pull-up
		// loads more.
		lv.setSelection(9);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		pull(c.findViewById(R.id.refresh_view), -500);
		await(() -> lv.getAdapter().getCount() == 11);

		((TextView) c.findViewById(R.id.et_comment)).setText("  ");
		click(c, R.id.iv_submit);
		assertEquals("请输入评论!", ShadowToast.getTextOfLatestToast());
		((TextView) c.findViewById(R.id.et_comment)).setText("新的评论");
		click(c, R.id.iv_submit);
		awaitToast("发表评论成功!");
		// After a post the list reloads to its first page of ten with the new comment, which the
		// server now lists first, and the input is cleared.
		await(() -> lv.getAdapter().getCount() == 10);
		shadowOf(lv).populateItems();
		assertTrue(texts(lv).contains("新的评论"));
		assertEquals("", text(c, R.id.et_comment));
		assertEquals("新的评论", server.entryComments(109).get(0));

		// a failed load-more stops its indicator and is asked for again by the next one
		lv.setSelection(9);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The failed load-more shows the network toast. The next pull asks for the same page again
		// and brings the list to all twelve comments.
		server.failNext("getEntryComments.action");
		pull(c.findViewById(R.id.refresh_view), -500);
		awaitToast("网络异常，请稍后重试!");
		pull(c.findViewById(R.id.refresh_view), -500);
		await(() -> lv.getAdapter().getCount() == 12);
	}

	@Test
	public void loggedOutPostOnlyToasts() {
		// No login() here, so posting only toasts and nothing reaches the server.
		DetailActivity d = open(entry(111, "输油管道"));
		click(d, R.id.iv_comment);
		DetailCommentActivity c = next(d, DetailCommentActivity.class);
		((TextView) c.findViewById(R.id.et_comment)).setText("匿名");
		click(c, R.id.iv_submit);
		assertEquals("您尚未登录，请先登录!", ShadowToast.getTextOfLatestToast());
		settle();
		assertTrue(server.entryComments(111).isEmpty());
	}

	@Test
	public void imageListRowOpensThatImageAlone() throws Exception {
		DetailActivity d = openLoaded(entry(112, "注水开发"));
		Object js = jsInterface(d);
		String a = server.baseUrl() + "img/a", b = server.baseUrl() + "img/b";
		// Two URLs are passed comma-separated, ending "_B.png" and "_M.png".
		js.getClass().getMethod("showAppImg", String.class).invoke(js, a + "_B.png," + b + "_M.png");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		DetailImageListActivity list = next(d, DetailImageListActivity.class);
		ListView lv = list.findViewById(R.id.lv_detail_list);
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals(2, lv.getAdapter().getCount());
		assertTrue(texts(list.getWindow().getDecorView()).contains("图册"));
		// Idling the looper for a second lets delayed work on the list run before rows are laid
		// out.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		shadowOf(lv).populateItems();
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		DetailImageListActivity one = next(list, DetailImageListActivity.class);
		// The row opens that image alone, with its size suffix dropped: b + "_M.png" becomes b +
		// ".png".
		assertEquals(b + ".png", one.getIntent().getStringExtra(DetailImageListActivity.KEY_IMG_URLS));
		assertEquals(View.VISIBLE, one.findViewById(R.id.iv_one_only).getVisibility());
		assertEquals(View.GONE, one.findViewById(R.id.lv_detail_list).getVisibility());
		assertTrue(texts(one.getWindow().getDecorView()).contains("图片"));

		// Opened with no URLs, the image screen shows an empty list.
		DetailImageListActivity none = Robolectric.buildActivity(DetailImageListActivity.class).setup().get();
		assertEquals(0, ((ListView) none.findViewById(R.id.lv_detail_list)).getAdapter().getCount());
	}
}
