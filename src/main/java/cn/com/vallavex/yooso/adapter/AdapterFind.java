/*
 * Binds DiscoveryEntity posts to feed rows with avatar, name, text, like and comment counts,
 * thumbnails, and a delete link. Every click is passed to the owning FindFragment with the post or
 * its position, so actions such as like, delete and opening details are carried out there and not
 * here. Like state comes from MSharePreference and ownership from UserUtil, both looked up again
 * on every bind. Listeners are set again on every bind, so a reused row always acts on the post it
 * currently shows.
 */
package cn.com.vallavex.yooso.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.common.MBaseAdapter;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.DiscoveryEntity;
import cn.com.vallavex.yooso.ui.find.FindFragment;
import cn.com.vallavex.yooso.util.UserUtil;
import cn.com.vallavex.yooso.util.ViewUtil;

import com.melsalia.flowlayout.FlowLayout;
import com.m.base.util.Util;
import com.m.uikit.imageview.CircleImageView;
import com.m.uikit.imageview.MImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class AdapterFind extends MBaseAdapter {
  List<DiscoveryEntity> dataList;
  ImageLoader imageLoader;
  FindFragment findFragment;

  public AdapterFind(List<DiscoveryEntity> dataList, FindFragment findFragment) {
    this.dataList = dataList;
    this.findFragment = findFragment;
    imageLoader = ImageLoader.getInstance();
  }

  @Override public int getLayoutId() {
    return R.layout.list_item_find;
  }

  @Override public Object createHolder() {
    return new ViewHolder();
  }

  @Override public void setHolderRef(Object holder, View convertView) {
    ViewHolder h = (ViewHolder) holder;
    h.iv_profile_photo = (CircleImageView) convertView.findViewById(R.id.iv_profile_photo);
    h.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
    h.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

    h.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
    h.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);

    h.flow_layout = (FlowLayout) convertView.findViewById(R.id.flow_layout);
    h.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
    h.ll_zan_area = (LinearLayout) convertView.findViewById(R.id.ll_zan_area);
    h.ll_comment_area = (LinearLayout) convertView.findViewById(R.id.ll_comment_area);
    h.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
  }

  @Override public void showView(final Object holder, final int position) {
    final ViewHolder h = (ViewHolder) holder;
    // Whether the post is liked is looked up by its id as a string, so the heart icon follows
    // local preferences rather than any field on the entity.
    final DiscoveryEntity data = dataList.get(position);

    /*检查是否赞过*/
    if (MSharePreference.getInstance().isZanDiscovery(data.getId() + "")) {
      h.iv_zan.setImageResource(R.drawable.detail_good_pressed);
    } else {
      h.iv_zan.setImageResource(R.drawable.detail_good_normal);
    }


    // The default avatar is set first because rows are reused: a post with an invalid URL would
    // otherwise keep the previous post's avatar. Only URLs that pass Util.isValidUrl are loaded.
    h.iv_profile_photo.setImageResource(R.drawable.test_avatar);
    if (Util.isValidUrl(data.getProfilePhoto())) {
      imageLoader.displayImage(data.getProfilePhoto(), h.iv_profile_photo, new
          SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
              h.iv_profile_photo.setImageResource(R.drawable.test_avatar);
              super.onLoadingFailed(imageUri, view, failReason);
            }
          });
    }
    h.tv_name.setText(data.getName());
    h.tv_content.setText(data.getContent());

    h.tv_zan.setText(data.getPraiseCount() + "");
    h.tv_comment.setText(data.getCommentCount() + "");

    // Clears the thumbnails a reused row kept from the post it showed before.
    h.flow_layout.removeAllViews();
    // Collects the image URLs joined by commas, e.g. images [a, b, c] give "a,b,c"; a null or
    // empty list gives "".
    final StringBuilder sb = new StringBuilder();
    List<String> images = data.getImages();
    if (images != null && images.size() > 0) {
      for (String url : images) {
        MImageView imageView = ViewUtil.createMImageView(0, null, 80, 80);
        imageView.setImageUrl(url, R.drawable.test_001);
        h.flow_layout.addView(imageView);
        if (sb.length() > 0) {
          sb.append("," + url);
        } else {
          sb.append(url);
        }
      }
    }
    // The whole flow area is one click target and passes every URL of this post, not the one
    // tapped; each bind makes a new listener that holds its own builder.
    h.flow_layout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        findFragment.showImageListPage(sb.toString());
      }
    });

    /*若是自己发布的则可以删除*/
    if(UserUtil.isCurUser(data.getUserId())){
      h.tv_delete.setVisibility(View.VISIBLE);
    } else {
      h.tv_delete.setVisibility(View.GONE);
    }
    // The listener is set even when the link is hidden; a GONE view gets no clicks, so only the
    // poster can delete.
    h.tv_delete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        findFragment.delete(data.getId()+"");
      }
    });


    // The position is passed along with the post so the fragment can refresh that row after
    // liking.
    h.ll_zan_area.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        findFragment.zan(data, position);
      }
    });

    h.ll_comment_area.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The true flag is passed on to FindFragment.toFindDetail with the position when the
        // comment area is tapped.
        findFragment.toFindDetail(position, true);
      }
    });
  }


  @Override public int getCount() {
    // Needs a non-null list.
    return dataList.size();
  }

  @Override public DiscoveryEntity getItem(int position) {
    return dataList.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  class ViewHolder {
    CircleImageView iv_profile_photo;
    TextView tv_name;
    TextView tv_content;

    TextView tv_zan;
    TextView tv_comment;

    FlowLayout flow_layout;
    ImageView iv_zan;
    LinearLayout ll_zan_area;
    LinearLayout ll_comment_area;
    TextView tv_delete;
  }

}
