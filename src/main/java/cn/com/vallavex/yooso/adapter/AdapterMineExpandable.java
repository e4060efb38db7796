/*
 * Shows a map of titled groups of entries as an expandable list: each map key becomes a group
 * header and its list becomes that group's child rows. Group positions are found by walking the
 * map's entries in iteration order, so headers and children match only while that order stays
 * fixed between calls. Each child row shows the entry name and a downloaded mark when
 * MSharePreference lists the entry id as offline. It also has a check icon that is visible only in
 * edit mode. Tapping the icon flips the entity's own check flag, and getCheckIds later gathers
 * every flagged id from all groups.
 */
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

import com.m.base.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 收藏夹适配器
 */
public class AdapterMineExpandable extends BaseExpandableListAdapter {

    /**
     * Keys are group titles and values are their child entries; the constructor keeps the caller's
     * map itself, so later changes to it appear once the adapter is notified.
     */
    private Map<String, List<EntryEntity>> dataMap;

    // 是否编辑收藏夹,默认false
    private boolean isEdit;

    public AdapterMineExpandable(Map<String, List<EntryEntity>> dataMap) {
        this.dataMap = dataMap;
    }

    @Override
    public int getGroupCount() {
        // A null map gives zero groups, so the list shows nothing.
        return dataMap == null ? 0 : dataMap.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getGroupData returns an empty list for a position past the last key, so such a group
        // reports zero children.
        return dataMap == null ? 0 : getGroupData(groupPosition).size();
    }

    @Override
    public List<EntryEntity> getGroup(int groupPosition) {
        return getGroupData(groupPosition);
    }

    @Override
    public EntryEntity getChild(int groupPosition, int childPosition) {
        return getGroupData(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids come from the entity rather than the position, so a row keeps its id when
        // entries shift within a group.
        return getChild(groupPosition, childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        // Returning true tells the list that group positions and entity ids identify the same
        // items across data changes.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ViewHolderGroup holder;
        // A recycled row already carries its holder in the tag, so the view lookups run only when
        // a row is first inflated.
        if (convertView == null) {
            convertView = AppYooso.inflater.inflate(R.layout.list_item_mine_group, parent, false);
            holder = new ViewHolderGroup();
            holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        // The title comes from a second walk over the map, which matches getGroupData only because
        // both use the same iteration order.
        holder.tv_group.setText(getGroupTitle(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final ViewHolderChild holder;
        if (convertView == null) {
            convertView = AppYooso.inflater.inflate(R.layout.list_item_mine_child, parent, false);
            holder = new ViewHolderChild();
            holder.tv_child = (TextView) convertView.findViewById(R.id.tv_child);
            holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.iv_downloaded = (ImageView) convertView.findViewById(R.id.iv_downloaded);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }
        final EntryEntity entryEntity = getChild(groupPosition, childPosition);
        holder.tv_child.setText(entryEntity.getName());
        // When the id is recorded as offline the mark shows; otherwise it is set to GONE, so a
        // recycled row does not keep another entry's mark.
        if(MSharePreference.getInstance().isOffLineDetailId(""+entryEntity.getId())){
            holder.iv_downloaded.setVisibility(View.VISIBLE);
        } else {
            holder.iv_downloaded.setVisibility(View.GONE);
        }
        // Check icon visibility follows the adapter-wide flag changed through setIsEdit.
        if (isEdit) {
            holder.iv_check.setVisibility(View.VISIBLE);
        } else {
            holder.iv_check.setVisibility(View.GONE);
        }
        // The icon is drawn from the entity's flag because a reused row view may still show the
        // previous entry's state.
        setSwitch(holder.iv_check, entryEntity.isCheck());
        // A new listener is set on every bind so it refers to the entity now shown in this row. A
        // tap updates the model and redraws only this icon, without a full refresh.
        holder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entryEntity.setCheck(!entryEntity.isCheck());
                setSwitch(holder.iv_check, entryEntity.isCheck());
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * 是否在编辑状态
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        // Rebinds the visible rows so all check icons appear or hide together.
        notifyDataSetChanged();
    }

    class ViewHolderChild {
        TextView tv_child;
        ImageView iv_check;
        ImageView iv_downloaded;
    }

    class ViewHolderGroup {
        TextView tv_group;
    }

    /**
     * 设置switch图标
     */
    private void setSwitch(ImageView iv, boolean isOn) {
        if (isOn) {
            iv.setImageDrawable(Util.getResources().getDrawable(R.drawable.ic_check_checked));
        } else {
            iv.setImageDrawable(Util.getResources().getDrawable(R.drawable.ic_check_unchecked));
        }
    }

    /**
     * 获取该分组下数据
     */
    private List<EntryEntity> getGroupData(int groupPosition) {
        // Starting with an empty list means an out-of-range position yields no children instead of
        // null.
        List<EntryEntity> data = new ArrayList<EntryEntity>();
        int iIndex = 0;
        // Counts entries in iteration order until the count reaches groupPosition. For example,
        // with keys iterated as A, B, C, position 1 returns B's list. Each call may take a full
        // pass over the map.
        for (Map.Entry<String, List<EntryEntity>> entry : dataMap.entrySet()) {
            if (iIndex == groupPosition) {
                data = entry.getValue();
                break;
            }
            iIndex++;
        }
        return data;
    }

    /**
     * 获取该分组标题
     */
    private String getGroupTitle(int groupPosition) {
        // Same walk as getGroupData, returning the key instead; a position past the end leaves the
        // initial title.
        String title = "";
        int iIndex = 0;
        for (Map.Entry<String, List<EntryEntity>> entry : dataMap.entrySet()) {
            if (iIndex == groupPosition) {
                title = entry.getKey();
                break;
            }
            iIndex++;
        }
        return title;
    }

    /**
     * 获取所有已选Id
     */
    public String getCheckIds() {
        String checkIds = "";
        // Ids are joined in map and list order. For example, checked ids 3 and 7 give "3,7"; with
        // none checked, the initial string is returned unchanged.
        for (Map.Entry<String, List<EntryEntity>> entry : dataMap.entrySet()) {
            List<EntryEntity> list = entry.getValue();
            for (EntryEntity entryEntity : list) {
                if (entryEntity.isCheck()) {
                    // The comma goes only before the second and later ids, so there is no leading
                    // separator.
                    if(checkIds.length()>0){
                        checkIds += ","+entryEntity.getId();
                    }else{
                        checkIds += entryEntity.getId();
                    }
                }
            }
        }
        return checkIds;
    }
}
