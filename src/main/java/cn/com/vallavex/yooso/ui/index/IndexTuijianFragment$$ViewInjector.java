/*
 * Binds the pull-to-refresh layout refresh_view and the list view list_view from the given source
 * into the fragment's fields, and nulls both on reset; findRequiredView fails if either id is
 * missing.
 */
package cn.com.vallavex.yooso.ui.index;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class IndexTuijianFragment$$ViewInjector<T extends IndexTuijianFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
  }

  @Override public void reset(T target) {
    target.refresh_view = null;
    target.list_view = null;
  }
}
