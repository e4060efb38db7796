/*
 * Shows only the name of each EntryEntity in a one-TextView row; the constructor takes an
 * ArrayList, so callers must pass that type rather than any List.
 */
package cn.com.vallavex.yooso.adapter;

import android.view.View;
import android.widget.TextView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.common.MBaseAdapter;
import cn.com.vallavex.yooso.model.EntryEntity;

import java.util.ArrayList;

public class AdapterIndexTuijian extends MBaseAdapter {
  ArrayList<EntryEntity> dataList;

  public AdapterIndexTuijian(ArrayList<EntryEntity> dataList) {
    this.dataList = dataList;
  }

  @Override public int getLayoutId() {
    return R.layout.list_item_index_tuijian;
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
    // Other fields of the entity are ignored here; getItem returns the whole entity for click
    // handling.
    h.name.setText(dataList.get(position).getName());
  }

  @Override public int getCount() {
    // Needs a non-null list.
    return dataList.size();
  }

  @Override public EntryEntity getItem(int position) {
    return dataList.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }


  class ViewHolder{
    TextView name;
  }
}
