/*
 * Wraps one private SharedPreferences file behind a singleton created on first use. Every call
 * looks the file up again through AppYooso.context and writes with commit, so each change is on
 * disk before the method returns. Sets of ids are stored as string sets that are copied before
 * editing. Lists and maps go through Gson and are rebuilt whole on each change: read, modify in
 * memory, then write back as one JSON string. Only the Gson instance is kept in the object, so
 * each read reflects the latest commit.
 */
package cn.com.vallavex.yooso.db;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.vallavex.yooso.application.AppYooso;
import cn.com.vallavex.yooso.model.EntryEntity;
import cn.com.vallavex.yooso.model.UserInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.m.base.util.DateUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's stored data in one SharedPreferences file: settings, the logged-in user, the praised and
 * favourited ids, the offline list and the browse and search histories. Objects are kept as JSON.
 */
public class MSharePreference {

	/**
	 * The file name; changing it would leave all earlier stored data unread.
	 */
	private static final String PREFS_NAME = "yooso";

	/**
	 * Keys within the file; renaming one loses what was stored under the old key.
	 */
	private static final String KEY_USER_INFO = "user_info";
	private static final String KEY_ZAN_IDS = "zan_ids";
	private static final String KEY_SHOUCANG_IDS = "shoucang_ids";
	private static final String KEY_OFFLINE_LIST = "offline_list";
	private static final String KEY_BROWSE_HISTORY = "browse_history";
	private static final String KEY_SEARCH_HISTORY = "search_history";

	private static MSharePreference instance;

	private Gson gson = new Gson();

	/**
	 * Created on first use; the object keeps no stored data, only the Gson instance.
	 */
	public static MSharePreference getInstance() {
		if (instance == null) {
			instance = new MSharePreference();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		// Requires AppYooso.onCreate to have run, since context() returns null before it.
		return AppYooso.context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean getBooleanValue(String key) {
		// A key that was never set reads as false.
		return prefs().getBoolean(key, false);
	}

	public void setBooleanValue(String key, boolean value) {
		// commit writes synchronously; its boolean result is ignored here and in the other writes.
		prefs().edit().putBoolean(key, value).commit();
	}

	public int getIntValue(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public void setIntValue(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	/**
	 * The logged-in user, or null when nobody is logged in.
	 */
	public UserInfo getUserInfo() {
		String json = prefs().getString(KEY_USER_INFO, null);
		// Gson rebuilds the user field by field, so a field missing from the stored JSON keeps its
		// default.
		return json == null ? null : gson.fromJson(json, UserInfo.class);
	}

	public void saveUserInfo(UserInfo userInfo) {
		prefs().edit().putString(KEY_USER_INFO, gson.toJson(userInfo)).commit();
	}

	/**
	 * Logs out: removes the stored user. Settings, flags, the offline list and the histories stay.
	 */
	public void clear() {
		prefs().edit().remove(KEY_USER_INFO).commit();
	}

	// //////////////////////////////////////////////////////////////////
	// 点赞、收藏
	// //////////////////////////////////////////////////////////////////

	public boolean isZanDiscovery(String id) {
		// A missing set reads as empty, so an unknown id gives false.
		return prefs().getStringSet(KEY_ZAN_IDS, new HashSet<String>()).contains(id);
	}

	public void setZanDiscovery(String id) {
		// Adding an id that is already in the set changes nothing.
		editSet(KEY_ZAN_IDS, id, true);
	}

	public boolean isShoucangEntry(String entryId) {
		return prefs().getStringSet(KEY_SHOUCANG_IDS, new HashSet<String>()).contains(entryId);
	}

	public void setShoucangEntry(String entryId) {
		editSet(KEY_SHOUCANG_IDS, entryId, true);
	}

	/** For a favourite deleted on the server, so the entry page offers it again. */
	public void removeShoucangEntry(String entryId) {
		editSet(KEY_SHOUCANG_IDS, entryId, false);
	}

	/** Adds value to the stored set of key, or removes it. */
	private void editSet(String key, String value, boolean add) {
		// The set returned by getStringSet must not be changed, so a copy is stored.
		Set<String> set = new HashSet<String>(prefs().getStringSet(key, new HashSet<String>()));
		if (add) {
			set.add(value);
		} else {
			set.remove(value);
		}
		// The whole set is written back in one commit.
		prefs().edit().putStringSet(key, set).commit();
	}

	// //////////////////////////////////////////////////////////////////
	// 离线下载
	// //////////////////////////////////////////////////////////////////

	/**
	 * The offline entries in the order they were saved, or null when none was ever saved.
	 */
	public List<EntryEntity> getOffLineList() {
		String json = prefs().getString(KEY_OFFLINE_LIST, null);
		if (json == null) {
			return null;
		}
		// The TypeToken subclass keeps the generic element type, so Gson builds EntryEntity
		// objects rather than maps.
		return gson.fromJson(json, new TypeToken<ArrayList<EntryEntity>>() {
		}.getType());
	}

	public boolean isOffLineDetailId(String entryId) {
		List<EntryEntity> list = getOffLineList();
		if (list != null) {
			for (EntryEntity e : list) {
				// Ids are ints but entryId is text, so the id is turned into a string before
				// comparing; e.g. id 42 matches "42" but not "042".
				if (("" + e.getId()).equals(entryId)) {
					return true;
				}
			}
		}
		return false;
	}

	public void addOffLineEntry(EntryEntity entry) {
		// Removing any earlier copy first keeps one entry per id and moves a re-saved entry to the
		// end.
		List<EntryEntity> list = removeById(getOffLineList(), entry.getId());
		list.add(entry);
		prefs().edit().putString(KEY_OFFLINE_LIST, gson.toJson(list)).commit();
	}

	public void removeOffLineEntry(EntryEntity entry) {
		// The list is written even when no id matched, so a list that was never saved becomes an
		// empty JSON array and getOffLineList then returns an empty list instead of null.
		List<EntryEntity> list = removeById(getOffLineList(), entry.getId());
		prefs().edit().putString(KEY_OFFLINE_LIST, gson.toJson(list)).commit();
	}

	/**
	 * Removes the entries with this id from list (null counts as empty) and returns it.
	 */
	private List<EntryEntity> removeById(List<EntryEntity> list, int id) {
		if (list == null) {
			// A new list is returned, so callers can add to the result.
			return new ArrayList<EntryEntity>();
		}
		// An Iterator is used because removing inside a for-each loop would throw
		// ConcurrentModificationException.
		Iterator<EntryEntity> it = list.iterator();
		while (it.hasNext()) {
			if (it.next().getId() == id) {
				it.remove();
			}
		}
		return list;
	}

	// //////////////////////////////////////////////////////////////////
	// 浏览历史
	// //////////////////////////////////////////////////////////////////

	/**
	 * The visits grouped by day ("yyyy-MM-dd"), newest day first and newest visit first within a
	 * day. A visited entry appears once, under the day of its last visit. Null when empty.
	 */
	public Map<String, List<EntryEntity>> getBrowseHistory() {
		String json = prefs().getString(KEY_BROWSE_HISTORY, null);
		if (json == null) {
			return null;
		}
		// A LinkedHashMap keeps the groups in the stored JSON order, which is newest day first.
		return gson.fromJson(json, new TypeToken<LinkedHashMap<String, List<EntryEntity>>>() {
		}.getType());
	}

	public void addBrowseHistory(EntryEntity entry) {
		Map<String, List<EntryEntity>> old = getBrowseHistory();
		// The day key; groups are matched by this exact text.
		String today = DateUtil.getTodayStr();
		List<EntryEntity> todayList = new ArrayList<EntryEntity>();
		// The new visit leads today's list, ahead of today's earlier visits that are added below.
		todayList.add(entry);
		// Today's group goes first, then the older groups without this entry; emptied groups go.
		Map<String, List<EntryEntity>> history = new LinkedHashMap<String, List<EntryEntity>>();
		history.put(today, todayList);
		if (old != null) {
			for (Map.Entry<String, List<EntryEntity>> group : old.entrySet()) {
				// The entry is removed from every group, so it ends up only under today; e.g. old
				// {today:[B,A], yesterday:[A,C]} plus a visit to A gives {today:[A,B],
				// yesterday:[C]}.
				List<EntryEntity> list = removeById(group.getValue(), entry.getId());
				// Today's old group is merged into the list already placed first, so today keeps
				// the leading position.
				if (group.getKey().equals(today)) {
					todayList.addAll(list);
				} else if (!list.isEmpty()) {
					history.put(group.getKey(), list);
				}
			}
		}
		// The rebuilt map replaces the stored one in a single commit.
		prefs().edit().putString(KEY_BROWSE_HISTORY, gson.toJson(history)).commit();
	}

	public void deleteBrowseHistory() {
		// Removing the key makes getBrowseHistory return null again.
		prefs().edit().remove(KEY_BROWSE_HISTORY).commit();
	}

	// //////////////////////////////////////////////////////////////////
	// 搜索历史
	// //////////////////////////////////////////////////////////////////

	/**
	 * The keywords searched, newest first, each once. Empty when none.
	 */
	public List<String> getSearchHistory() {
		String json = prefs().getString(KEY_SEARCH_HISTORY, null);
		if (json == null) {
			// A new empty list is returned, so callers can add to it.
			return new ArrayList<String>();
		}
		return gson.fromJson(json, new TypeToken<ArrayList<String>>() {
		}.getType());
	}

	public void addSearchHistory(String keyword) {
		List<String> list = getSearchHistory();
		// Removing the keyword first keeps it once; e.g. [b, a] plus a gives [a, b]. Matching uses
		// equals, so case matters.
		list.remove(keyword);
		list.add(0, keyword);
		prefs().edit().putString(KEY_SEARCH_HISTORY, gson.toJson(list)).commit();
	}

	public void clearSearchHistory() {
		// Removing the key makes getSearchHistory return an empty list.
		prefs().edit().remove(KEY_SEARCH_HISTORY).commit();
	}
}
