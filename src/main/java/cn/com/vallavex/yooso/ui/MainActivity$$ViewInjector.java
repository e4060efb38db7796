/*
 * Binds the sixteen views that MainActivity's annotated fields name. inject looks up each view by
 * its resource id inside source, casts it to the field's declared type and stores it on target;
 * reset later sets the same fields back to null. The fields come in groups of three per tab
 * (container layout, label text, icon) for five tabs, plus the bottom bar layout. MainActivity's
 * init and tab-switching code dereference these fields, so inject must run before that code and
 * reset only once the views are no longer used.
 */
package cn.com.vallavex.yooso.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class MainActivity$$ViewInjector<T extends cn.com.vallavex.yooso.ui.MainActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup goes through findRequiredView, so if the layout lacks one of these ids the
   * binding fails with the quoted field name in its message rather than leaving that field null.
   * The lookups run in field order, so a failure part way through leaves the earlier fields
   * already set.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_tab_index, "field 'layout_tab_index'");
    target.layout_tab_index = finder.castView(view, R.id.layout_tab_index, "field 'layout_tab_index'");
    view = finder.findRequiredView(source, R.id.tv_tab_index, "field 'tv_tab_index'");
    target.tv_tab_index = finder.castView(view, R.id.tv_tab_index, "field 'tv_tab_index'");
    view = finder.findRequiredView(source, R.id.iv_tab_index, "field 'iv_tab_index'");
    target.iv_tab_index = finder.castView(view, R.id.iv_tab_index, "field 'iv_tab_index'");
    view = finder.findRequiredView(source, R.id.layout_tab_category, "field 'layout_tab_category'");
    target.layout_tab_category = finder.castView(view, R.id.layout_tab_category, "field 'layout_tab_category'");
    view = finder.findRequiredView(source, R.id.tv_tab_category, "field 'tv_tab_category'");
    target.tv_tab_category = finder.castView(view, R.id.tv_tab_category, "field 'tv_tab_category'");
    view = finder.findRequiredView(source, R.id.iv_tab_category, "field 'iv_tab_category'");
    target.iv_tab_category = finder.castView(view, R.id.iv_tab_category, "field 'iv_tab_category'");
    view = finder.findRequiredView(source, R.id.layout_tab_find, "field 'layout_tab_find'");
    target.layout_tab_find = finder.castView(view, R.id.layout_tab_find, "field 'layout_tab_find'");
    view = finder.findRequiredView(source, R.id.tv_tab_find, "field 'tv_tab_find'");
    target.tv_tab_find = finder.castView(view, R.id.tv_tab_find, "field 'tv_tab_find'");
    view = finder.findRequiredView(source, R.id.iv_tab_find, "field 'iv_tab_find'");
    target.iv_tab_find = finder.castView(view, R.id.iv_tab_find, "field 'iv_tab_find'");
    view = finder.findRequiredView(source, R.id.layout_tab_mine, "field 'layout_tab_mine'");
    target.layout_tab_mine = finder.castView(view, R.id.layout_tab_mine, "field 'layout_tab_mine'");
    view = finder.findRequiredView(source, R.id.tv_tab_mine, "field 'tv_tab_mine'");
    target.tv_tab_mine = finder.castView(view, R.id.tv_tab_mine, "field 'tv_tab_mine'");
    view = finder.findRequiredView(source, R.id.iv_tab_mine, "field 'iv_tab_mine'");
    target.iv_tab_mine = finder.castView(view, R.id.iv_tab_mine, "field 'iv_tab_mine'");
    view = finder.findRequiredView(source, R.id.layout_tab_person, "field 'layout_tab_person'");
    target.layout_tab_person = finder.castView(view, R.id.layout_tab_person, "field 'layout_tab_person'");
    view = finder.findRequiredView(source, R.id.tv_tab_person, "field 'tv_tab_person'");
    target.tv_tab_person = finder.castView(view, R.id.tv_tab_person, "field 'tv_tab_person'");
    view = finder.findRequiredView(source, R.id.iv_tab_person, "field 'iv_tab_person'");
    target.iv_tab_person = finder.castView(view, R.id.iv_tab_person, "field 'iv_tab_person'");
    // The bottom bar is bound last; MainActivity's hideBottom and showBottom resize it through
    // this field.
    view = finder.findRequiredView(source, R.id.layout_main_bottom, "field 'layout_main_bottom'");
    target.layout_main_bottom = finder.castView(view, R.id.layout_main_bottom, "field 'layout_main_bottom'");
  }

  @Override public void reset(T target) {
    target.layout_tab_index = null;
    target.tv_tab_index = null;
    target.iv_tab_index = null;
    target.layout_tab_category = null;
    target.tv_tab_category = null;
    target.iv_tab_category = null;
    target.layout_tab_find = null;
    target.tv_tab_find = null;
    target.iv_tab_find = null;
    target.layout_tab_mine = null;
    target.tv_tab_mine = null;
    target.iv_tab_mine = null;
    target.layout_tab_person = null;
    target.tv_tab_person = null;
    target.iv_tab_person = null;
    target.layout_main_bottom = null;
  }
}
