/*
 * Binds EntryEntityPersonMyFind items to rows that show each item's name and content text. It
 * fills the hooks MBaseAdapter uses: a layout id, a fresh holder, one-time view lookups on an
 * inflated row and binding by position. The list is kept by reference. Row count, item lookup and
 * binding all read it directly, so changes to it appear once the adapter is notified.
 */
package cn.com.vallavex.yooso.adapter;

import android.view.View;
import android.widget.TextView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.common.MBaseAdapter;
import cn.com.vallavex.yooso.model.EntryEntityPersonMyFind;

import java.util.List;

/**
 * 设置 我的发现 页面
 */
public class AdapterPersonMyFind extends MBaseAdapter {

    List<EntryEntityPersonMyFind> dataList;

    public AdapterPersonMyFind(List<EntryEntityPersonMyFind> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_person_my_find;
    }

    @Override
    public Object createHolder() {
        return new ViewHolder();
    }

    class ViewHolder {
        TextView name;
        TextView content;
    }

    @Override
    public void setHolderRef(Object holder, View convertView) {
        // Run when a holder is attached to a new row, so showView can fill views without searching
        // again.
        ViewHolder h = (ViewHolder) holder;
        h.name = (TextView) convertView.findViewById(R.id.tv_name);
        h.content = (TextView) convertView.findViewById(R.id.tv_content);
    }

    @Override
    public void showView(Object holder, int position) {
        // Reads the item by position; the position must be below getCount.
        EntryEntityPersonMyFind data = dataList.get(position);
        ViewHolder h = (ViewHolder) holder;
        h.name.setText(data.getName());
        h.content.setText(data.getContent());
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public EntryEntityPersonMyFind getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and change when the list is reordered.
        return position;
    }
}
