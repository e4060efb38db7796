/*
 * Reads every image path from the MediaStore once, in initView, and keeps them in photos with a
 * selection flag each; the inner adapter shows them. A tap flips that photo's flag and redraws the
 * grid. done collects the flagged paths into the result Intent. photos is the only state shared by
 * the query, the adapter and done, so its order is both the grid order and the order of the
 * returned paths.
 */
package cn.com.vallavex.yooso.ui.image;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.gallery.CustomGallery;
import cn.com.vallavex.yooso.ui.common.BaseActivity;
import cn.com.vallavex.yooso.ui.image.utils.ScreenUtils;
import cn.com.vallavex.yooso.util.ViewUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's photos; several can be ticked. "完成" returns result code 1 with the ticked
 * paths in the ArrayList extra "paths" (what CreateFindActivity reads); back returns
 * RESULT_CANCELED. Cells are sized from ScreenUtils, which the caller initialises.
 */
public class PhotoWallActivity extends BaseActivity {

    /**
     * Cells are sized as if the grid had this many columns.
     */
    public static final int COLUMNS = 3;

    GridView gv_photo_wall;
    List<CustomGallery> photos = new ArrayList<CustomGallery>();
    PhotoWallAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_photo_wall);
        initView();
    }

    private void initView() {
        addToolbarLeft(ViewUtil.createImageView(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        addToolbarTitle(ViewUtil.createTextView("选择图片"));
        addToolbarRight(ViewUtil.createTextView("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        }));

        // Photos are loaded before the adapter is set, so the first layout already has the full
        // count.
        loadPhotos();
        gv_photo_wall = (GridView) findViewById(R.id.gv_photo_wall);
        adapter = new PhotoWallAdapter();
        gv_photo_wall.setAdapter(adapter);
        gv_photo_wall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes photos directly because the adapter shows them in the same
                // order.
                CustomGallery item = photos.get(position);
                item.isSeleted = !item.isSeleted;
                // Redraws the visible cells to show the new tick; any number of photos may be
                // ticked.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Newest first. query returns null when no media provider answers; the wall is then empty.
     */
    private void loadPhotos() {
        // Only the DATA column is requested, so column 0 is the file path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        // moveToNext starts before the first row, so an empty result adds nothing.
        while (cursor.moveToNext()) {
            CustomGallery item = new CustomGallery();
            item.sdcardPath = cursor.getString(0);
            photos.add(item);
        }
        // The paths are copied out as strings, so nothing refers to the cursor after it is closed.
        cursor.close();
    }

    private void done() {
        // Paths follow the grid order, not the order of ticking; with nothing ticked an empty list
        // is still returned with code 1.
        ArrayList<String> paths = new ArrayList<String>();
        for (CustomGallery item : photos) {
            if (item.isSeleted) {
                paths.add(item.sdcardPath);
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("paths", paths);
        // Code 1, not RESULT_OK (-1), so the caller checks for 1.
        setResult(1, data);
        finish();
    }

    class PhotoWallAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public CustomGallery getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Layout params are set only on new cells; recycled cells already carry them.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_photo_wall, parent, false);
                // Three square cells per row, less the grid's spacing.
                int spacing = (int) (2 * ScreenUtils.density);
                // E.g. 1080 px wide at density 3: spacing is 6, and size is (1080 - 12) / 3 = 356.
                int size = (ScreenUtils.screenW - spacing * (COLUMNS - 1)) / COLUMNS;
                convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            }
            CustomGallery item = getItem(position);
            // The views are looked up on every bind because this adapter keeps no holder.
            ImageView iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            ImageView iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            ImageLoader.getInstance().displayImage("file://" + item.sdcardPath, iv_photo);
            // The tick is set on every bind, so a recycled cell never shows the previous photo's
            // state.
            iv_check.setImageResource(item.isSeleted ? R.drawable.ic_check_checked : R.drawable.ic_check_unchecked);
            return convertView;
        }
    }
}
