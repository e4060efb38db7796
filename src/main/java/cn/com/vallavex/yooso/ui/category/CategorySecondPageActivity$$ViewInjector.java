/*
 * Binds the category second-page activity's views to its fields, and later clears them. inject
 * looks up each of fifteen views by resource id in the given source, casts each to its field's
 * declared type and stores it on the target. reset sets the same fifteen fields back to null. The
 * activity's @InjectView fields must match these ids, and inject must run before any of those
 * fields is used.
 */
package cn.com.vallavex.yooso.ui.category;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

import com.jingchen.pulltorefresh.PullToRefreshLayout;

/**
 * The generic bound lets this injector serve CategorySecondPageActivity or a subclass. It writes
 * the fields directly, so they cannot be private.
 */
public class CategorySecondPageActivity$$ViewInjector<T extends CategorySecondPageActivity> implements ButterKnife.Injector<T> {
  /**
   * finder decides how views are looked up in source. Each pair of lines reuses the single view
   * local: it finds the view, then casts it into the field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout has no view with this id.
    // A missing id therefore stops injection at this field instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    // castView converts the view to the target field's type. A view of the wrong class in the
    // layout fails here, with the same description naming the field.
    target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
    view = finder.findRequiredView(source, R.id.tv_title_show, "field 'tv_title_show'");
    target.tv_title_show = finder.castView(view, R.id.tv_title_show, "field 'tv_title_show'");
    view = finder.findRequiredView(source, R.id.ll_setting_popup_layer, "field 'll_setting_popup_layer'");
    target.ll_setting_popup_layer = finder.castView(view, R.id.ll_setting_popup_layer, "field 'll_setting_popup_layer'");
    view = finder.findRequiredView(source, R.id.ll_setting_popup, "field 'll_setting_popup'");
    target.ll_setting_popup = finder.castView(view, R.id.ll_setting_popup, "field 'll_setting_popup'");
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
    view = finder.findRequiredView(source, R.id.tip_text, "field 'tip_text'");
    target.tip_text = finder.castView(view, R.id.tip_text, "field 'tip_text'");
  }

  /**
   * Reverses inject for the same fifteen fields, so the target no longer holds view references.
   * Any use of these fields after this call gives null.
   */
  @Override public void reset(T target) {
    target.refresh_view = null;
    target.list_view = null;
    target.tv_count = null;
    target.tv_title_show = null;
    target.ll_setting_popup_layer = null;
    target.ll_setting_popup = null;
    target.night_off = null;
    target.night_on = null;
    target.font_small = null;
    target.font_middle = null;
    target.font_big = null;
    target.load_img_all = null;
    target.load_img_wifi = null;
    target.load_img_none = null;
    target.tip_text = null;
  }
}
