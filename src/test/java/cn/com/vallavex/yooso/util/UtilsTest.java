/*
 * Robolectric tests pin down the rules of the app's helper classes: date strings, merging grouped
 * entry pages, turning request params into strings in place, fragment replacement and its back
 * stack, layout-param setters, toolbar image views, mapping the reading settings to WebView loads,
 * and web archives for offline reading. The private helpers build EntryEntity lists from id
 * strings and read the ids back as Integers, so merge results compare as plain lists. The offline
 * list and the stored settings are read through MSharePreference and SettingsUtil.
 */
package cn.com.vallavex.yooso.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.m.base.util.DateUtil;
import com.m.base.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import cn.com.vallavex.yooso.AppTest;
import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.config.AppConfig;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.EntryEntity;
import cn.com.vallavex.yooso.web.archive.WebArchiveUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The utilities' rules as their comments state them. */
public class UtilsTest extends AppTest {

	/**
	 * The id goes in as a String, while getId gives back an Integer, as ids() relies on.
	 */
	private static EntryEntity entry(String id) {
		EntryEntity e = new EntryEntity();
		e.setId(id);
		return e;
	}

	private static List<EntryEntity> list(String... ids) {
		List<EntryEntity> l = new ArrayList<>();
		for (String id : ids) {
			l.add(entry(id));
		}
		return l;
	}

	private static List<Integer> ids(List<EntryEntity> l) {
		List<Integer> out = new ArrayList<>();
		for (EntryEntity e : l) {
			out.add(e.getId());
		}
		return out;
	}

	@Test
	public void dateFormats() {
		Calendar c = Calendar.getInstance();
		c.set(2015, Calendar.MARCH, 4, 5, 6, 7);
		// getStr writes year, month, day, hour, minute and second as fixed, zero-padded fields, 14
		// digits in all; milliseconds left over by Calendar.set do not show.
		assertEquals("20150304050607", DateUtil.getStr(c.getTime()));
		c = Calendar.getInstance();
		// The expected value is built from a fresh Calendar with year-month-day fields, the same
		// form getTodayStr must return.
		assertEquals(String.format("%tY-%<tm-%<td", c), DateUtil.getTodayStr());
	}

	/** Pages merge by group key into the sorted map; flattening follows the key order. */
	@Test
	public void dataMapMergeAndFlatten() {
		Map<String, List<EntryEntity>> cur = new TreeMap<>();
		cur.put("b", list("1"));
		Map<String, List<EntryEntity>> more = new TreeMap<>();
		more.put("a", list("3"));
		more.put("b", list("2"));
		// Merging adds new keys and appends to lists under keys that already exist: b goes from
		// [1] to [1, 2] and a arrives with [3].
		DataMapUtil.addMoreMap(cur, more);
		assertEquals(Arrays.asList("a", "b"), new ArrayList<>(cur.keySet()));
		// Flattening walks the TreeMap in key order, so a's 3 comes before b's 1 and 2.
		assertEquals(Arrays.asList(3, 1, 2), ids(DataMapUtil.getAllList(cur)));
		// A null map flattens to an empty list rather than throwing.
		assertTrue(DataMapUtil.getAllList(null).isEmpty());
	}

	@Test
	public void paramsBecomeStringsInPlace() {
		Map<String, Object> p = new HashMap<>();
		p.put("userId", 5);
		p.put("state", "2");
		// The map passed in is changed in place: the Integer 5 becomes "5" and values that are
		// already strings stay as they are.
		ParamUtil.convertToString(p);
		assertEquals("5", p.get("userId"));
		assertEquals("2", p.get("state"));
	}

	/** A replace goes on the back stack, so Back restores the previous fragment; after the state is saved only the state-loss form works. */
	@Test
	public void fragmentReplaceAndBackStack() {
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity a = c.get();
		FrameLayout box = new FrameLayout(a);
		// The container needs an id for replace to find it, so a fresh generated id is set.
		box.setId(View.generateViewId());
		a.setContentView(box);
		FragmentManager fm = a.getSupportFragmentManager();
		Fragment first = new Fragment();
		Fragment second = new Fragment();
		// Both replace forms add to the back stack, which gives the count of 2 checked below.
		FragmentUtil.replaceFragment(fm, first, box.getId(), "first");
		FragmentUtil.replaceFragmentAllowingStateLoss(fm, second, box.getId(), "second");
		// Commits are queued, so they are run before the fragment in the container is checked.
		fm.executePendingTransactions();
		assertSame(second, fm.findFragmentById(box.getId()));
		assertEquals(2, fm.getBackStackEntryCount());
		assertTrue(fm.popBackStackImmediate());
		assertSame(first, fm.findFragmentById(box.getId()));

		// Once the state is saved, a plain commit throws IllegalStateException, while the
		// state-loss form is still accepted.
		c.pause().saveInstanceState(new android.os.Bundle()).stop();
		try {
			FragmentUtil.replaceFragment(fm, new Fragment(), box.getId(), "late");
			fail("commit after the state was saved");
		} catch (IllegalStateException expected) {
		}
		FragmentUtil.replaceFragmentAllowingStateLoss(fm, second, box.getId(), "late");
	}

	/** The size setters act only on MarginLayoutParams and do nothing silently otherwise. */
	@Test
	public void viewSizeSetters() {
		View v = new View(RuntimeEnvironment.getApplication());
		// LinearLayout.LayoutParams is a MarginLayoutParams, so width, height and all four margins
		// change.
		v.setLayoutParams(new LinearLayout.LayoutParams(1, 2));
		ViewUtil.setWidth(v, 30);
		ViewUtil.setHeight(v, 40);
		ViewUtil.setMargins(v, 1, 2, 3, 4);
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) v.getLayoutParams();
		assertEquals(Arrays.asList(30, 40, 1, 2, 3, 4), Arrays.asList(p.width, p.height, p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin));

		// Plain ViewGroup.LayoutParams has no margins; none of the three setters changes it, and
		// width and height stay 1 and 2.
		v.setLayoutParams(new ViewGroup.LayoutParams(1, 2));
		ViewUtil.setWidth(v, 30);
		ViewUtil.setHeight(v, 40);
		ViewUtil.setMargins(v, 1, 2, 3, 4);
		assertEquals(Arrays.asList(1, 2), Arrays.asList(v.getLayoutParams().width, v.getLayoutParams().height));
	}

	/** A toolbar image is 20 dip square and takes no spare width; resizing one leaves the others. */
	@Test
	public void toolbarImageSize() {
		// Each createImageView call makes new params, so widening one image to 30 dip leaves the
		// next one at 20 dip.
		ViewUtil.setWidth(ViewUtil.createImageView(R.drawable.ic_back), Util.dipToPx(30));
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) ViewUtil.createImageView(R.drawable.ic_back).getLayoutParams();
		assertEquals(Arrays.asList(Util.dipToPx(20), Util.dipToPx(20)), Arrays.asList(p.width, p.height));
		assertEquals(0f, p.weight, 0f);
	}

	/** Day, middle font and all images by default; no images (or Wi-Fi only, off Wi-Fi) load the NoImg page. */
	@Test
	public void settingsDefaultsAndNoImageUrl() {
		WebView web = new WebView(RuntimeEnvironment.getApplication());
		String url = server.baseUrl() + "getAppH5Page.action?entryId=1";
		String noImg = server.baseUrl() + "getAppH5Page-NoImg.action?entryId=1";
		// With default settings these calls load the day and middle-font JavaScript calls and then
		// the page URL unchanged.
		SettingsUtil.processNightModel(web);
		assertEquals("javascript:_day()", shadowOf(web).getLastLoadedUrl());
		SettingsUtil.processFontSize(web);
		assertEquals("javascript:_fontMiddle()", shadowOf(web).getLastLoadedUrl());
		SettingsUtil.processLoadImage(web, url);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		// With no images the same entry loads through the getAppH5Page-NoImg action instead.
		SettingsUtil.setLoadImage(SettingsUtil.VALUE_LOAD_IMAGE_NONE);
		SettingsUtil.processLoadImage(web, url);
		assertEquals(noImg, shadowOf(web).getLastLoadedUrl());

		SettingsUtil.setLoadImage(SettingsUtil.VALUE_LOAD_IMAGE_WIFI);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With Wi-Fi only and an active mobile network, images are skipped just as with no images.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		SettingsUtil.processLoadImage(web, url);
		assertEquals(noImg, shadowOf(web).getLastLoadedUrl());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// On Wi-Fi the normal page with images is loaded.
		SettingsUtil.processLoadImage(web, url);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}

	/** Save and delete use the same file, named by the entry id, and keep the offline list in step. */
	@Test
	public void webArchiveOneFilePerId() {
		// Collects each path passed to saveWebArchive, so the test can check that both saves used
		// the same file.
		final List<String> saved = new ArrayList<>();
		// Robolectric's WebView writes nothing; this one writes the file as a device does.
		WebView web = new WebView(RuntimeEnvironment.getApplication()) {
			@Override
			public void saveWebArchive(String filename) {
				saved.add(filename);
				// Creates the archive folder when it does not exist, so the one-byte write below
				// can succeed.
				new File(filename).getParentFile().mkdirs();
				try (FileOutputStream out = new FileOutputStream(filename)) {
					out.write(1);
				} catch (IOException e) {
					throw new AssertionError(e);
				}
			}
		};
		WebArchiveUtil.saveArchive(web, entry("7"));
		// Saving the same entry twice writes the same path and leaves one offline record, not two.
		WebArchiveUtil.saveArchive(web, entry("7"));
		assertEquals(Arrays.asList(AppConfig.PATH_WEB_ARCHIVE + "/7", AppConfig.PATH_WEB_ARCHIVE + "/7"), saved);
		assertTrue(MSharePreference.getInstance().isOffLineDetailId("7"));
		assertEquals(1, MSharePreference.getInstance().getOffLineList().size());

		// Delete must remove the archive file at the path saveArchive used and take the id off the
		// offline list.
		WebArchiveUtil.delete(entry("7"));
		assertFalse(new File(saved.get(0)).exists());
		assertFalse(MSharePreference.getInstance().isOffLineDetailId("7"));
	}
}
