/*
 * Tests the mine tab: login or rows, favourites, browse history, and how adapters reuse rows. The
 * mine fragment and the screens it swaps in live in the container of TabMineFragment's static
 * fragmentManager; page() idles the main looper first, so that pending transactions are applied
 * before the view is read. opened() turns the next started intent into "class" or "class:entry
 * name", so that one comparison checks both the target and the entry. children() adds up rows over
 * every group, for lists grouped by category or day. Helpers from PersonJobsTest and IndexJobsTest
 * handle login, tab choice, the toolbar and pull-up.
 */
package cn.com.vallavex.yooso.ui.mine;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.m.base.util.Device;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.com.vallavex.yooso.AppTest;
import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.AdapterMineExpandable;
import cn.com.vallavex.yooso.adapter.AdapterOffLineDown;
import cn.com.vallavex.yooso.application.AppYooso;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.EntryEntity;
import cn.com.vallavex.yooso.model.UserInfo;
import cn.com.vallavex.yooso.ui.MainActivity;
import cn.com.vallavex.yooso.ui.index.DetailActivity;
import cn.com.vallavex.yooso.ui.index.IndexJobsTest;
import cn.com.vallavex.yooso.ui.index.IndexTuijianFragment;
import cn.com.vallavex.yooso.ui.login.LoginActivity;
import cn.com.vallavex.yooso.ui.person.HistoryActivity;
import cn.com.vallavex.yooso.ui.person.OffLineDownActivity;
import cn.com.vallavex.yooso.ui.person.PersonJobsTest;
import cn.com.vallavex.yooso.ui.person.PersonMyFindActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab, favourites and browse history. */
public class MineJobsTest extends AppTest {

	private static View page() {
		// Without this idle, a fragment just swapped in might not be in the container yet, and the
		// view read would be the old one.
		shadowOf(Looper.getMainLooper()).idle();
		return TabMineFragment.fragmentManager.findFragmentById(R.id.layout_mine_container).getView();
	}

	private static String opened(MainActivity main) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		// For example, DetailActivity opened with 油气藏 gives its class name followed by ":油气藏"; an
		// intent with no entry gives the bare class name.
		return intent.getComponent().getClassName() + (intent.hasExtra("entry") ? ":" + ((EntryEntity) intent.getSerializableExtra("entry")).getName() : "");
	}

	private static int children(ExpandableListAdapter a) {
		int n = 0;
		for (int g = 0; g < a.getGroupCount(); g++) {
			// For example, two groups holding 1 and 1 rows give 2.
			n += a.getChildrenCount(g);
		}
		return n;
	}

	/** Logged out the tab offers the login button; logged in, its rows, and 我的创建 lists the user's entries. */
	@Test
	public void minePageLoginOrRows() {
		MainActivity main = PersonJobsTest.mainOnTab(R.id.layout_tab_mine);
		View page = page();
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_login_area).getVisibility());
		page.findViewById(R.id.btn_login).performClick();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is opened with "from" set to 1; the default 0 would show a missing
		// extra.
		assertEquals(1, login.getIntExtra("from", 0));
		page.findViewById(R.id.rl_my_create).performClick();
		// Logged out, 我的创建 leads to the login screen too.
		assertEquals(LoginActivity.class.getName(), opened(main));

		PersonJobsTest.loginAs("editor", "secret");
		// The activity is built again after loginAs so that the tab reads the new login.
		main = PersonJobsTest.mainOnTab(R.id.layout_tab_mine);
		page = page();
		assertEquals(View.GONE, page.findViewById(R.id.ll_login_area).getVisibility());
		int[] rows = {R.id.rl_person_wodefaxian, R.id.rl_person_lixianxiazai, R.id.rl_person_liulanlishi};
		Class<?>[] screens = {PersonMyFindActivity.class, OffLineDownActivity.class, HistoryActivity.class};
		for (int i = 0; i < rows.length; i++) {
			page.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), opened(main));
		}
		page.findViewById(R.id.rl_my_create).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// 我的创建 swaps an IndexTuijianFragment into the mine container, and the test waits for its
		// title and the user's entries.
		IndexTuijianFragment mine = (IndexTuijianFragment) TabMineFragment.fragmentManager.findFragmentById(R.id.layout_mine_container);
		await(() -> texts(mine.getView()).containsAll(Arrays.asList("我的创建", "水力压裂", "页岩气")));
	}

	/** Favourites are listed grouped by category; a row opens the entry; select all and delete empty them, and the entry page offers them again. */
	@Test
	public void favouritesListOpenAndDelete() {
		UserInfo u = login();
		// Entry 101 is marked as a favourite locally, so the delete below must clear that flag as
		// well.
		MSharePreference.getInstance().setShoucangEntry("101");
		// The two favourites are posted to the server under different categories, which gives two
		// groups.
		for (String[] e : new String[][]{{"101", "油气藏"}, {"105", "水平井"}}) {
			post("setFavoriteEntry.action", "userId", "" + u.getUserId(), "userName", u.getUserName(), "accessToken", u.getAccessToken(),
					"entryId", e[0], "entryName", e[1], "deviceId", Device.id());
		}
		MainActivity main = PersonJobsTest.mainOnTab(R.id.layout_tab_mine);
		page().findViewById(R.id.rl_my_shoucang).performClick();
		View page = page();
		ExpandableListView list = (ExpandableListView) page.findViewById(R.id.list_view);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		await(() -> adapter.getGroupCount() == 2);
		// one group per category (地质勘探, 钻采工程), in key order
		assertEquals("油气藏", ((EntryEntity) adapter.getChild(0, 0)).getName());
		assertEquals("水平井", ((EntryEntity) adapter.getChild(1, 0)).getName());
		// Flat position 0 is the first group's header, so position 1 is its first child.
		list.performItemClick(null, 1, 0);
		assertEquals(DetailActivity.class.getName() + ":油气藏", opened(main));

		// The first button on the right of the toolbar turns on edit mode; select all and then
		// delete must clear both the server and the list, and hide the edit bar.
		PersonJobsTest.toolbar(page, R.id.layout_toolbar_base_right, 0).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.rl_edit_top).getVisibility());
		page.findViewById(R.id.tv_check_all).performClick();
		page.findViewById(R.id.tv_delete).performClick();
		await(() -> server.favoritesOfUser(u.getUserId()).isEmpty() && adapter.getGroupCount() == 0);
		assertFalse(MSharePreference.getInstance().isShoucangEntry("101"));
		assertEquals(View.GONE, page.findViewById(R.id.rl_edit_top).getVisibility());
	}

	/** A favourites load-more that fails says so, stops its indicator and is asked for again by the next one. */
	@Test
	public void failedFavouritesLoadMoreIsAskedForAgain() {
		UserInfo u = login();
		// Eleven favourites: the first page shows ten, and one load-more adds the eleventh.
		for (int id = 101; id <= 111; id++) {
			post("setFavoriteEntry.action", "userId", "" + u.getUserId(), "userName", u.getUserName(), "accessToken", u.getAccessToken(),
					"entryId", "" + id, "entryName", "e" + id, "deviceId", Device.id());
		}
		PersonJobsTest.mainOnTab(R.id.layout_tab_mine);
		page().findViewById(R.id.rl_my_shoucang).performClick();
		View page = page();
		ExpandableListView list = (ExpandableListView) page.findViewById(R.id.list_view);
		await(() -> children(list.getExpandableListAdapter()) == 10);
		server.failNext("getFavoriteEntry.action");
		IndexJobsTest.pullUp(page.findViewById(R.id.refresh_view), list);
		awaitToast("网络异常，请稍后重试!");
		IndexJobsTest.pullUp(page.findViewById(R.id.refresh_view), list);
		// After the failed request, the second pull-up must fetch the same page, which makes
		// eleven rows.
		await(() -> children(list.getExpandableListAdapter()) == 11);
	}

	/** Visited entries are listed under their day; a row opens the entry; the delete icon empties the list. */
	@Test
	public void historyListOpenAndClear() {
		Gson gson = new Gson();
		MSharePreference.getInstance().addBrowseHistory(gson.fromJson("{\"id\":\"101\",\"name\":\"油气藏\"}", EntryEntity.class));
		MSharePreference.getInstance().addBrowseHistory(gson.fromJson("{\"id\":\"110\",\"name\":\"页岩气\"}", EntryEntity.class));
		MainActivity main = PersonJobsTest.mainOnTab(R.id.layout_tab_mine);
		page().findViewById(R.id.rl_person_liulanlishi).performClick();
		HistoryActivity history = next(main, HistoryActivity.class);
		ExpandableListView list = (ExpandableListView) history.findViewById(R.id.list_view);
		// Both entries sit under one group, and the later visit comes first.
		assertEquals(2, children(list.getExpandableListAdapter()));
		await(() -> texts(list).containsAll(Arrays.asList("页岩气", "油气藏")));
		// Position 0 is the day's header, so position 1 is the newest entry.
		list.performItemClick(null, 1, 0);
		Intent open = shadowOf(history).getNextStartedActivity();
		assertEquals("页岩气", ((EntryEntity) open.getSerializableExtra("entry")).getName());

		PersonJobsTest.toolbar(history.getWindow().getDecorView(), R.id.layout_toolbar_base_right, 0).performClick();
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
		// Clearing the list also removes the stored history.
		assertNull(MSharePreference.getInstance().getBrowseHistory());
		await(() -> texts(list).isEmpty());
	}

	/** A recycled row shows the offline mark (and hides the offline switch) only for an entry that is offline. */
	@Test
	public void recycledRowMarksOnlyOfflineEntries() {
		Gson gson = new Gson();
		EntryEntity offline = gson.fromJson("{\"id\":\"101\",\"name\":\"油气藏\"}", EntryEntity.class);
		MSharePreference.getInstance().addOffLineEntry(offline);
		Map<String, List<EntryEntity>> map = new LinkedHashMap<>();
		map.put("地质勘探", Arrays.asList(offline, gson.fromJson("{\"id\":\"110\",\"name\":\"页岩气\"}", EntryEntity.class)));
		AdapterMineExpandable adapter = new AdapterMineExpandable(map);
		FrameLayout parent = new FrameLayout(AppYooso.context());
		View row = adapter.getChildView(0, 0, false, null, parent);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_downloaded).getVisibility());
		// The row built for the offline entry is passed back for the other entry; the mark has to
		// be hidden again, not kept from reuse.
		assertEquals(View.GONE, adapter.getChildView(0, 1, true, row, parent).findViewById(R.id.iv_downloaded).getVisibility());

		// the offline list: an entry not yet offline shows its switch in a row that hid it
		AdapterOffLineDown down = new AdapterOffLineDown(map.get("地质勘探"), null);
		row = down.getView(0, null, parent);
		assertEquals(View.GONE, row.findViewById(R.id.iv_switch).getVisibility());
		// Here it is the other way round: the switch hidden for the offline entry must show again
		// in the reused row for an entry that is not offline.
		assertEquals(View.VISIBLE, down.getView(1, row, parent).findViewById(R.id.iv_switch).getVisibility());
	}
}
