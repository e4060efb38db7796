/*
 * Binds the five views of the favourites layout into the matching fields of the fragment and
 * clears them again. inject looks each id up in source through the Finder, which is given the
 * field name to report if the view is missing, then casts the view to the field's declared type.
 * reset nulls the same five fields so the fragment no longer holds them.
 */
package cn.com.vallavex.yooso.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class MineShoucangFragment$$ViewInjector<T extends MineShoucangFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
    view = finder.findRequiredView(source, R.id.rl_edit_top, "field 'rl_edit_top'");
    target.rl_edit_top = finder.castView(view, R.id.rl_edit_top, "field 'rl_edit_top'");
    view = finder.findRequiredView(source, R.id.tv_check_all, "field 'tv_check_all'");
    target.tv_check_all = finder.castView(view, R.id.tv_check_all, "field 'tv_check_all'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
  }

  @Override public void reset(T target) {
    target.refresh_view = null;
    target.list_view = null;
    target.rl_edit_top = null;
    target.tv_check_all = null;
    target.tv_delete = null;
  }
}
