/*
 * Shows a web page in a WebView beside a left-hand tree panel that can be slid in and out, and
 * lets page JavaScript open native screens. Page scripts call the JSInterface bridge, whose
 * methods store the passed value in a field and post a message to the main-thread handler; the
 * handler then opens the image list or shows the tree. The tree moves by widthTree, a width
 * measured after layout, and the test button sends the last received id back into the page as a
 * JavaScript call.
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
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.ui.common.BaseActivity;
import cn.com.vallavex.yooso.util.ViewUtil;

public class DetailTestActivity extends BaseActivity {

    public static final String TAG = DetailTestActivity.class.getSimpleName();
    public static final int SHOW_TREE = 2;
    @InjectView(R.id.web_view)
    WebView webView;
    public String id_received;
    public static final int SHOW_IMG_LIST = 1;
    @InjectView(R.id.ll_tree_left)
    LinearLayout treeLeft;
    @InjectView(R.id.ll_web_view)
    LinearLayout ll_web_view;
    @InjectView(R.id.btn_test)
    Button btn_test;
    /**
     * Width of the tree panel in pixels. It stays 0 until it is measured, and while it is 0
     * showing or hiding the tree moves nothing.
     */
    int widthTree;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_test_detail);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first layout this can read 0, so the pre-draw listener below replaces it with
        // the laid-out width.
        widthTree = treeLeft.getMeasuredWidth();
        System.out.println("onResume widthTree -> " + widthTree);
        ViewTreeObserver treeObserver = treeLeft.getViewTreeObserver();
        treeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so the width is read once per resume, and returning
                // true lets the frame draw.
                treeLeft.getViewTreeObserver().removeOnPreDrawListener(this);
                System.out.println("onPreDraw width=" + treeLeft.getWidth() + " height=" + treeLeft.getHeight());
                widthTree = treeLeft.getWidth();
                return true;
            }
        });
    }

    public void initView() {

        addToolbarLeft(ViewUtil.createImageView(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        addToolbarRight(ViewUtil.createImageView(R.drawable.ic_search_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                treeShow();
            }
        }));
        addToolbarRight(ViewUtil.createImageView(R.drawable.ic_set_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                treeHide();
            }
        }));

        btn_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("btn...id = " + id_received);
                // Calls the page's scrollToElement with the last id from showAppCatalog, escaped
                // so it stays inside the quoted string. Before any id has arrived the value is
                // null, and it is sent as the text null.
                webView.loadUrl("javascript:scrollToElement('"+toJsStringContent(id_received)+"')");
            }
        });

        WebSettings webSettings = webView.getSettings();
        //支持JS
        webSettings.setJavaScriptEnabled(true);
        //缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setAppCacheEnabled(true);

        //文字大小
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

        // Together with LOAD_NO_CACHE, this makes every launch fetch the page again instead of
        // reusing stored copies.
        webView.clearCache(true);
        webView.clearHistory();



        // Any exception while setting the client, bridge or URL is only logged, and the activity
        // stays open with an empty web view.
        try {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    //证书校验失败时取消访问
                    handler.cancel();
                }

            });

            webView.addJavascriptInterface(new JavaScriptInterface(), "JSInterface");
            // The page comes from the yooso.test.page system property when it is set, and
            // otherwise from the built-in default.
            webView.loadUrl(System.getProperty("yooso.test.page", "http://203.0.113.10:8888/shiyou/index.html"));
        } catch (Exception e) {
            Log.d("tag", "onCreate", e);
        }
    }

    private static String toJsStringContent(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Puts the tree panel at zero margin and offsets the web container by widthTree on one side
     * and by its negative on the other, so the container shifts aside by the panel's width.
     */
    private void treeShow() {
        System.out.println("treeShow.....");
        ViewUtil.setMargins( treeLeft, 0, 0, 0, 0);
        ViewUtil.setMargins( ll_web_view, widthTree, 0, - widthTree, 0);
    }

    /**
     * Pushes the tree panel out with a negative margin of widthTree and returns the web container
     * to zero margins.
     */
    private void treeHide() {
        System.out.println("treeHide.....");
        ViewUtil.setMargins( treeLeft, - widthTree, 0, 0, 0);
        ViewUtil.setMargins( ll_web_view, 0, 0, 0, 0);
    }

    /**
     * The handler is created on the main thread along with the activity. Messages that the bridge
     * sends from the WebView's JavaScript thread are therefore handled where views and
     * startActivity can be used.
     */
    public Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what){
                case SHOW_IMG_LIST:
                    showImageListPage();
                    break;
                case SHOW_TREE:
                    treeShow();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Latest URL list passed by showAppImg, forwarded unchanged as the img_urls extra.
     */
    public String urls_from_page = "";
    private void showImageListPage() {
        Intent intent = new Intent(this, DetailImageListActivity.class);
        intent.putExtra("img_urls", urls_from_page);
        startActivity(intent);
    }

    class JavaScriptInterface {
        @JavascriptInterface
        public void showAppImg(String urls) {
            System.out.println("urls - > " + urls);
            // Stored before the message is sent, so showImageListPage, which runs later on the
            // main thread, reads this value.
            urls_from_page = urls;
            handler.sendEmptyMessage(SHOW_IMG_LIST);
        }

        @JavascriptInterface
        public void showAppCatalog(String id) {
            id_received = id;
            System.out.println("showAppCatalog........");
            handler.sendEmptyMessage(SHOW_TREE);

        }
    }
}
