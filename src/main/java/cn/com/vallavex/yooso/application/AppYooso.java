/*
 * Serves as the process-wide singleton. onCreate stores itself in instance and builds the shared
 * inflater, so getInstance, context and inflater hold values only after it has run. It also
 * answers MNetWork's configuration calls: base URL, timeout and headers, where the current
 * Const.ACCESS_TOKEN is added on each call. activityList collects the activities passed to
 * addActivity so closeOthers and exit can finish them. tabFragments keeps an ordered list of pages
 * per tab, keyed by MainActivity.curTabShow at the time each page is added.
 */
package cn.com.vallavex.yooso.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;

import cn.com.vallavex.yooso.config.AppConfig;
import cn.com.vallavex.yooso.config.Const;
import cn.com.vallavex.yooso.ui.MainActivity;
import cn.com.vallavex.yooso.ui.common.BaseFragment;

import com.m.base.conf.ConfCommon;
import com.m.base.network.MNetWork;
import com.m.base.network.MNetworkConfigInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: keeps the open activities and the pages shown in each tab, and sets up the
 * shared parts at start: ConfCommon, the image loader, MNetWork (configured by this class) and the
 * storage folders.
 */
public class AppYooso extends Application implements MNetworkConfigInterface {

	/**
	 * Connect timeout of the requests, in milliseconds.
	 */
	private static final int CONNECT_TIME_OUT = 15000;

	private static AppYooso instance;

	public static LayoutInflater inflater;

	private List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * The pages of each tab (key MainActivity.curTabShow), in the order they were opened: the tab's
	 * root page first, the page on top last.
	 */
	private Map<Integer, List<BaseFragment>> tabFragments = new HashMap<Integer, List<BaseFragment>>();

	public static AppYooso getInstance() {
		return instance;
	}

	public static Context context() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so that code reached from the setup calls below, and every later caller,
		// already finds the instance.
		instance = this;
		inflater = LayoutInflater.from(this);
		ConfCommon.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		MNetWork.init(this);
		// mkdirs does nothing when the folders exist, and its result is ignored, so storage that
		// is not mounted leaves them missing without any error here.
		new File(AppConfig.IMAGE_SD_CACHE_PATH).mkdirs();
		new File(AppConfig.PATH_WEB_ARCHIVE).mkdirs();
	}

	// //////////////////////////////////////////////////////////////////
	// MNetworkConfigInterface
	// //////////////////////////////////////////////////////////////////

	@Override
	public String getBaseUrl() {
		return AppConfig.BASE_URL;
	}

	@Override
	public int getConnectTimeOut() {
		return CONNECT_TIME_OUT;
	}

	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * Returns the given headers plus the access token of the logged-in user, if any.
	 */
	@Override
	public Map<String, String> addHeaders(Map<String, String> options) {
		// A new map is built, so the caller's options are not changed; null options give a map
		// with only the token, or an empty one.
		Map<String, String> headers = new HashMap<String, String>();
		if (options != null) {
			headers.putAll(options);
		}
		// The token is read each time this method runs, so a new login or logout applies without
		// setting up MNetWork again.
		if (Const.ACCESS_TOKEN != null) {
			headers.put("accessToken", Const.ACCESS_TOKEN);
		}
		return headers;
	}

	// //////////////////////////////////////////////////////////////////
	// Activities
	// //////////////////////////////////////////////////////////////////

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * The list itself, not a copy: activities remove themselves from it when destroyed.
	 */
	public List<Activity> getActivityList() {
		return activityList;
	}

	/**
	 * Finishes every open activity but keep.
	 */
	public void closeOthers(Activity keep) {
		// The loop runs over a copy, so it is unaffected if activities leave activityList while it
		// runs.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (activity != keep) {
				activity.finish();
			}
		}
	}

	/**
	 * Finishes every open activity. The process goes on, so an activity may be started after it.
	 */
	public void exit() {
		// Iterates a copy for the same reason as closeOthers.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
	}

	// //////////////////////////////////////////////////////////////////
	// Pages of the tabs
	// //////////////////////////////////////////////////////////////////

	/**
	 * Adds a page to the tab shown now.
	 */
	public void addFragment(BaseFragment fragment) {
		// The key is read at call time, so the page joins whichever tab MainActivity shows at that
		// moment.
		List<BaseFragment> list = tabFragments.get(MainActivity.curTabShow);
		// A tab's list is created when its first page is added.
		if (list == null) {
			list = new ArrayList<BaseFragment>();
			tabFragments.put(MainActivity.curTabShow, list);
		}
		list.add(fragment);
	}

	public void removeFragment(BaseFragment fragment) {
		// Every tab is searched because the page may belong to a tab other than the one shown; in
		// each list, List.remove drops only the first entry equal to it.
		for (List<BaseFragment> list : tabFragments.values()) {
			list.remove(fragment);
		}
	}

	/**
	 * The pages of the tab shown now, or null when it has none.
	 */
	public List<BaseFragment> getCurrentTabFragments() {
		return tabFragments.get(MainActivity.curTabShow);
	}

	public void resetAllFragment() {
		// Forgets the pages of every tab; the next addFragment starts a new list.
		tabFragments.clear();
	}
}
