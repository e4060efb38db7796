/*
 * Shows a vertical list of images from URL strings, each row stretched to the screen width with
 * its height scaled to keep the image's aspect ratio. One set of DisplayImageOptions, built in the
 * constructor, is shared by every row, and the DetailImageListActivity is held only to read the
 * display width.
 */
package cn.com.vallavex.yooso.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.common.MBaseAdapter;
import cn.com.vallavex.yooso.ui.index.DetailImageListActivity;

import com.m.base.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class AdapterImageList extends MBaseAdapter{
  String[] urls;
  DetailImageListActivity activity;

  public AdapterImageList(String[] urls, DetailImageListActivity activity){
    this.urls = urls;
    this.activity = activity;
    // Caches in memory and on disk, honours EXIF orientation, scales down by whole-number factors,
    // and decodes as RGB_565 at two bytes per pixel instead of four, which lowers memory use for
    // large images.
    options =  new DisplayImageOptions.Builder().cacheInMemory(true)
        .cacheOnDisk(true).considerExifParams(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .bitmapConfig(Bitmap.Config.RGB_565).build();

  }
  @Override public int getLayoutId() {
    return R.layout.list_item_img_list;
  }

  @Override public Object createHolder() {
    return new ViewHolder();
  }

  @Override public void setHolderRef(Object holder, View convertView) {
    ViewHolder h = (ViewHolder) holder;
    h.imageView = (ImageView) convertView.findViewById(R.id.iv_one);
  }

  @Override public void showView(final Object holder, int position) {
    final ViewHolder h = (ViewHolder) holder;
    ImageLoader.getInstance().displayImage(urls[position], h.imageView, options, new SimpleImageLoadingListener() {
      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Resizes only when a bitmap arrived; on failure the row keeps its current size and
        // picture.
        if(loadedImage != null){
          int originalWidth = loadedImage.getWidth();
          int originalHeight = loadedImage.getHeight();
          int width = Util.getDisplayWidth(activity);
          // Example: a 1080x720 image on a 720-pixel-wide display gives scale 1.5 and height 480,
          // so the row becomes 720x480.
          float scale = originalWidth / (float)width;
          float height = originalHeight / scale;

          ViewGroup.LayoutParams layoutParams = h.imageView.getLayoutParams();
          // The float height is cut to an int, so it can be up to one pixel short.
          layoutParams.height = (int) height;
          layoutParams.width = width;
          h.imageView.setLayoutParams(layoutParams);
          // The bitmap is set again after the layout change so the view draws it at the new size.
          h.imageView.setImageBitmap(loadedImage);
        }
      }
    });

  }

  @Override public int getCount() {
    return urls.length;
  }

  @Override public Object getItem(int position) {
    return urls[position];
  }

  @Override public long getItemId(int position) {
    return position;
  }

  static class ViewHolder{
    ImageView imageView;
  }
  /**
   * Built once in the constructor and used for every row.
   */
  private DisplayImageOptions options;
}
