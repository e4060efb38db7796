package cn.com.vallavex.yooso.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.application.AppYooso;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.EntryEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Entries grouped under titles: one group per key of the map, in its iteration order, with the
 * entries' names as children (marked when stored offline). The map is read live, so changes to it
 * show after notifyDataSetChanged. A null map shows nothing.
 */
public class AdapterSecondPageExpandable extends BaseExpandableListAdapter {

	private Map<String, List<EntryEntity>> dataMap;

	public AdapterSecondPageExpandable(Map<String, List<EntryEntity>> dataMap) {
		this.dataMap = dataMap;
	}

	@Override
	public int getGroupCount() {
		return dataMap == null ? 0 : dataMap.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getGroup(groupPosition).size();
	}

	@Override
	public List<EntryEntity> getGroup(int groupPosition) {
		Map.Entry<String, List<EntryEntity>> group = getGroupEntry(groupPosition);
		return group == null ? new ArrayList<EntryEntity>() : group.getValue();
	}

	@Override
	public EntryEntity getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return getChild(groupPosition, childPosition).getId();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = AppYooso.inflater.inflate(R.layout.list_item_mine_group, parent, false);
		}
		Map.Entry<String, List<EntryEntity>> group = getGroupEntry(groupPosition);
		((TextView) convertView.findViewById(R.id.tv_group)).setText(group == null ? "" : group.getKey());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
							 ViewGroup parent) {
		if (convertView == null) {
			convertView = AppYooso.inflater.inflate(R.layout.list_item_mine_child, parent, false);
			// No edit mode here, so the check box never shows.
			convertView.findViewById(R.id.iv_check).setVisibility(View.GONE);
		}
		EntryEntity entryEntity = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.tv_child)).setText(entryEntity.getName());
		ImageView iv_downloaded = (ImageView) convertView.findViewById(R.id.iv_downloaded);
		if (MSharePreference.getInstance().isOffLineDetailId("" + entryEntity.getId())) {
			iv_downloaded.setVisibility(View.VISIBLE);
		} else {
			iv_downloaded.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * The group at this position in the map's order, or null when there is none.
	 */
	private Map.Entry<String, List<EntryEntity>> getGroupEntry(int groupPosition) {
		if (dataMap != null) {
			int iIndex = 0;
			for (Map.Entry<String, List<EntryEntity>> entry : dataMap.entrySet()) {
				if (iIndex == groupPosition) {
					return entry;
				}
				iIndex++;
			}
		}
		return null;
	}
}
