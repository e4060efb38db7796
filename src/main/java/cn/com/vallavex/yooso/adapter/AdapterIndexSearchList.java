/*
 * Shows a list of plain strings, such as search suggestions, one TextView per row, reading from
 * the caller's list on each bind.
 */
package cn.com.vallavex.yooso.adapter;

import android.view.View;
import android.widget.TextView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.common.MBaseAdapter;

import java.util.List;

public class AdapterIndexSearchList extends MBaseAdapter {
  List<String> dataList;

  public AdapterIndexSearchList(List<String> dataList) {
    this.dataList = dataList;
  }
  @Override public int getLayoutId() {
    return R.layout.list_item_index_search_list;
  }

  @Override public Object createHolder() {
    return new ViewHolder();
  }

  @Override public void setHolderRef(Object holder, View convertView) {
    ViewHolder h = (ViewHolder) holder;
    h.name = (TextView) convertView.findViewById(R.id.tv_name);
  }

  @Override public void showView(Object holder, int position) {
    ViewHolder h = (ViewHolder) holder;
    h.name.setText(dataList.get(position));
  }

  @Override public int getCount() {
    // A null list is shown as empty instead of throwing.
    return dataList == null? 0 : dataList.size();
  }

  @Override public String getItem(int position) {
    // Returns the string itself, so click handlers get the row text without another lookup.
    return dataList.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  class ViewHolder{
    TextView name;
  }
}
