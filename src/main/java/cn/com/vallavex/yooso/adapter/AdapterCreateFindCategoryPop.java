/*
 * Shows a fixed array of category strings, one TextView per row, for a category picker.
 */
package cn.com.vallavex.yooso.adapter;

import android.view.View;
import android.widget.TextView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.common.MBaseAdapter;

public class AdapterCreateFindCategoryPop extends MBaseAdapter{
  /**
   * Public and read on every bind, so a caller can change entries in the array and have them shown
   * after the list is refreshed.
   */
  public String[] categories;

  public AdapterCreateFindCategoryPop(String[] categories){
    this.categories = categories;
  }

  @Override public int getLayoutId() {
    return R.layout.list_item_create_find_item_view;
  }

  @Override public Object createHolder() {
    return new ViewHolder();
  }

  @Override public void setHolderRef(Object holder, View convertView) {
    ViewHolder h = (ViewHolder) holder;
    h.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
  }

  @Override public void showView(Object holder, int position) {
    ViewHolder h = (ViewHolder) holder;
    h.tv_item.setText(categories[position]);
  }

  @Override public int getCount() {
    // The array must be non-null; an empty array gives an empty list.
    return categories.length;
  }

  @Override public Object getItem(int position) {
    return categories[position];
  }

  @Override public long getItemId(int position) {
    return position;
  }

  class ViewHolder{
    TextView tv_item;
  }
}
