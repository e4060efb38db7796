package cn.com.vallavex.yooso.ui.index;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.vallavex.yooso.AppTest;
import cn.com.vallavex.yooso.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The test screen loads its page from the setting, shows and hides the tree, and scrolls on btn_test. */
public class DetailTestActivityTest extends AppTest {
	private DetailTestActivity a;
	private WebView web;
	private DetailTestActivity.JavaScriptInterface page;

	@Before
	public void open() {
		a = Robolectric.buildActivity(DetailTestActivity.class).setup().get();
		settle();
		web = (WebView) a.findViewById(R.id.web_view);
		page = (DetailTestActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("JSInterface");
	}

	private int left(int id) {
		return ((ViewGroup.MarginLayoutParams) a.findViewById(id).getLayoutParams()).leftMargin;
	}

	@Test
	public void loadsPageTogglesTreeAndScrolls() {
		assertEquals(server.baseUrl().replace("app/", "shiyou/index.html"), shadowOf(web).getLastLoadedUrl());
		int width = a.findViewById(R.id.ll_tree_left).getWidth();
		assertTrue(width > 0);

		// The page's 目录 link: the tree slides in and the web view moves right by its width.
		page.showAppCatalog("t2");
		settle();
		assertEquals(0, left(R.id.ll_tree_left));
		assertEquals(width, left(R.id.ll_web_view));

		LinearLayout right = (LinearLayout) a.findViewById(R.id.layout_toolbar_base_right);
		right.getChildAt(1).performClick();
		assertEquals(-width, left(R.id.ll_tree_left));
		assertEquals(0, left(R.id.ll_web_view));
		right.getChildAt(0).performClick();
		assertEquals(0, left(R.id.ll_tree_left));
		assertEquals(width, left(R.id.ll_web_view));

		a.findViewById(R.id.btn_test).performClick();
		assertEquals("javascript:scrollToElement('t2')", shadowOf(web).getLastLoadedUrl());

		page.showAppImg("u1,u2");
		settle();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailImageListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("u1,u2", i.getStringExtra("img_urls"));
	}

	/** The received id is escaped before it goes into the script, so quotes cannot break out of the string. */
	@Test
	public void scrollEscapesTheId() {
		page.showAppCatalog("a b');x('");
		settle();
		a.findViewById(R.id.btn_test).performClick();
		assertEquals("javascript:scrollToElement('a\\u0020b\\u0027\\u0029\\u003bx\\u0028\\u0027')", shadowOf(web).getLastLoadedUrl());
	}
}
