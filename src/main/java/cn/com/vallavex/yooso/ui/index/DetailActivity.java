/*
 * Shows one entry's page in a WebView. Around it sit a slide-in table of contents, a
 * reading-settings panel, and favourite, praise, comment, share and offline-download actions.
 * onCreate reads the intent, wires the toolbar and views, then loads either the saved archive or
 * the network page. Meanwhile a second request fetches the entry's base info, which fills the
 * favourite count and the contents list and feeds sharing. Script on the page calls back through
 * JavaScriptInterface: view work goes through handler, while link calls open another detail screen
 * flagged as chained. Chained screens are kept in the static detailHistoryList so gotoFirstPage
 * can finish them all at once.
 */
package cn.com.vallavex.yooso.ui.index;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.AdapterDetailTree;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.BaseResponse;
import cn.com.vallavex.yooso.model.EntryBaseInfo;
import cn.com.vallavex.yooso.model.EntryEntity;
import cn.com.vallavex.yooso.model.ResponseEntryBaseInfo;
import cn.com.vallavex.yooso.model.ResponseZan;
import cn.com.vallavex.yooso.model.TwoLevelHeadingListEntity;
import cn.com.vallavex.yooso.model.UserInfo;
import cn.com.vallavex.yooso.ui.common.BaseActivity;
import cn.com.vallavex.yooso.util.SettingsUtil;
import cn.com.vallavex.yooso.util.UserUtil;
import cn.com.vallavex.yooso.util.ViewUtil;
import cn.com.vallavex.yooso.web.archive.WebArchiveUtil;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.VolleyError;
import com.m.base.network.MNetWork;
import com.m.base.network.MNetWorkListener;
import com.m.base.util.Device;
import com.m.base.util.ToastUtil;
import com.m.base.util.Util;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DetailActivity extends BaseActivity {

    public static final String TAG = DetailActivity.class.getSimpleName();

    /**
     * The entry passed in under KEY_ENTRY and read in initView. Its id keys the local favourite,
     * praise and offline flags and the entryId of each request this screen sends.
     */
    EntryEntity entryEntity;

    /**
     * Set by getEntryBaseInfo only on success. It supplies the favourite count, the contents list,
     * and the share text and image.
     */
    EntryBaseInfo entryBaseInfo;

    /**
     * Read once in initView; getEntryBaseInfo leaves out userName when it is null.
     */
    UserInfo userInfo;

    @InjectView(R.id.iv_top)
    ImageView iv_top;

    @InjectView(R.id.web_view)
    WebView webView;

    @InjectView(R.id.web_view_down)
    WebView web_view_down;

    @InjectView(R.id.ll_tree_left)
    LinearLayout treeLeft;

    @InjectView(R.id.ll_web_view)
    LinearLayout ll_web_view;

    /**
     * Intent extra holding the EntryEntity to show; pageGoTo sets it when it opens a chained
     * screen.
     */
    public static final String KEY_ENTRY = "entry";

    /**
     * Intent extra that is true when this screen was opened from another detail page. It decides
     * list membership and whether the home button appears.
     */
    public static final String KEY_FROM_DETAIL = "from_detail";

    @InjectView(R.id.ll_setting_popup_layer)
    LinearLayout ll_setting_popup_layer;

    @InjectView(R.id.ll_setting_popup)
    LinearLayout ll_setting_popup;

    @InjectView(R.id.lv_tree)
    ListView lv_tree;

    @InjectView(R.id.night_off)
    RadioButton night_off;

    @InjectView(R.id.night_on)
    RadioButton night_on;

    @InjectView(R.id.font_small)
    RadioButton font_small;

    @InjectView(R.id.font_middle)
    RadioButton font_middle;

    @InjectView(R.id.font_big)
    RadioButton font_big;

    @InjectView(R.id.load_img_all)
    RadioButton load_img_all;

    @InjectView(R.id.load_img_wifi)
    RadioButton load_img_wifi;

    @InjectView(R.id.load_img_none)
    RadioButton load_img_none;

    @InjectView(R.id.iv_comment)
    LinearLayout iv_comment;

    @InjectView(R.id.iv_shoucang)
    LinearLayout iv_shoucang;

    @InjectView(R.id.iv_shoucang_img)
    ImageView iv_shoucang_img;

    @InjectView(R.id.iv_zan)
    LinearLayout iv_zan;

    @InjectView(R.id.iv_share)
    LinearLayout iv_share;

    @InjectView(R.id.iv_down)
    LinearLayout iv_down;

    @InjectView(R.id.iv_zan_img)
    ImageView iv_zan_img;

    @InjectView(R.id.iv_down_img)
    ImageView iv_down_img;

    /**
     * Static, so it outlives each screen. It holds only detail screens opened with KEY_FROM_DETAIL
     * true. Entries leave when their screen is destroyed, or through clear(), here or in
     * gotoFirstPage.
     */
    public static List<BaseActivity> detailHistoryList = new LinkedList<>();

    @InjectView(R.id.rl_layer_share)
    RelativeLayout rl_layer_share;

    @InjectView(R.id.ll_friend)
    LinearLayout ll_friend;

    @InjectView(R.id.ll_weixin)
    LinearLayout ll_weixin;

    @InjectView(R.id.ll_sina)
    LinearLayout ll_sina;

    @InjectView(R.id.ll_qq)
    LinearLayout ll_qq;

    @InjectView(R.id.tv_cancel)
    TextView tv_cancel;

    @InjectView(R.id.rl_share_pop)
    RelativeLayout rl_share_pop;

    @InjectView(R.id.tv_shoucang_count)
    TextView tv_shoucang_count;

    @InjectView(R.id.tv_zan_count)
    TextView tv_zan_count;

    /**
     * Copy of KEY_FROM_DETAIL. It must be set before initViewCreate, which reads it to add the
     * home button.
     */
    boolean isFromDetail = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViewCreate and initView below use this layout's views, so it is set first.
        setBaseContentView(R.layout.activity_detail);
        isFromDetail = getIntent().getBooleanExtra(KEY_FROM_DETAIL,false);
        // A fresh, unchained detail screen starts a new chain. It empties the list and is not
        // added itself, so gotoFirstPage never finishes it.
        if (!isFromDetail) {
            detailHistoryList.clear();
        } else {
            detailHistoryList.add(this);
        }
        initViewCreate();
        // initView sets entryEntity, so the offline check below must come after it.
        initView();

        // An offline entry is shown by the archive reader's own WebViewClient, which replaces
        // the one that hides this dialog; it loads no network page either.
        if (!MSharePreference.getInstance().isOffLineDetailId("" + entryEntity.getId())) {
            showProgressDialog();
        }
    }

    /**
     * Width of the contents panel, which treeShow and treeHide use as the distance to slide. It
     * stays 0 until measured.
     */
    int widthTree;

    @Override
    protected void onDestroy() {
        // A closed chained screen leaves the list, so the list holds no finished screen.
        detailHistoryList.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first layout pass this reads 0, so the pre-draw listener below takes the real
        // width.
        widthTree = treeLeft.getMeasuredWidth();
        System.out.println("onResume widthTree -> " + widthTree);
        ViewTreeObserver observer = treeLeft.getViewTreeObserver();
        // A one-shot listener is added on every resume. It removes itself on the first pre-draw,
        // by which time layout has given treeLeft its size.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                treeLeft.getViewTreeObserver().removeOnPreDrawListener(this);

                System.out.println("onPreDraw width=" + treeLeft.getWidth()
                        + " height=" + treeLeft.getHeight());
                widthTree = treeLeft.getWidth();

                // Returning true lets this frame draw as usual.
                return true;
            }
        });
    }

    public void initViewCreate() {
        // The back arrow is always added. The separator and home button are added only on chained
        // screens, and search and settings go on the right.
        addToolbarLeft(ViewUtil.createImageView(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));

        if (isFromDetail) {
            addToolbarLeft(ViewUtil.createTextView("| "));
            addToolbarLeft(ViewUtil.createImageView(R.drawable.ic_oil_white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes every chained detail screen, this one included, since only chained
                    // screens show this button.
                    gotoFirstPage();
                }
            }));
        }

        addToolbarRight(ViewUtil.createImageView(R.drawable.ic_search_white,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               toSearchPage();
            }
        }));

        addToolbarRight(ViewUtil.createImageView(R.drawable.ic_set_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the panel, so a second tap closes it.
                showSettingsPopUp();
            }
        }));
    }

    public void initView() {
        // Must come first, because every later step reads entryEntity.
        entryEntity = (EntryEntity) getIntent().getSerializableExtra(KEY_ENTRY);
        // Checks the radio buttons from the saved settings before their listeners are attached
        // below.
        processSettingsCheck();
        userInfo = UserUtil.getUserInfo();
        /**
         * 已收藏
         */
        if (MSharePreference.getInstance().isShoucangEntry("" + entryEntity.getId())) {
            // Favourite state comes from the local flag, which shoucang sets after a successful
            // request.
            iv_shoucang_img.setImageResource(R.drawable.detail_good_pressed);
        }

        // Every control routes to onClick, which switches on the view id.
        iv_top.setOnClickListener(this);
        night_off.setOnClickListener(this);
        night_on.setOnClickListener(this);
        font_small.setOnClickListener(this);
        font_middle.setOnClickListener(this);
        font_big.setOnClickListener(this);
        load_img_all.setOnClickListener(this);
        load_img_wifi.setOnClickListener(this);
        load_img_none.setOnClickListener(this);
        iv_comment.setOnClickListener(this);
        iv_shoucang.setOnClickListener(this);
        iv_zan.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_down.setOnClickListener(this);

        /**
         * 已点赞
         */
        if (MSharePreference.getInstance().isZanDiscovery("" + entryEntity.getId())) {
            // For a praise made on this device the count shows the fixed text 1, as zan does on
            // success.
            iv_zan_img.setImageResource(R.drawable.detail_zan_pressed);
            tv_zan_count.setText("1");
        }

        /**
         * 分享点击事件
         */
        rl_layer_share.setOnClickListener(this);
        ll_friend.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        ll_sina.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        rl_share_pop.setOnClickListener(this);

        // Tapping a heading scrolls the page to it and closes the panel. Items exist only once
        // loadList has set the adapter.
        lv_tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TwoLevelHeadingListEntity tempItem = adapterDetailTree.getItem(position);
                // Calls the page's own scrollToElement; an h5 id of sec2 gives
                // javascript:scrollToElement('sec2').
                webView.loadUrl("javascript:scrollToElement('"+tempItem.getH5_id()+"')");
                treeHide();
                // Every heading is unchecked first, so only the tapped item stays checked after
                // the refresh.
                unCheckAll();
                adapterDetailTree.getItem(position).setChecked(true);
                adapterDetailTree.notifyDataSetChanged();
            }
        });

        // Recorded on every open, before any network result.
        MSharePreference.getInstance().addBrowseHistory(entryEntity);
        String h5Url = entryEntity.getH5Url();

        // Asynchronous. entryBaseInfo stays null until a successful response; showShare,
        // showShareSina and the shoucang success path check it before reading it.
        getEntryBaseInfo();

        ll_setting_popup_layer.setOnClickListener(this);

        // JavaScript is required: scrollToElement and the contents, image and link callbacks all
        // run through page script.
        webView.getSettings().setJavaScriptEnabled(true);
        // Together with clearCache and clearHistory below, each open fetches a fresh page and
        // starts with an empty back history.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSaveFormData(false);

        webView.getSettings().setAppCacheEnabled(true);

        SettingsUtil.processFontSize(webView);

        webView.clearCache(true);
        webView.clearHistory();

        try {
            // Client for the reading view. After each page finishes it applies the saved night
            // mode and font size to that page and closes the progress dialog.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    SettingsUtil.processNightModel(webView);
                    SettingsUtil.processFontSize(webView);
                    hideProgressDialog();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels the load instead of proceeding.
                    handler.cancel();
                }
            });
            // Exposes JavaScriptInterface to page script under the name JSInterface. Its methods
            // run off the main thread, which is why view work goes through handler.
            webView.addJavascriptInterface(new JavaScriptInterface(), "JSInterface");

            // Offline entries load from the saved archive by id. Others go through
            // processLoadImage with the page URL, the same call the image-loading options use
            // after saving a choice.
            if (MSharePreference.getInstance().isOffLineDetailId("" + entryEntity.getId())) {
                WebArchiveUtil.loadToWebView(webView, "" + entryEntity.getId());
            } else {
                SettingsUtil.processLoadImage(webView,h5Url);
            }
        } catch (Exception e) {
            // A failure while setting up or loading is only logged, and the screen stays open.
            Log.d("tag", "onCreate", e);
        }
    }

    private void getEntryBaseInfo() {
        // The double-brace map is an anonymous HashMap subclass filled in its initializer, reading
        // entryEntity and userInfo when the request is built.
        MNetWork.getInstance().post("getEntryBaseInfo.action", new HashMap<String, String>() {{
            put("entryId", "" + entryEntity.getId());
            if (userInfo != null) {
                put("userName", userInfo.getUserName());
            }
        }}, new MNetWorkListener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseEntryBaseInfo res = ResponseEntryBaseInfo.fromJson(ResponseEntryBaseInfo.class, response);
                // On success the base info drives both the favourite count and the contents list.
                // On a service failure the server's message is shown and entryBaseInfo stays null.
                if (res.isServiceSuccess()) {
                    entryBaseInfo = res.getEntry();
                    tv_shoucang_count.setText("" + entryBaseInfo.getFavoriteCount());
                    loadList();
                } else {
                    ToastUtil.makeText(res.getMessage());
                }
            }

            // Network errors are ignored: the count and contents stay empty, and sharing later
            // reports a network error.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Null until loadList runs; unCheckAll iterates it.
     */
    List<TwoLevelHeadingListEntity> dataList;

    AdapterDetailTree adapterDetailTree;

    /**
     * Runs only after a successful base-info response, since it reads entryBaseInfo.
     */
    private void loadList () {
        dataList = entryBaseInfo.getTwoLevelHeadingList();
        adapterDetailTree = new AdapterDetailTree(dataList);
        lv_tree.setAdapter(adapterDetailTree);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A tap on the layer behind the settings panel closes the panel.
            case R.id.ll_setting_popup_layer:
                hideSettingsPopUp();
                break;
            // The three image options do nothing for an offline entry, whose page comes from the
            // archive. Otherwise the choice is saved and the page is reloaded with it.
            case R.id.load_img_all:
                if (!MSharePreference.getInstance().isOffLineDetailId("" + entryEntity.getId())) {
                    SettingsUtil.setLoadImage(SettingsUtil.VALUE_LOAD_IMAGE_ALL);
                    SettingsUtil.processLoadImage(webView, entryEntity.getH5Url());
                }
                break;
            case R.id.load_img_wifi:
                if (!MSharePreference.getInstance().isOffLineDetailId("" + entryEntity.getId())) {
                    SettingsUtil.setLoadImage(SettingsUtil.VALUE_LOAD_IMAGE_WIFI);
                    SettingsUtil.processLoadImage(webView, entryEntity.getH5Url());
                }
                break;
            case R.id.load_img_none:
                if (!MSharePreference.getInstance().isOffLineDetailId("" + entryEntity.getId())) {
                    SettingsUtil.setLoadImage(SettingsUtil.VALUE_LOAD_IMAGE_NONE);
                    SettingsUtil.processLoadImage(webView, entryEntity.getH5Url());
                }
                break;
            // Font and night-mode choices are saved, then applied to the current page at once.
            case R.id.font_small:
                SettingsUtil.setFontSizeType(SettingsUtil.VALUE_FONT_TYPE_SMALL);
                SettingsUtil.processFontSize(webView);
                break;
            case R.id.font_middle:
                SettingsUtil.setFontSizeType(SettingsUtil.VALUE_FONT_TYPE_MIDDLE);
                SettingsUtil.processFontSize(webView);
                break;
            case R.id.font_big:
                SettingsUtil.setFontSizeType(SettingsUtil.VALUE_FONT_TYPE_BIG);
                SettingsUtil.processFontSize(webView);
                break;
            case R.id.night_off:
                SettingsUtil.setNightMode(false);
                SettingsUtil.processNightModel(webView);
                break;
            case R.id.night_on:
                SettingsUtil.setNightMode(true);
                SettingsUtil.processNightModel(webView);
                break;
            // Scrolls to the page element with id go_to_top through the page's script.
            case R.id.iv_top:
                webView.loadUrl("javascript:scrollToElement('go_to_top')");
                break;
            case R.id.iv_comment:
                comment();
                break;
            case R.id.iv_shoucang:
                shoucang();
                break;
            case R.id.iv_zan:
                zan();
                break;
            // Loads the network page in the hidden web_view_down and saves it for offline reading.
            case R.id.iv_down:
                downLoad(entryEntity);
                break;
            case R.id.iv_share:
                showSharePop();
                break;
            // Both the layer behind the share sheet and Cancel close it.
            case R.id.rl_layer_share:
                hideSharePop();
                break;
            // Moments, WeChat and QQ go through ShareSDK, while Sina goes through the Umeng share
            // action.
            case R.id.ll_friend:
                showShare(WechatMoments.NAME);
                break;
            case R.id.ll_weixin:
                showShare(Wechat.NAME);
                break;
            case R.id.ll_sina:
                showShareSina();
                break;
            case R.id.ll_qq:
                showShare(QQ.NAME);
                break;

            case R.id.tv_cancel:
                hideSharePop();
                break;
        }
    }

    public String id_received;
    /**
     * Message codes for handler. The JavaScript callbacks send these so that view work happens on
     * the main thread.
     */
    public static final int SHOW_IMG_LIST = 1;
    public static final int SHOW_TREE = 2;
    /**
     * Built while the activity is constructed, so it is bound to the main thread's looper and its
     * messages run there.
     */
    public Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case SHOW_IMG_LIST:
                    showImageListPage();
                    break;
                case SHOW_TREE:
                    treeShow();
                    break;
            }
        }
    };

    /**
     * Example with widthTree 240: the panel's left margin becomes 0, so it shows. The web area
     * gets left 240 and right -240, so it slides right by the panel width without shrinking.
     */
    private void treeShow() {
        System.out.println("treeShow.....");
        ViewUtil.setMargins(treeLeft, 0, 0, 0, 0);
        ViewUtil.setMargins(ll_web_view, widthTree, 0, -widthTree, 0);
    }

    /**
     * Reverses treeShow. With a width of 240 the panel moves to left margin -240, off screen, and
     * the web area returns to zero margins.
     */
    private void treeHide() {
        System.out.println("treeHide.....");
        ViewUtil.setMargins(treeLeft, -widthTree, 0, 0, 0);
        ViewUtil.setMargins(ll_web_view, 0, 0, 0, 0);
    }

    /**
     * Passes the URL string last set by showAppImg under the img_urls extra.
     */
    private void showImageListPage() {
        Intent i = new Intent(this, DetailImageListActivity.class);
        i.putExtra("img_urls", urls_from_page);
        startActivity(i);
    }

    /**
     * Written on the JavaScript thread in showAppImg, then read on the main thread in
     * showImageListPage once the message arrives.
     */
    public String urls_from_page = "";

    class JavaScriptInterface {

        @JavascriptInterface
        public void showAppImg(String urls) {
            System.out.println("urls - > " + urls);
            urls_from_page = urls;
            // Hands off to the main thread, which opens the image list.
            handler.sendEmptyMessage(SHOW_IMG_LIST);
        }

        @JavascriptInterface
        public void showAppCatalog(String id) {
            id_received = id;
            System.out.println("showAppCatalog........");
            // The panel itself is shown on the main thread by treeShow.
            handler.sendEmptyMessage(SHOW_TREE);
        }

        @JavascriptInterface
        public void pageGoTo(String data) {
            System.out.println("str -> " + data);
            // Expects url@@id@@name; for example a@@12@@Name gives URL a, id 12 and name Name.
            String[] strs = data.split("@@");
            EntryEntity entryEntity = new EntryEntity();
            entryEntity.setH5Url(strs[0]);
            entryEntity.setId(strs[1]);
            entryEntity.setName(strs[2]);

            Intent i = new Intent(mContext, DetailActivity.class);
            i.putExtra(KEY_ENTRY, entryEntity);
            // Marks the new screen as chained, so it joins detailHistoryList and gets the home
            // button.
            i.putExtra(KEY_FROM_DETAIL, true);
            startActivity(i);

        }
    }


    /**
     * 显示与隐藏popWindow
     */
    boolean isShow = false;

    /**
     * isShow tracks the panel, so a toolbar tap opens it when it is closed and closes it when it
     * is open.
     */
    private void showSettingsPopUp() {
        isShow = !isShow;
        if (isShow) {
            ll_setting_popup.setVisibility(View.VISIBLE);
            ll_setting_popup_layer.setVisibility(View.VISIBLE);
        } else {
            ll_setting_popup.setVisibility(View.GONE);
            ll_setting_popup_layer.setVisibility(View.GONE);
        }
    }

    private void hideSettingsPopUp() {
        // Also resets isShow, so the next toolbar tap opens the panel instead of toggling it shut.
        isShow = false;
        ll_setting_popup.setVisibility(View.GONE);
        ll_setting_popup_layer.setVisibility(View.GONE);
    }

    private void shoucang() {
        // A favourite already recorded on this device stops here with a notice and no request.
        if (MSharePreference.getInstance().isShoucangEntry("" + entryEntity.getId())) {
            ToastUtil.makeText("已收藏!");
            return;
        }

        MNetWork.getInstance().post("setFavoriteEntry.action", new HashMap<String, String>() {{
            // User fields are sent only when logged in, while the entry and device fields go in
            // every request.
            if (UserUtil.isLogin()) {
                put("userId", "" + userInfo.getUserId());
                put("userName", userInfo.getUserName());
                put("accessToken", userInfo.getAccessToken());
            }
            put("entryId", "" + entryEntity.getId());
            put("entryName", entryEntity.getName());
            put("deviceId", Device.id());
        }}, new MNetWorkListener<String>() {
            @Override
            public void onResponse(String response) {
                BaseResponse res = BaseResponse.fromJson(BaseResponse.class, response);
                if (res.isServiceSuccess()) {
                    ToastUtil.makeText("收藏成功!");
                    iv_shoucang_img.setImageResource(R.drawable.detail_good_pressed);
                    // Adds 1 locally instead of fetching the count again; without base info the
                    // count is not shown yet.
                    if (entryBaseInfo != null) {
                        entryBaseInfo.setFavoriteCount(entryBaseInfo.getFavoriteCount() + 1);
                        tv_shoucang_count.setText("" + entryBaseInfo.getFavoriteCount());
                    }
                    // Stored only after success, so a failed request can be tried again.
                    MSharePreference.getInstance().setShoucangEntry("" + entryEntity.getId());
                } else {
                    ToastUtil.makeText(res.getMessage());
                }
            }

            // Network errors show no message; the icon stays unchanged and a later tap tries
            // again.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

    }

    /**
     * 配置初始化
     */
    private void processSettingsCheck() {
        //夜间模式
        if (SettingsUtil.getNightMode()) {
            night_on.setChecked(true);
        } else {
            night_off.setChecked(true);
        }

        //字体大小
        switch (SettingsUtil.getFontSizeType()) {
            // A saved value matching none of the three cases leaves all three unchecked; the same
            // holds for the image switch below.
            case SettingsUtil.VALUE_FONT_TYPE_SMALL:
                font_small.setChecked(true);
                break;
            case SettingsUtil.VALUE_FONT_TYPE_MIDDLE:
                font_middle.setChecked(true);
                break;
            case SettingsUtil.VALUE_FONT_TYPE_BIG:
                font_big.setChecked(true);
                break;
        }

        //图片有无
        switch (SettingsUtil.getLoadImage()) {
            case SettingsUtil.VALUE_LOAD_IMAGE_ALL:
                load_img_all.setChecked(true);
                break;
            case SettingsUtil.VALUE_LOAD_IMAGE_WIFI:
                load_img_wifi.setChecked(true);
                break;
            case SettingsUtil.VALUE_LOAD_IMAGE_NONE:
                load_img_none.setChecked(true);
                break;
        }

    }

    //评论
    private void comment() {
        // Hands the whole entry to the comment screen under the Entity extra.
        Intent intent = new Intent(mContext, DetailCommentActivity.class);
        intent.putExtra("Entity", entryEntity);
        startActivity(intent);

    }

    /**
     * The success toast is shown once the server confirms the praise; a failure shows its message.
     */
    private void zan() {
        // A praise already stored for this entry stops here with a notice and no request.
        if (MSharePreference.getInstance().isZanDiscovery("" + entryEntity.getId())) {
            ToastUtil.makeText("已点赞!");
            return;
        }
        MNetWork.getInstance().post("praiseEntry.action", new HashMap<String, String>() {{
            put("entryId", "" + entryEntity.getId());
            put("entryName", entryEntity.getName());
            put("deviceId", Device.id());
        }}, new MNetWorkListener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseZan res = ResponseZan.fromJson(ResponseZan.class, response);
                if (res.isServiceSuccess()) {
                    ToastUtil.makeText("点赞成功!");
                    // Stored locally so later taps and reopened screens show the praised state.
                    MSharePreference.getInstance().setZanDiscovery("" + entryEntity.getId());
                    iv_zan_img.setImageResource(R.drawable.detail_zan_pressed);
                    tv_zan_count.setText("1");
                } else {
                    ToastUtil.makeText(res.getMessage());
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike in shoucang, a network error here is reported.
                ToastUtil.makeText(Util.getResString(R.string.msg_network_error));
            }
        });
    }

    /**
     * Static, so it spans screens: true from the start of a download until its page finishes.
     */
    public static boolean downloading = false;

    public void downLoad(final EntryEntity entry) {
        // Set before the load, then cleared in onPageFinished on both the success and the failure
        // path.
        downloading = true;
        try {
            web_view_down.setWebViewClient(new WebViewClient() {
                /** The load failed: the page that finishes is an error page, not the entry. */
                boolean failed;

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Reset at each start, so an error from an earlier load does not fail this
                    // one.
                    failed = false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    System.out.println("finish -> " + url);
                    // An error or certificate failure during the load skips saving, so no error
                    // page is archived.
                    if (failed) {
                        downloading = false;
                        ToastUtil.makeText(Util.getResString(R.string.msg_network_error));
                        return;
                    }
                    // Saves what web_view_down rendered as the archive for entry.
                    WebArchiveUtil.saveArchive(web_view_down, entry);
                    downloading = false;
                    ToastUtil.makeText("下载完成!");
                    iv_down_img.setImageResource(R.drawable.detail_down_normal);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    failed = true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancels the load and marks it failed, so onPageFinished reports an error
                    // instead of saving.
                    handler.cancel();
                    failed = true;
                }
            });
            // Loads the page URL directly with loadUrl, not through processLoadImage.
            web_view_down.loadUrl(entry.getH5Url());
        } catch (Exception e) {
            Log.d("tag", "onCreate", e);
        }
    }

    private void toSearchPage() {
        Intent i=new Intent(mContext,IndexSearchActivity.class);
        startActivity(i);
    }

    /**
     * Static, so any chained screen can call it. It walks from the newest entry back to the
     * oldest, finishing each, then clears the list, so the later onDestroy removals find nothing.
     */
    public static void gotoFirstPage () {
        for (int i = detailHistoryList.size() -1; i >= 0 ; i--) {
            BaseActivity detail = detailHistoryList.get(i);
            if (detail != null) {
                detail.finish();
            }
        }
        detailHistoryList.clear();
    }

    /**
     * Reports the outcome of a Sina share started by showShareSina.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Needs dataList, which is set before any heading can be tapped because the list's adapter is
     * built from it in loadList.
     */
    private void unCheckAll () {
        for (TwoLevelHeadingListEntity e:dataList) {
            e.setChecked(false);
        }
    }

    private void showSharePop () {
        rl_share_pop.setVisibility(View.VISIBLE);
    }

    private void hideSharePop () {
        rl_share_pop.setVisibility(View.GONE);
    }

    private void showShare(String plName) {
        // The sheet closes first, whether or not the share goes ahead.
        hideSharePop();
        // The share text and image come from the base info, so nothing is shared without it.
        if (entryBaseInfo == null) {
            ToastUtil.makeText(Util.getResString(R.string.msg_network_error));
            return;
        }

        // The SDK is initialised on each share, before the OnekeyShare is built.
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，朋友圈附带分享内容
        if (plName.equals(WechatMoments.NAME)) {
            // Example: name Oil and share content Intro give the title Oil-Intro for Moments;
            // other platforms get just Oil.
            oks.setTitle(entryEntity.getName() + "-" + entryBaseInfo.getShareContent());
        } else {
            oks.setTitle(entryEntity.getName());
        }
        // titleUrl是标题的网络链接
        oks.setTitleUrl(entryEntity.getH5Url());
        // text是分享文本
        oks.setText(entryEntity.getName() + "-" +entryBaseInfo.getShareContent());
        // imageUrl是图片的网络路径
        oks.setImageUrl(entryBaseInfo.getShareImage());
        oks.setUrl(entryEntity.getH5Url());
        // comment是对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(entryEntity.getH5Url());

        // 启动分享GUI
        oks.setPlatform(plName);
        // setPlatform above ties the share to the one platform that was tapped.
        oks.show(mContext);
    }

    /*for sina share*/
    private void showShareSina () {
        hideSharePop();
        // Same rule as showShare: the image and text need the base info.
        if (entryBaseInfo == null) {
            ToastUtil.makeText(Util.getResString(R.string.msg_network_error));
            return;
        }
        Config.OpenEditor = true;
        // The image is built from the share image in the base info.
        UMImage image = new UMImage(mContext,entryBaseInfo.getShareImage());
        new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                .setCallback(umShareListener)
                .withTitle(entryEntity.getName())
                .withText(entryEntity.getName() + "-" +entryBaseInfo.getShareContent())
                .withMedia(image)
                .withTargetUrl(entryEntity.getH5Url()).share();
    }


}
