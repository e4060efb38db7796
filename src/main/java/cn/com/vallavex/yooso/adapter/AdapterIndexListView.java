/*
 * Binds EntryEntity items to rows with an image, a name and a description. The item's image URL is
 * passed through MStringUtil.encodeUrlZhPart before MImageView loads it, and the list is held by
 * reference, so the caller changes entries and refreshes the list.
 */
package cn.com.vallavex.yooso.adapter;

import android.view.View;
import android.widget.TextView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.common.MBaseAdapter;
import cn.com.vallavex.yooso.model.EntryEntity;

import com.m.base.util.MStringUtil;
import com.m.uikit.imageview.MImageView;

import java.util.List;

public class AdapterIndexListView extends MBaseAdapter{
  List<EntryEntity> dataList;

  public AdapterIndexListView(List<EntryEntity> dataList){
    this.dataList = dataList;
  }

  @Override public int getLayoutId() {
    return R.layout.list_item_index_list_view;
  }

  @Override public Object createHolder() {
    return new ViewHolder();
  }

  @Override public void setHolderRef(Object holder, View convertView) {
    ViewHolder h = (ViewHolder) holder;
    h.image = (MImageView) convertView.findViewById(R.id.iv_image);
    h.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
    h.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
  }

  @Override public void showView(Object holder, int position) {
    EntryEntity data = dataList.get(position);
    ViewHolder h = (ViewHolder) holder;
    // The R.drawable.test_001 resource goes to setImageUrl along with the converted URL.
    h.image.setImageUrl(MStringUtil.encodeUrlZhPart(data.getImageUrl()), R.drawable.test_001);
    h.tv_name.setText(data.getName());
    h.tv_desc.setText(data.getDesc());
  }

  @Override public int getCount() {
    // Needs a non-null list; a null list throws here.
    return dataList.size();
  }

  @Override public EntryEntity getItem(int position) {
    return dataList.get(position);
  }

  @Override public long getItemId(int position) {
    // Ids are positions, so they are not stable if items move.
    return position;
  }


  class ViewHolder{
    MImageView image;
    TextView tv_name;
    TextView tv_desc;
  }
}
