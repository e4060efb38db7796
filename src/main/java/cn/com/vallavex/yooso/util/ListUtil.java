/*
 * Gives an ExpandableListView a fixed look in which every group stays open.
 */
package cn.com.vallavex.yooso.util;

import android.view.View;
import android.widget.ExpandableListView;

public class ListUtil {

	/**
	 * No group indicator, every group open, and taps on a group do nothing, so groups stay open.
	 * Call it again after the adapter's data changed, to open new groups.
	 */
	public static void initExpandableListStyle(ExpandableListView listView) {
		listView.setGroupIndicator(null);
		// The adapter must already be set; only the groups it has at this moment are expanded.
		int groupCount = listView.getExpandableListAdapter().getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			listView.expandGroup(i);
		}
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true marks the click as handled, so the list's own collapse toggle
				// never runs.
				return true;
			}
		});
	}
}
