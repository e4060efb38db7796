/*
 * Binds the MImageView with id iv_view_pager from the given source into the fragment's field, and
 * nulls it on reset; findRequiredView fails if the layout lacks it.
 */
package cn.com.vallavex.yooso.ui.index;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class IndexViewPagerFragment$$ViewInjector<T extends IndexViewPagerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_view_pager, "field 'iv_view_pager'");
    target.iv_view_pager = finder.castView(view, R.id.iv_view_pager, "field 'iv_view_pager'");
  }

  @Override public void reset(T target) {
    target.iv_view_pager = null;
  }
}
