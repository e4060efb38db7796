/*
 * Tests the category tab through the UI against the StubServer. Tile clicks start
 * CategorySecondPageActivity with a category id and a title. That page shows a count and entries
 * grouped by name, and the tests drive paging, a failed refresh and the home button through its
 * fields. The refresh gestures in the failure test come from IndexJobsTest's pull helpers.
 */
package cn.com.vallavex.yooso.ui.category;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import cn.com.vallavex.yooso.AppTest;
import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.data.AppData;
import cn.com.vallavex.yooso.model.EntryEntity;
import cn.com.vallavex.yooso.ui.MainActivity;
import cn.com.vallavex.yooso.ui.index.DetailActivity;
import cn.com.vallavex.yooso.ui.index.IndexJobsTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category tab's tiles, the category page with its grouped entries, and the way home. */
public class CategoryJobsTest extends AppTest {

	/** A tile opens its category (tile 8 is id 10); count and grouped entries page in; a row opens the entry; home shows the index tab. */
	@Test
	public void tileOpensCategoryPageAndHomeReturnsToIndex() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layout_tab_category).performClick();
		await(() -> TabCategoryFragment.fragmentManager.findFragmentById(R.id.layout_category_container) != null);
		CategoryFragment tiles = (CategoryFragment) TabCategoryFragment.fragmentManager.findFragmentById(R.id.layout_category_container);
		// The test waits for the tile fields as well as the fragment, since it reads those fields
		// directly.
		await(() -> tiles.rl_category_8 != null);

		tiles.rl_category_8.performClick();
		// For tile 8 only the intent is checked. getNextStartedActivity consumes it, so the next
		// intent in line is tile 5's.
		Intent eight = shadowOf(main).getNextStartedActivity();
		assertEquals("10", eight.getStringExtra("categoryId"));
		assertEquals("地面工程", eight.getStringExtra("title"));

		tiles.rl_category_5.performClick();
		// peek leaves the intent for next() to use, and this copy is the request handed back later
		// to receiveResult.
		Intent started = shadowOf(main).peekNextStartedActivity();
		CategorySecondPageActivity page = next(main, CategorySecondPageActivity.class);
		// Waiting for tip_text to show is how the test knows the first reply has arrived.
		await(() -> page.tip_text.getVisibility() == View.VISIBLE);
		assertEquals("“钻采工程”分类中有", page.tv_title_show.getText().toString());
		assertEquals("2", page.tv_count.getText().toString());
		// The keys are compared in iteration order, so the map must hold its groups in this order.
		assertEquals(Arrays.asList("采油技术", "钻井技术"), new ArrayList<>(page.dataMap.keySet()));
		assertEquals("水力压裂", page.dataMap.get("采油技术").get(0).getName());

		// pull up: page 2 (empty for this category) keeps the groups shown
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		// A DOWN at y 300 followed by a MOVE to y -100 is a 400-pixel upward drag. That starts a
		// load-more without any UP event.
		long t = SystemClock.uptimeMillis();
		page.refresh_view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		page.refresh_view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, -100, 0));
		// curPage is already 2 as soon as the load-more starts, before any reply arrives.
		assertEquals(2, page.curPage);
		settle();
		// The two groups are still there after the empty second page, so an empty page does not
		// clear the list.
		assertEquals(2, page.dataMap.size());

		// List item 1 opens the detail of the entry asserted above as the first of its group.
		page.list_view.performItemClick(page.list_view.getChildAt(1), 1, 0);
		Intent entry = shadowOf(page).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), entry.getComponent().getClassName());
		assertEquals("水力压裂", ((EntryEntity) entry.getSerializableExtra("entry")).getName());

		((ViewGroup) page.findViewById(R.id.layout_toolbar_base_left)).getChildAt(2).performClick();
		// The click on child 2 of the left toolbar area finishes the page and sets the result code
		// read below.
		assertTrue(page.isFinishing());
		// Robolectric does not deliver results between activities built by hand, so the page's
		// code is passed to MainActivity together with the original request.
		shadowOf(main).receiveResult(started, shadowOf(page).getResultCode(), null);
		// MainActivity reacts to that result by switching to the index tab.
		await(() -> MainActivity.curTabShow == MainActivity.FRAGMENT_INDEX);
	}

	/** A refresh that fails says so and stops its indicator, so a load-more can follow. */
	@Test
	public void failedRefreshEnds() {
		Intent i = new Intent().putExtra(CategorySecondPageActivity.KEY_CATEGORY_ID, "5");
		CategorySecondPageActivity page = Robolectric.buildActivity(CategorySecondPageActivity.class, i).setup().get();
		await(() -> page.tip_text.getVisibility() == View.VISIBLE);
		// failNext makes only the next getEntryByCategory request fail.
		server.failNext("getEntryByCategory.action");
		// A 300-pixel pull down starts the refresh that fails.
		IndexJobsTest.pull(page.refresh_view, 300);
		awaitToast("网络异常，请稍后重试!");
		// The load-more can still start, so the failed refresh must have ended its refreshing
		// state.
		IndexJobsTest.pullUp(page.refresh_view, page.list_view);
		assertEquals(2, page.curPage);
	}

	/** Every tile opens the category whose name it shows: tiles 8-11 are ids 10, 11, 9, 8. */
	@Test
	public void tilesMapToTheirCategoryIds() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layout_tab_category).performClick();
		await(() -> TabCategoryFragment.fragmentManager.findFragmentById(R.id.layout_category_container) != null);
		CategoryFragment tiles = (CategoryFragment) TabCategoryFragment.fragmentManager.findFragmentById(R.id.layout_category_container);
		// Tiles 1 to 7 and 12 to 13 use their own number as the id, while tiles 8 to 11 map to 10,
		// 11, 9 and 8.
		int[] ids = {1, 2, 3, 4, 5, 6, 7, 10, 11, 9, 8, 12, 13};
		for (int i = 0; i < 13; i++) {
			// The tile views are found by name through getIdentifier, from rl_category_1 to
			// rl_category_13.
			tiles.view.findViewById(main.getResources().getIdentifier("rl_category_" + (i + 1), "id", main.getPackageName())).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals("" + ids[i], intent.getStringExtra("categoryId"));
			// The expected title is AppData.categories at the id minus one; tile 8, with id 10,
			// reads categories[9].
			assertEquals(AppData.categories[ids[i] - 1], intent.getStringExtra("title"));
		}
	}
}
