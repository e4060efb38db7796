/*
 * Binds the list view with id lv_index_search_mohu from the given source into the activity's
 * field, and clears that field again on reset; findRequiredView fails when the layout lacks the
 * view.
 */
package cn.com.vallavex.yooso.ui.index;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class IndexSearchMohuActivity$$ViewInjector<T extends IndexSearchMohuActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_index_search_mohu, "field 'lv_index_search_mohu'");
    target.lv_index_search_mohu = finder.castView(view, R.id.lv_index_search_mohu, "field 'lv_index_search_mohu'");
  }

  @Override public void reset(T target) {
    target.lv_index_search_mohu = null;
  }
}
