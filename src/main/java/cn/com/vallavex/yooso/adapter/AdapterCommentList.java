/*
 * Binds a list of Comment objects to rows that show an avatar, user name, content and time.
 * createHolder returns a ViewHolder, setHolderRef fills it from the row view, and showView casts
 * the same object back to write one comment into it, so all three must keep using this ViewHolder
 * type. The list is kept by reference, so changes the caller makes to it show up the next time
 * rows are bound.
 */
package cn.com.vallavex.yooso.adapter;

import android.view.View;
import android.widget.TextView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.common.MBaseAdapter;
import cn.com.vallavex.yooso.model.Comment;

import com.m.uikit.imageview.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class AdapterCommentList extends MBaseAdapter {
  List<Comment> dataList;

  public AdapterCommentList (List<Comment> dataList){
    this.dataList = dataList;
  }

  @Override public int getLayoutId() {
    return R.layout.list_item_find_detail;
  }

  @Override public Object createHolder() {
    return new ViewHolder();
  }

  @Override public void setHolderRef(Object holder, View convertView) {
    ViewHolder h = (ViewHolder) holder;
    h.iv_profile_photo = (CircleImageView) convertView.findViewById(R.id.iv_profile_photo);
    h.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
    h.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
    h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
  }

  @Override public void showView(Object holder, int position) {
    final ViewHolder h = (ViewHolder) holder;
    Comment data = dataList.get(position);

    // No placeholder is set before loading, so the avatar is only replaced with test_avatar when
    // the load reports a failure; the super call keeps the listener's default failure handling.
    ImageLoader.getInstance().displayImage(data.getProfilePhoto(), h.iv_profile_photo, new
        SimpleImageLoadingListener() {
          @Override
          public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            h.iv_profile_photo.setImageResource(R.drawable.test_avatar);
            super.onLoadingFailed(imageUri, view, failReason);
          }
        });
    h.tv_name.setText(data.getUsername());
    h.tv_content.setText(data.getContent());
    // The time is shown exactly as getCommentTme returns it, with no formatting here.
    h.tv_time.setText(data.getCommentTme());
  }

  @Override public int getCount() {
    // Needs a non-null list; unlike AdapterDetailTree there is no null check, so a null list
    // throws here.
    return dataList.size();
  }

  @Override public Comment getItem(int position) {
    return dataList.get(position);
  }

  @Override public long getItemId(int position) {
    // The id is just the position, so ids move when items are inserted or removed.
    return position;
  }

  class ViewHolder {
    CircleImageView iv_profile_photo;
    TextView tv_name;
    TextView tv_content;
    TextView tv_time;
  }
}
