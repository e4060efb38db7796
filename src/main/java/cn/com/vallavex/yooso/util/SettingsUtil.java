/*
 * Stores three display settings under string keys through MSharePreference and applies them to a
 * WebView. Each setting has a getter and a setter. The process methods read the stored value and
 * then either call a page JavaScript function through a javascript: URL or choose which page URL
 * to load.
 */
package cn.com.vallavex.yooso.util;

import android.webkit.WebView;

import cn.com.vallavex.yooso.db.MSharePreference;

import com.m.base.network.MNetWork;

public class SettingsUtil {

    // //////////////////////////////////////////////////////////////////
    // 昼夜模式
    // //////////////////////////////////////////////////////////////////

    public static final String KEY_NIGHT = "night";

    public static boolean getNightMode() {
        // The value used when nothing is stored comes from MSharePreference.getBooleanValue.
        return MSharePreference.getInstance().getBooleanValue(KEY_NIGHT);
    }

    public static void setNightMode(boolean isNight) {
        MSharePreference.getInstance().setBooleanValue(KEY_NIGHT, isNight);
    }

    public static void processNightModel(WebView webView) {
        if (getNightMode()) {
            // The loaded page supplies _night and _day; these calls change no stored value.
            webView.loadUrl("javascript:_night()");
        } else {
            webView.loadUrl("javascript:_day()");
        }
    }

    // //////////////////////////////////////////////////////////////////
    // 字体大小
    // //////////////////////////////////////////////////////////////////

    public static final String KEY_FONT_SIZE = "font_size";
    public static final int VALUE_FONT_TYPE_SMALL = 1;
    public static final int VALUE_FONT_TYPE_MIDDLE = 2;
    public static final int VALUE_FONT_TYPE_BIG = 3;

    public static int getFontSizeType() {
        // Nothing stored reads as VALUE_FONT_TYPE_MIDDLE.
        return MSharePreference.getInstance().getIntValue(KEY_FONT_SIZE, VALUE_FONT_TYPE_MIDDLE);
    }

    public static void setFontSizeType(int fontType) {
        MSharePreference.getInstance().setIntValue(KEY_FONT_SIZE, fontType);
    }

    public static void processFontSize(WebView webView) {
        // A stored value outside 1 to 3 matches no case, and no script runs.
        switch (getFontSizeType()) {
            case VALUE_FONT_TYPE_SMALL:
                webView.loadUrl("javascript:_fontMin()");
                break;
            case VALUE_FONT_TYPE_MIDDLE:
                webView.loadUrl("javascript:_fontMiddle()");
                break;
            case VALUE_FONT_TYPE_BIG:
                webView.loadUrl("javascript:_fontMax()");
                break;
        }
    }

    // //////////////////////////////////////////////////////////////////
    // 加载图片
    // //////////////////////////////////////////////////////////////////

    public static final String KEY_LOAD_IMAGE = "load_image";
    public static final int VALUE_LOAD_IMAGE_ALL = 1;
    public static final int VALUE_LOAD_IMAGE_WIFI = 2;
    public static final int VALUE_LOAD_IMAGE_NONE = 3;

    public static int getLoadImage() {
        // Nothing stored reads as VALUE_LOAD_IMAGE_ALL, so images load by default.
        return MSharePreference.getInstance().getIntValue(KEY_LOAD_IMAGE, VALUE_LOAD_IMAGE_ALL);
    }

    public static void setLoadImage(int loadImageType) {
        MSharePreference.getInstance().setIntValue(KEY_LOAD_IMAGE, loadImageType);
    }

    /***
     * 无图模式需要将getAppH5Page 改为getAppH5Page-NoImg
     *
     * @param webView
     * @param h5Url
     */
    public static void processLoadImage(WebView webView, String h5Url) {
        System.out.println("h5Url -> " + h5Url);
        // Only ALL, or WIFI while on Wi-Fi, loads h5Url unchanged; NONE and any unknown stored
        // value fall to the last branch.
        if (getLoadImage() == SettingsUtil.VALUE_LOAD_IMAGE_ALL) {
            // 加载网络图片
            webView.loadUrl(h5Url);
        } else if (getLoadImage() == SettingsUtil.VALUE_LOAD_IMAGE_WIFI) {
            // Wi-Fi is checked at call time, so the same setting can give different pages as the
            // connection changes.
            if (MNetWork.getInstance().isWifi()) {
                // 加载Wi-Fi图片
                webView.loadUrl(h5Url);
            } else {
                // 无图模式
                h5Url = h5Url.replace("getAppH5Page", "getAppH5Page-NoImg");
                System.out.println("h5Url -> " + h5Url);
                webView.loadUrl(h5Url);
            }
        } else {
            // 无图模式
            h5Url = h5Url.replace("getAppH5Page", "getAppH5Page-NoImg");
            // The print shows the rewritten URL, for example host/getAppH5Page?id=7 has become
            // host/getAppH5Page-NoImg?id=7; replace changes every occurrence, and a URL without
            // that text loads unchanged.
            System.out.println("h5Url -> " + h5Url);
            webView.loadUrl(h5Url);
        }
    }

}
