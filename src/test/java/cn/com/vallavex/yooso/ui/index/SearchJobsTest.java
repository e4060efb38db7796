/*
 * Tests the search screen: the keyword box, the button that reads as cancel when the box is empty
 * and as search when it is not, the search history, the hit list, and the no-result page with its
 * links and its report of a missing entry. search() types a keyword, taps the button and waits
 * until an activity has been started. The report tests count the server's absent-entry records
 * before and after, so that they hold even when records are already there.
 */
package cn.com.vallavex.yooso.ui.index;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.com.vallavex.yooso.AppTest;
import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.UserInfo;
import cn.com.vallavex.yooso.ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search and its no-result page. */
public class SearchJobsTest extends AppTest {

	/** Types the keyword and taps the search button; returns what the search screen started. */
	private static Intent search(IndexSearchActivity search, String keyword) {
		search.et_search.setText(keyword);
		search.tv_cancel_search.performClick();
		// peekNextStartedActivity leaves the intent in the queue, so the caller's next() can still
		// take it.
		await(() -> shadowOf(search).peekNextStartedActivity() != null);
		return shadowOf(search).peekNextStartedActivity();
	}

	private static IndexSearchNoResultActivity noResult(String keyword) {
		IndexSearchActivity search = Robolectric.buildActivity(IndexSearchActivity.class).setup().get();
		search(search, keyword);
		return next(search, IndexSearchNoResultActivity.class);
	}

	@Test
	public void searchKeepsHistoryAndOpensHitsOrTheNoResultPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		main.findViewById(R.id.rl_search_area).performClick();
		IndexSearchActivity search = next(main, IndexSearchActivity.class);
		// With the box still empty, the button reads as cancel.
		assertEquals("取消", search.tv_cancel_search.getText().toString());

		search(search, "页岩");
		assertEquals("搜索", search.tv_cancel_search.getText().toString());
		IndexSearchMohuActivity hits = next(search, IndexSearchMohuActivity.class);
		assertTrue(texts(hits.getWindow().getDecorView()).contains("页岩"));
		assertEquals(1, hits.lv_index_search_mohu.getCount());
		hits.lv_index_search_mohu.performItemClick(null, 0, 0);
		IndexJobsTest.opened(hits, "页岩气");

		search.iv_delete.performClick();
		// iv_delete clears the box, and the label turns back to cancel.
		assertEquals("", search.et_search.getText().toString());
		assertEquals("取消", search.tv_cancel_search.getText().toString());
		ListView history = search.lv_index_search_history;
		history.performItemClick(null, 0, 0);
		// Tapping a history row puts its keyword back into the box.
		assertEquals("页岩", search.et_search.getText().toString());

		search(search, "可燃冰");
		IndexSearchNoResultActivity none = next(search, IndexSearchNoResultActivity.class);
		assertTrue(texts(none.getWindow().getDecorView()).contains("可燃冰"));
		// The newest keyword comes first in the history.
		assertEquals("可燃冰", history.getItemAtPosition(0));
		assertEquals("页岩", history.getItemAtPosition(1));

		search.et_search.setText("   ");
		search.tv_cancel_search.performClick();
		assertEquals("请输入百科条目!", ShadowToast.getTextOfLatestToast());
		settle();
		assertNull(shadowOf(search).getNextStartedActivity());
		// A keyword of only spaces gives a toast, starts nothing and is not added, so the history
		// keeps its two rows.
		assertEquals(2, history.getCount());

		search.tv_clear_history.performClick();
		assertEquals(0, search.lv_index_search_history.getCount());
		assertTrue(MSharePreference.getInstance().getSearchHistory().isEmpty());
		search.iv_delete.performClick();
		search.tv_cancel_search.performClick();
		// Once the history and the box are emptied, the button acts as cancel and closes the
		// screen.
		assertTrue(search.isFinishing());
	}

	@Test
	public void noResultReportsTheKeywordAndItsLinksOpenABrowser() {
		IndexSearchNoResultActivity none = noResult("可燃冰");
		String[] links = {"http://www.portal.example", "http://wiki.portal.example"};
		int[] views = {R.id.tv_yousou, R.id.tv_chuangjiancitiao};
		for (int i = 0; i < 2; i++) {
			none.findViewById(views[i]).performClick();
			Intent browse = shadowOf(none).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browse.getAction());
			// Each link opens an ACTION_VIEW intent whose data is its address.
			assertEquals(links[i], browse.getDataString());
		}
		int before = server.absentEntries().size();
		none.tv_submit.performClick();
		assertTrue(none.isFinishing());
		awaitToast("已提交!");
		// The new report is the record appended at index before.
		Map<String, String> absent = server.absentEntries().get(before);
		assertEquals("可燃冰", absent.get("entryName"));
		assertEquals("", absent.get("userId"));
	}

	@Test
	public void aLoggedInReportNamesTheUserAndAStaleLoginFails() {
		UserInfo user = login();
		int before = server.absentEntries().size();
		noResult("天然气水合物").tv_submit.performClick();
		awaitToast("已提交!");
		assertEquals("" + user.getUserId(), server.absentEntries().get(before).get("userId"));

		// Logging out through the server makes the stored token stale, so the next report fails
		// and adds no record: the count stays at before + 1.
		post("appLogOut.action", "userId", "" + user.getUserId(), "accessToken", user.getAccessToken());
		noResult("油砂").tv_submit.performClick();
		awaitToast("提交失败,请重试!");
		assertEquals(before + 1, server.absentEntries().size());
	}
}
