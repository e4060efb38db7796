/*
 * Shows a list of EntryEntity results as single-line rows that contain only each entry's name. It
 * supplies MBaseAdapter's hooks: layout id, holder creation, a one-time lookup of the name view
 * and binding by position. Count and item access read the caller's list directly.
 */
package cn.com.vallavex.yooso.adapter;

import android.view.View;
import android.widget.TextView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.common.MBaseAdapter;
import cn.com.vallavex.yooso.model.EntryEntity;

import java.util.List;

/**
 * 设置 模糊匹配页面
 */
public class AdapterSearchMohu extends MBaseAdapter {

    private List<EntryEntity> data;

    public AdapterSearchMohu(List<EntryEntity> data) {
        this.data = data;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_search_mohu;
    }

    @Override
    public Object createHolder() {
        return new ViewHolder();
    }

    class ViewHolder {
        TextView tv_name;
    }

    @Override
    public void setHolderRef(Object holder, View convertView) {
        ViewHolder h = (ViewHolder) holder;
        h.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
    }

    @Override
    public void showView(Object holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        // Only the name is shown; any other fields of the entity are not used here.
        h.tv_name.setText(data.get(position).getName());
    }

    @Override
    public int getCount() {
        // Row count follows the current size of the shared list.
        return data.size();
    }

    @Override
    public EntryEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
