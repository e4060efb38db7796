/*
 * Lists entries that can be saved for offline reading, one row each with the name, a description
 * line quoting that name, and a switch icon. The four overrides supply MBaseAdapter with the
 * layout, a holder, the view lookups and per-position binding. The switch is hidden for entries
 * that MSharePreference already records as offline. Tapping a visible switch flips the entry's
 * check flag, passes the entry to the activity's downLoad and hides the switch. A tap does this
 * only while OffLineDownActivity's static downloading flag is false.
 */
package cn.com.vallavex.yooso.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.common.MBaseAdapter;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.EntryEntity;
import cn.com.vallavex.yooso.ui.person.OffLineDownActivity;

import com.m.base.util.Util;

import java.util.List;

/**
 * 设置 离线下载页面
 */
public class AdapterOffLineDown extends MBaseAdapter {

    List<EntryEntity> dataList;

    /**
     * Host activity, kept so that a switch tap can start its download.
     */
    OffLineDownActivity activity;

    public AdapterOffLineDown(List<EntryEntity> dataList, OffLineDownActivity activity) {
        this.dataList = dataList;
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_offline_down;
    }

    @Override
    public Object createHolder() {
        return new ViewHolder();
    }

    class ViewHolder {
        ImageView iv_switch;
        TextView tv_name;
        TextView tv_name_desc;
    }

    @Override
    public void setHolderRef(Object holder, View convertView) {
        ViewHolder h = (ViewHolder) holder;
        h.iv_switch = (ImageView) convertView.findViewById(R.id.iv_switch);
        h.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        h.tv_name_desc = (TextView) convertView.findViewById(R.id.tv_name_desc);
    }

    @Override
    public void showView(Object holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        // Final so that the click listener below refers to this row's entry.
        final EntryEntity data = dataList.get(position);
        h.tv_name.setText(data.getName());
        h.tv_name_desc.setText("离线“" + data.getName() + "”中的条目");
        // Already downloaded entries get no switch, so they cannot be started again from this row.
        if(MSharePreference.getInstance().isOffLineDetailId(""+data.getId())){
            h.iv_switch.setVisibility(View.GONE);
        } else {
            h.iv_switch.setVisibility(View.VISIBLE);
        }
        setSwitch(h.iv_switch, data.isCheck());
        h.iv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the activity's static flag shows a download in progress, a tap does
                // nothing at all, not even toggling the flag.
                if(!OffLineDownActivity.downloading){
                    data.setCheck(!data.isCheck());
                    activity.downLoad(data);
                    // The switch is hidden right after the download starts, so the same row cannot
                    // be tapped twice. The next bind sets visibility again from MSharePreference.
                    h.iv_switch.setVisibility(View.GONE);
                    setSwitch(h.iv_switch, data.isCheck());
                }
            }
        });
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public EntryEntity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever items are inserted or removed.
        return position;
    }

    /**
     * 设置switch图标
     */
    private void setSwitch(ImageView iv, boolean isOn) {
        if (isOn) {
            iv.setImageDrawable(Util.getResources().getDrawable(R.drawable.ic_switch_on));
        } else {
            iv.setImageDrawable(Util.getResources().getDrawable(R.drawable.ic_switch_off));
        }
    }
}
