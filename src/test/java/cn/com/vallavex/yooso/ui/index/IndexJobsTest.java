/*
 * Drives the home tab of MainActivity under Robolectric, reading the current page from the
 * container of TabIndexFragment's static fragmentManager rather than keeping a reference. home()
 * builds the activity, waits for the first load, then runs a layout pass so that the touch helpers
 * see real sizes. pull and pullUp build whole drag gestures on a refresh view; MineJobsTest reuses
 * them too. Each test then checks a different path: banner carousel and entry clicks, load-more
 * paging and retry, refresh, topic lists with their back button, and the camera that asks for a
 * login.
 */
package cn.com.vallavex.yooso.ui.index;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.com.vallavex.yooso.AppTest;
import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.model.EntryEntity;
import cn.com.vallavex.yooso.ui.MainActivity;
import cn.com.vallavex.yooso.ui.find.CreateFindActivity;
import cn.com.vallavex.yooso.ui.login.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page, its refresh and load more, and its topic lists. */
public class IndexJobsTest extends AppTest {
	/**
	 * Set by home(); the tests pass it to next and opened, because every screen here is started
	 * from this activity.
	 */
	private MainActivity main;

	/** Opens the main screen and waits for the home page's first load. */
	private IndexFragment home() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Both checks are needed: the fragment is null until its transaction commits, and a count
		// above 1 means the header row plus at least one entry has arrived.
		await(() -> TabIndexFragment.fragmentManager.findFragmentById(R.id.layout_index_container) != null
				&& ((IndexFragment) TabIndexFragment.fragmentManager.findFragmentById(R.id.layout_index_container)).lv_index.getCount() > 1);
		// Without this idle pass the views may still measure zero, and pull would start its drag
		// at (0, 0).
		layout();
		return (IndexFragment) TabIndexFragment.fragmentManager.findFragmentById(R.id.layout_index_container);
	}

	private static void layout() {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** A finger dragging dy pixels down (or up, when negative) over the view, from below the home page's banners. */
	public static void pull(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		// Starting at three quarters of the height puts the finger below the banners. For example,
		// a height of 800 gives y = 600; with dy = -200 the moves go to 560, 520, 480, 440, 400
		// and the finger lifts at 400.
		float x = v.getWidth() / 2f, y = v.getHeight() * 3 / 4f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			// Every event shares the down time t and moves on 10 ms, so the gesture reads as one
			// continuous 60 ms drag.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Pulls the list up from its end. */
	public static void pullUp(View refreshView, ListView list) {
		// Jumps to the last row so that the upward drag starts with the list at its end.
		list.setSelection(list.getCount() - 1);
		layout();
		pull(refreshView, -200);
	}

	/** Asserts that from started DetailActivity with the entry of that name. */
	static void opened(Activity from, String name) {
		// getNextStartedActivity takes the intent off the queue, so each call checks a newer
		// start; if nothing was started, the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(name, ((EntryEntity) intent.getSerializableExtra("entry")).getName());
	}

	private static String name(ListView list, int position) {
		// Casts without a check. On the home list position 0 is the header, so callers pass 1 or
		// more there.
		return ((EntryEntity) list.getItemAtPosition(position)).getName();
	}

	@Test
	public void homePageShowsBannersAndEntriesThatOpenTheEntry() {
		IndexFragment home = home();
		// One header row plus the ten entries of the first page.
		assertEquals(1 + 10, home.lv_index.getCount());
		assertFalse("the header is no selectable row", home.lv_index.getAdapter().isEnabled(0));
		assertEquals("页岩气：非常规能源的主力", home.tv_view_page_title.getText().toString());
		assertEquals(3, home.view_pager.getAdapter().getCount());
		home.view_pager.getChildAt(0).findViewById(R.id.iv_view_pager).performClick();
		DetailActivity detail = next(main, DetailActivity.class);
		assertEquals(110, ((EntryEntity) detail.getIntent().getSerializableExtra("entry")).getId());
		// Four seconds of looper time let the carousel's handler move to the next banner.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals("the banners advance", "水平井技术", home.tv_view_page_title.getText().toString());

		// Position 2 is the second entry, because position 0 is the header.
		home.lv_index.performItemClick(null, 2, 0);
		opened(main, "烃源岩");

		TabIndexFragment.fragmentManager.beginTransaction().remove(home).commit();
		TabIndexFragment.fragmentManager.executePendingTransactions();
		// Message 3 drives the carousel; if the fragment left it queued, the banners would keep
		// moving after the page is gone.
		assertFalse("the carousel ends with the page", home.handler.hasMessages(3));
	}

	/** A load-more that fails, on the home page and on a topic list, is asked for again by the next one. */
	@Test
	public void failedLoadMoreIsAskedForAgain() {
		IndexFragment home = home();
		server.failNext("getRecommendEntry.action");
		pullUp(home.refresh_view, home.lv_index);
		awaitToast("网络异常，请稍后重试!");
		// After the failed page, this second pull-up must ask for the same page again. The count
		// of 1 + 12 shows the failed page's two entries arrived and were not skipped.
		pullUp(home.refresh_view, home.lv_index);
		await(() -> home.lv_index.getCount() == 1 + 12);

		home.getView().findViewById(R.id.rl_zuiduotuijian).performClick();
		layout();
		IndexTuijianFragment topic = (IndexTuijianFragment) TabIndexFragment.fragmentManager.findFragmentById(R.id.layout_index_container);
		await(() -> topic.list_view.getCount() == 10);
		server.failNext("getNoTimeLimitTopSearchEntry.action");
		pullUp(topic.refresh_view, topic.list_view);
		// Here only the retry matters, so the looper is just settled instead of waiting for the
		// toast.
		settle();
		pullUp(topic.refresh_view, topic.list_view);
		await(() -> topic.list_view.getCount() == 12);
	}

	/** The banner page the pager shows now. */
	private static View shownPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pages sit side by side, so the one on screen is the child whose left edge equals the
			// pager's scroll. For example, with a width of 1080 the second page has left 1080
			// while scrollX is 1080. A pager caught between pages throws.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page shown");
	}

	/** Load more and refresh, and a refresh with changed banners shows and opens the new first banner. */
	@Test
	public void pullUpAppendsTheNextPageAndPullDownReloads() {
		IndexFragment home = home();
		pullUp(home.refresh_view, home.lv_index);
		await(() -> home.lv_index.getCount() == 1 + 12);
		assertEquals("注水开发", name(home.lv_index, 12));

		// Back at the top, the downward drag counts as a refresh and not a scroll.
		home.lv_index.smoothScrollToPositionFromTop(0, 0);
		layout();
		server.reverseBanners();
		try {
			pull(home.refresh_view, 200);
			await(() -> home.lv_index.getCount() == 1 + 10);
		} finally {
			// Restored in finally so that later tests get the original banner order even when the
			// await fails.
			server.reverseBanners();
		}
		// The count drops back to 1 + 10 and the first page's entry returns, so a refresh replaces
		// the list rather than appending to it.
		assertEquals("油气藏", name(home.lv_index, 1));
		layout();
		String title = home.tv_view_page_title.getText().toString();
		assertEquals(home.banners.get(0).getName(), title);
		// Clicking the page actually shown checks that the pager's pages and the title agree after
		// the banners were reloaded.
		shownPage(home.view_pager).findViewById(R.id.iv_view_pager).performClick();
		opened(main, title);
	}

	@Test
	public void headerRowsOpenTheirTopicListsThatPageOpenEntriesAndGoBack() {
		IndexFragment home = home();
		int[] rows = {R.id.rl_benzhoutuijian, R.id.rl_zuiduotuijian, R.id.rl_zhihuichuangxin, R.id.rl_suibiankankan};
		String[] titles = {"本周推荐", "最多推荐", "智慧创新", "油你油我"};
		// The four arrays line up by index r; counts holds the size of each topic's first page.
		String[] actions = {"getWeeklyTopSearchEntry.action", "getNoTimeLimitTopSearchEntry.action", "getInnovationEntry.action", "getExcellentEntry.action"};
		int[] counts = {10, 10, 4, 5};
		for (int r = 0; r < rows.length; r++) {
			home.getView().findViewById(rows[r]).performClick();
			layout();
			IndexTuijianFragment topic = (IndexTuijianFragment) TabIndexFragment.fragmentManager.findFragmentById(R.id.layout_index_container);
			int count = counts[r];
			// count is copied into a local that is effectively final, so the lambda can read it.
			await(() -> topic.list_view.getCount() == count);
			assertTrue(texts(topic.getView()).contains(titles[r]));
			assertEquals(actions[r], topic.url);
			if (r == 2) {
				assertEquals("三维地震勘探", name(topic.list_view, 0));
			}
			if (r == 1) {
				layout();
				pullUp(topic.refresh_view, topic.list_view);
				// Only the second topic is paged, from 10 rows to 12.
				await(() -> topic.list_view.getCount() == 12);
			}
			String last = name(topic.list_view, topic.list_view.getCount() - 1);
			topic.list_view.performItemClick(null, topic.list_view.getCount() - 1, 0);
			opened(main, last);

			((ViewGroup) topic.getView().findViewById(R.id.layout_toolbar_base_left)).getChildAt(0).performClick();
			layout();
			assertTrue(TabIndexFragment.fragmentManager.findFragmentById(R.id.layout_index_container) == home && home.isVisible());
		}
	}

	@Test
	public void onlyTheYouNiYouWoListHasACameraThatNeedsALogin() {
		IndexFragment home = home();
		for (int row : new int[]{R.id.rl_zhihuichuangxin, R.id.rl_suibiankankan}) {
			home.getView().findViewById(row).performClick();
			layout();
			IndexTuijianFragment topic = (IndexTuijianFragment) TabIndexFragment.fragmentManager.findFragmentById(R.id.layout_index_container);
			ViewGroup right = topic.getView().findViewById(R.id.layout_toolbar_base_right);
			// Only the 油你油我 list gets a button on the right of the toolbar.
			assertEquals(row == R.id.rl_suibiankankan ? 1 : 0, right.getChildCount());
			if (right.getChildCount() > 0) {
				right.getChildAt(0).performClick();
				// The first tap while logged out opens LoginActivity; after login() the same
				// button opens CreateFindActivity.
				assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
				login();
				right.getChildAt(0).performClick();
				assertEquals(CreateFindActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			}
			main.onBackPressed();
			layout();
		}
		// Going back from the topic lists started nothing else.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
