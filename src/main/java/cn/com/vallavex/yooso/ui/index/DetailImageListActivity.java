/*
 * Shows the images named by a comma-separated URL string passed in the intent. initView removes
 * the substrings "_B", "_M" and "_S", splits the string, and shows a single URL in iv_one_only or
 * several in lv_detail_list. onCreate then picks the title from the number of URLs. Tapping a list
 * item opens this same activity with only that URL, so the new screen shows it alone.
 */
package cn.com.vallavex.yooso.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.AdapterImageList;
import cn.com.vallavex.yooso.ui.common.BaseActivity;
import cn.com.vallavex.yooso.util.ViewUtil;

import com.m.base.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

/*********************************************************************************************************
 * 功能描述：查看图片列表
 ********************************************************************************************************/
public class DetailImageListActivity extends BaseActivity {

    @InjectView(R.id.lv_detail_list)
    ListView lv_detail_list;

    @InjectView(R.id.iv_one_only)
    ImageView iv_one_only;

    public static final String KEY_IMG_URLS = "img_urls";
    View view;
    /**
     * Set by initView. It holds one URL per comma-separated part, or none when the extra is
     * missing.
     */
    String[] urls = null;

    AdapterImageList adapterImageList;

    /**
     * Message code that makes the handler refresh the list adapter.
     */
    public static final int REFRESH_PAGE = 1;

    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_PAGE:
                    // This message is only sent in list mode, where adapterImageList has been
                    // created.
                    adapterImageList.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.fragment_detail_image_view);

        ImageView left = ViewUtil.createImageView(R.drawable.ic_close_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The close button is sized to 30 dp square, converted to pixels.
        ViewUtil.setWidth(left, Util.dipToPx(30));
        ViewUtil.setHeight(left, Util.dipToPx(30));

        addToolbarLeft(left);

        // urls are parsed in initView, so it must run before the title is chosen
        initView();
        // Exactly one URL gives the single-image title; any other count gives the album title.
        if (urls != null && urls.length == 1) {
            addToolbarTitle(ViewUtil.createTextView("图片"));
        } else {
            addToolbarTitle(ViewUtil.createTextView("图册"));
        }

    }



    private void initView() {
        String urlsGet = getIntent().getStringExtra(KEY_IMG_URLS);
        System.out.println("get  urls -> "+urlsGet);
        if (urlsGet != null) {
            // replaceAll takes a regex, but these patterns have no special characters, so each
            // occurrence is removed as plain text. For example, "a_B.jpg,b_M.jpg" becomes
            // "a.jpg,b.jpg".
            urlsGet = urlsGet.replaceAll("_B", "").replaceAll("_M", "").replaceAll("_S", "");
        }
        System.out.println("after process urls -> "+urlsGet);
        // A string with no comma yields one element, which selects single-image mode; no string
        // leaves an empty list.
        urls = urlsGet == null ? new String[0] : urlsGet.split(",");
        if (urls.length == 1) {
            iv_one_only.setVisibility(View.VISIBLE);
            lv_detail_list.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(urls[0], iv_one_only);
        } else {
            iv_one_only.setVisibility(View.GONE);
            lv_detail_list.setVisibility(View.VISIBLE);
            // The list is used for zero URLs or for two or more, so a missing extra gives an empty
            // list.
            adapterImageList = new AdapterImageList(urls, this);
            lv_detail_list.setAdapter(adapterImageList);
            lv_detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.i(TAG, "clicked position->" + position);
                    Intent intent = new Intent(DetailImageListActivity.this, DetailImageListActivity.class);
                    // The clicked URL is passed alone, so the new screen splits it into one
                    // element and shows it in the single image view.
                    intent.putExtra(KEY_IMG_URLS, urls[position]);
                    startActivity(intent);
                }
            });
            // One second after the list is set up, the handler refreshes the adapter once.
            handler.sendEmptyMessageDelayed(REFRESH_PAGE, 1000);
        }
    }
}
