/*
 * Tests the launch sequence and MainActivity's tabs. The splash screen goes to the welcome guide
 * until the KEY_AD_SHOW flag is stored, and to MainActivity after that; the guide's last-page
 * button stores the flag. Each tab keeps its own fragment stack in a container. Back pops the
 * stack of the tab being shown and, when that stack has nothing to pop, shows an exit dialog.
 */
package cn.com.vallavex.yooso.ui;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.com.vallavex.yooso.AppTest;
import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.ui.category.CategoryFragment;
import cn.com.vallavex.yooso.ui.find.FindFragment;
import cn.com.vallavex.yooso.ui.index.IndexFragment;
import cn.com.vallavex.yooso.ui.index.IndexTuijianFragment;
import cn.com.vallavex.yooso.ui.mine.MineFragment;
import cn.com.vallavex.yooso.ui.person.PersonFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch, the welcome guide and the tabs. */
public class LaunchTest extends AppTest {
	@Test
	public void splashOpensWelcomeThenMain() {
		Ad_Activity splash = Robolectric.buildActivity(Ad_Activity.class).setup().get();
		// Two seconds of main-looper time let the splash screen's delayed navigation run.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		next(splash, WelcomeActivity.class);
		assertTrue(splash.isFinishing());

		// Storing the flag that the guide's button sets sends the second splash screen straight to
		// MainActivity.
		MSharePreference.getInstance().setBooleanValue(Ad_Activity.KEY_AD_SHOW, true);
		splash = Robolectric.buildActivity(Ad_Activity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		MainActivity main = next(splash, MainActivity.class);
		await(() -> texts(main.getWindow().getDecorView()).contains("油气藏"));
	}

	@Test
	public void welcomeGuideHidesIndicatorOnLastPageAndItsButtonOpensMain() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewPager pager = welcome.findViewById(R.id.view_pager);
		View area = welcome.findViewById(R.id.indicator_area);
		assertEquals(4, pager.getAdapter().getCount());
		// The pages are visited forward and back (1, 2, 3, 2, 3), so the indicator must reappear
		// after leaving the last page, not just hide once.
		for (int page : new int[]{1, 2, 3, 2, 3}) {
			pager.setCurrentItem(page);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			// Index 3 is the last of the four pages and the only one where the indicator area is
			// GONE.
			assertEquals(page == 3 ? View.GONE : View.VISIBLE, area.getVisibility());
		}
		View button = null;
		// The pager's children are its built pages. Exactly one btn_to_main may be visible;
		// assertEquals(null, button) fails on a second one.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View b = pager.getChildAt(i).findViewById(R.id.btn_to_main);
			if (b.getVisibility() == View.VISIBLE) {
				assertEquals(null, button);
				button = b;
			}
		}
		button.performClick();
		// The click stores KEY_AD_SHOW, which is what makes later launches skip the guide.
		assertTrue(MSharePreference.getInstance().getBooleanValue(Ad_Activity.KEY_AD_SHOW));
		next(welcome, MainActivity.class);
	}

	@Test
	public void tabsShowTheirRootPagesBackPopsAPushedPageElseAsksToExit() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tabs = {R.id.layout_tab_category, R.id.layout_tab_find, R.id.layout_tab_mine, R.id.layout_tab_person, R.id.layout_tab_index};
		int[] labels = {R.id.tv_tab_category, R.id.tv_tab_find, R.id.tv_tab_mine, R.id.tv_tab_person, R.id.tv_tab_index};
		Class<?>[] roots = {CategoryFragment.class, FindFragment.class, MineFragment.class, PersonFragment.class, IndexFragment.class};
		// The index tab is clicked last, so the steps that follow start on it.
		for (int t = 0; t < tabs.length; t++) {
			main.findViewById(tabs[t]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// getCurrentFragmentManager and getFragmentContainerId are static, so they answer for
			// whichever tab was selected last.
			Fragment page = MainActivity.getCurrentFragmentManager().findFragmentById(MainActivity.getFragmentContainerId());
			assertEquals(roots[t], page.getClass());
			assertTrue(page.isVisible() && page.getParentFragment().isVisible());
			for (int l = 0; l < labels.length; l++) {
				// Only the selected tab's label has the pressed colour; every other label is grey.
				int colour = main.getResources().getColor(l == t ? R.color.tab_text_pressed : R.color.grey);
				assertEquals(colour, ((TextView) main.findViewById(labels[l])).getCurrentTextColor());
			}
		}
		Fragment home = MainActivity.getCurrentFragmentManager().findFragmentById(R.id.layout_index_container);
		// This click pushes IndexTuijianFragment onto the index tab's container.
		home.getView().findViewById(R.id.rl_benzhoutuijian).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MainActivity.getCurrentFragmentManager().findFragmentById(R.id.layout_index_container) instanceof IndexTuijianFragment);

		// The latest dialog is noted before back, so the test can show that back raised no new
		// dialog while there was a page to pop.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MainActivity.getCurrentFragmentManager().findFragmentById(R.id.layout_index_container) instanceof IndexFragment);
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());

		// With only the root page left, back shows the exit dialog. It is read without idling the
		// looper, so the dialog must be shown synchronously.
		main.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		// The positive button finishes the activity and dismisses the dialog.
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertFalse(exit.isShowing());
	}

	@Test
	public void eachTabKeepsItsOwnPagesAndBackOnlyPopsTheShownTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// A page is pushed on the index tab before switching to the category tab.
		MainActivity.getCurrentFragmentManager().findFragmentById(R.id.layout_index_container).getView().findViewById(R.id.rl_zhihuichuangxin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.layout_tab_category).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The category tab holds only its root, so back asks to exit even though the index tab
		// still has a pushed page.
		main.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		// The neutral button dismisses the dialog without finishing the activity.
		exit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing() || main.isFinishing());

		main.findViewById(R.id.layout_tab_index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Coming back to the index tab shows the page pushed earlier, so that tab's stack survived
		// the switch.
		assertTrue(MainActivity.getCurrentFragmentManager().findFragmentById(R.id.layout_index_container) instanceof IndexTuijianFragment);
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// Back now pops that page, and the root page shown again must be visible.
		assertTrue(MainActivity.getCurrentFragmentManager().findFragmentById(R.id.layout_index_container).isVisible());
		assertTrue(MainActivity.getCurrentFragmentManager().findFragmentById(R.id.layout_index_container) instanceof IndexFragment);
	}
}
