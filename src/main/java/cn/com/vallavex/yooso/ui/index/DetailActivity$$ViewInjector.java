/*
 * Binds each view field of DetailActivity to its view in the layout, and clears those bindings
 * again. inject looks up every id in source through the ButterKnife finder, casts the view to the
 * field's declared type and stores it on target. reset sets the same fields back to null. Lookup
 * and cast failures carry a description naming the field, such as field 'webView'. It sits in
 * DetailActivity's package so it can write that class's package-private fields directly.
 */
package cn.com.vallavex.yooso.ui.index;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

/**
 * T may be DetailActivity or a subclass; either way only the fields declared in DetailActivity are
 * written.
 */
public class DetailActivity$$ViewInjector<T extends DetailActivity> implements ButterKnife.Injector<T> {
    /**
     * source must already hold the inflated layout. findRequiredView fails on a missing id and
     * castView fails on a wrong type, so a field is never quietly left null. Once inject returns,
     * every field it sets is non-null.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused: each pair of lines finds one view, then casts it into its
        // field.
        View view;
        // The reading WebView, which DetailActivity configures, loads and scripts.
        view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
        target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
        // A second WebView used only by downloads, so an offline copy loads apart from the page
        // being read.
        view = finder.findRequiredView(source, R.id.web_view_down, "field 'web_view_down'");
        target.web_view_down = finder.castView(view, R.id.web_view_down, "field 'web_view_down'");
        // The contents panel and the web area are both bound because treeShow and treeHide change
        // the margins of the two together to slide the panel in and out.
        view = finder.findRequiredView(source, R.id.ll_tree_left, "field 'treeLeft'");
        target.treeLeft = finder.castView(view, R.id.ll_tree_left, "field 'treeLeft'");
        view = finder.findRequiredView(source, R.id.ll_web_view, "field 'll_web_view'");
        target.ll_web_view = finder.castView(view, R.id.ll_web_view, "field 'll_web_view'");
        // The settings panel and the layer behind it. DetailActivity always shows and hides the
        // two together, and a tap on the layer closes the panel.
        view = finder.findRequiredView(source, R.id.ll_setting_popup_layer, "field 'll_setting_popup_layer'");
        target.ll_setting_popup_layer = finder.castView(view, R.id.ll_setting_popup_layer, "field 'll_setting_popup_layer'");
        view = finder.findRequiredView(source, R.id.ll_setting_popup, "field 'll_setting_popup'");
        target.ll_setting_popup = finder.castView(view, R.id.ll_setting_popup, "field 'll_setting_popup'");
        // The list of headings; it gets its adapter only after the entry's base info arrives.
        view = finder.findRequiredView(source, R.id.lv_tree, "field 'lv_tree'");
        target.lv_tree = finder.castView(view, R.id.lv_tree, "field 'lv_tree'");
        // Radio buttons for night mode, font size and image loading. processSettingsCheck checks
        // one of each group from the saved settings.
        view = finder.findRequiredView(source, R.id.night_off, "field 'night_off'");
        target.night_off = finder.castView(view, R.id.night_off, "field 'night_off'");
        view = finder.findRequiredView(source, R.id.night_on, "field 'night_on'");
        target.night_on = finder.castView(view, R.id.night_on, "field 'night_on'");
        view = finder.findRequiredView(source, R.id.font_small, "field 'font_small'");
        target.font_small = finder.castView(view, R.id.font_small, "field 'font_small'");
        view = finder.findRequiredView(source, R.id.font_middle, "field 'font_middle'");
        target.font_middle = finder.castView(view, R.id.font_middle, "field 'font_middle'");
        view = finder.findRequiredView(source, R.id.font_big, "field 'font_big'");
        target.font_big = finder.castView(view, R.id.font_big, "field 'font_big'");
        view = finder.findRequiredView(source, R.id.load_img_all, "field 'load_img_all'");
        target.load_img_all = finder.castView(view, R.id.load_img_all, "field 'load_img_all'");
        view = finder.findRequiredView(source, R.id.load_img_wifi, "field 'load_img_wifi'");
        target.load_img_wifi = finder.castView(view, R.id.load_img_wifi, "field 'load_img_wifi'");
        view = finder.findRequiredView(source, R.id.load_img_none, "field 'load_img_none'");
        target.load_img_none = finder.castView(view, R.id.load_img_none, "field 'load_img_none'");
        // Bottom actions. The LinearLayout rows receive the taps, while the separate ImageView
        // fields get their pressed images after success.
        view = finder.findRequiredView(source, R.id.iv_comment, "field 'iv_comment'");
        target.iv_comment = finder.castView(view, R.id.iv_comment, "field 'iv_comment'");
        view = finder.findRequiredView(source, R.id.iv_shoucang, "field 'iv_shoucang'");
        target.iv_shoucang = finder.castView(view, R.id.iv_shoucang, "field 'iv_shoucang'");
        view = finder.findRequiredView(source, R.id.iv_shoucang_img, "field 'iv_shoucang_img'");
        target.iv_shoucang_img = finder.castView(view, R.id.iv_shoucang_img, "field 'iv_shoucang_img'");
        view = finder.findRequiredView(source, R.id.iv_zan, "field 'iv_zan'");
        target.iv_zan = finder.castView(view, R.id.iv_zan, "field 'iv_zan'");
        view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share'");
        target.iv_share = finder.castView(view, R.id.iv_share, "field 'iv_share'");
        view = finder.findRequiredView(source, R.id.iv_down, "field 'iv_down'");
        target.iv_down = finder.castView(view, R.id.iv_down, "field 'iv_down'");
        view = finder.findRequiredView(source, R.id.iv_zan_img, "field 'iv_zan_img'");
        target.iv_zan_img = finder.castView(view, R.id.iv_zan_img, "field 'iv_zan_img'");
        view = finder.findRequiredView(source, R.id.iv_down_img, "field 'iv_down_img'");
        target.iv_down_img = finder.castView(view, R.id.iv_down_img, "field 'iv_down_img'");
        // Back-to-top button, handled by a page script call.
        view = finder.findRequiredView(source, R.id.iv_top, "field 'iv_top'");
        target.iv_top = finder.castView(view, R.id.iv_top, "field 'iv_top'");
        // Share sheet parts: the layer behind it, the four platform rows and Cancel, each routed
        // to DetailActivity.onClick.
        view = finder.findRequiredView(source, R.id.rl_layer_share, "field 'rl_layer_share'");
        target.rl_layer_share = finder.castView(view, R.id.rl_layer_share, "field 'rl_layer_share'");
        view = finder.findRequiredView(source, R.id.ll_friend, "field 'll_friend'");
        target.ll_friend = finder.castView(view, R.id.ll_friend, "field 'll_friend'");
        view = finder.findRequiredView(source, R.id.ll_weixin, "field 'll_weixin'");
        target.ll_weixin = finder.castView(view, R.id.ll_weixin, "field 'll_weixin'");
        view = finder.findRequiredView(source, R.id.ll_sina, "field 'll_sina'");
        target.ll_sina = finder.castView(view, R.id.ll_sina, "field 'll_sina'");
        view = finder.findRequiredView(source, R.id.ll_qq, "field 'll_qq'");
        target.ll_qq = finder.castView(view, R.id.ll_qq, "field 'll_qq'");
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
        target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
        // rl_share_pop is the container whose visibility opens and closes the whole share sheet.
        view = finder.findRequiredView(source, R.id.rl_share_pop, "field 'rl_share_pop'");
        target.rl_share_pop = finder.castView(view, R.id.rl_share_pop, "field 'rl_share_pop'");
        // Count labels. They are written after the base info loads and after a favourite or praise
        // succeeds.
        view = finder.findRequiredView(source, R.id.tv_shoucang_count, "field 'tv_shoucang_count'");
        target.tv_shoucang_count = finder.castView(view, R.id.tv_shoucang_count, "field 'tv_shoucang_count'");
        view = finder.findRequiredView(source, R.id.tv_zan_count, "field 'tv_zan_count'");
        target.tv_zan_count = finder.castView(view, R.id.tv_zan_count, "field 'tv_zan_count'");
    }

    /**
     * Drops every view reference that inject set, in the same order, so the target keeps no views
     * afterwards. Any code that uses one of these fields after reset sees null.
     */
    @Override
    public void reset(T target) {
        target.webView = null;
        target.web_view_down = null;
        target.treeLeft = null;
        target.ll_web_view = null;
        target.ll_setting_popup_layer = null;
        target.ll_setting_popup = null;
        target.lv_tree = null;
        target.night_off = null;
        target.night_on = null;
        target.font_small = null;
        target.font_middle = null;
        target.font_big = null;
        target.load_img_all = null;
        target.load_img_wifi = null;
        target.load_img_none = null;
        target.iv_comment = null;
        target.iv_shoucang = null;
        target.iv_shoucang_img = null;
        target.iv_zan = null;
        target.iv_share = null;
        target.iv_down = null;
        target.iv_zan_img = null;
        target.iv_down_img = null;
        target.iv_top = null;
        target.rl_layer_share = null;
        target.ll_friend = null;
        target.ll_weixin = null;
        target.ll_sina = null;
        target.ll_qq = null;
        target.tv_cancel = null;
        target.rl_share_pop = null;
        target.tv_shoucang_count = null;
        target.tv_zan_count = null;
    }
}
