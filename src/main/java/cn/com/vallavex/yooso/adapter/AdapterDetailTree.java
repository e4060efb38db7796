/*
 * Shows a two-level heading list where each TwoLevelHeadingListEntity decides its row's indent and
 * colour. Level and selection are read from the entity on every bind, so the caller changes them
 * on the entities and refreshes the list instead of touching the views.
 */
package cn.com.vallavex.yooso.adapter;

import android.view.View;
import android.widget.TextView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.common.MBaseAdapter;
import cn.com.vallavex.yooso.model.TwoLevelHeadingListEntity;

import com.m.base.util.Util;

import java.util.List;

public class AdapterDetailTree extends MBaseAdapter {
  private List<TwoLevelHeadingListEntity> dataList;

  public AdapterDetailTree(List<TwoLevelHeadingListEntity> dataList) {
    this.dataList = dataList;
  }


  @Override public int getLayoutId() {
    return R.layout.list_item_detail_tree;
  }

  @Override public Object createHolder() {
    return new ViewHolder();
  }

  @Override public void setHolderRef(Object holder, View convertView) {
    ViewHolder h = (ViewHolder) holder;
    h.name = (TextView) convertView.findViewById(R.id.tv_name);
  }

  @Override public void showView(Object holder, int position) {
    TwoLevelHeadingListEntity data = dataList.get(position);
    ViewHolder h = (ViewHolder) holder;
    // Entities whose type is "2" are drawn as indented bulleted sub-items; any other type, null
    // included, is drawn flush as a top-level heading.
    if("2".equals(data.getType())){
      h.name.setText("    ●" + data.getName());
    } else {
      h.name.setText(data.getName());
    }
    // Both branches set a colour because rows are reused; without the else, a recycled row would
    // stay red after its entity is unchecked.
    if(data.isChecked()){
      h.name.setTextColor(Util.getResColor(R.color.red));
    } else {
      h.name.setTextColor(Util.getResColor(R.color.detail_tree_text_default));
    }
  }

  @Override public int getCount() {
    // A null list counts as empty, so the adapter can be built before data arrives.
    return dataList == null ? 0 : dataList.size();
  }

  @Override public TwoLevelHeadingListEntity getItem(int position) {
    return dataList.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  class ViewHolder {
    TextView name;
  }
}
