/*
 * Binds the ImageView iv_view_pager and the TextView btn_to_main from the given source into the
 * fragment's fields, and nulls both on reset; findRequiredView fails if either id is missing.
 */
package cn.com.vallavex.yooso.ui.index;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class WelcomeViewPagerFragment$$ViewInjector<T extends WelcomeViewPagerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_view_pager, "field 'iv_view_pager'");
    target.iv_view_pager = finder.castView(view, R.id.iv_view_pager, "field 'iv_view_pager'");
    view = finder.findRequiredView(source, R.id.btn_to_main, "field 'btn_to_main'");
    target.btn_to_main = finder.castView(view, R.id.btn_to_main, "field 'btn_to_main'");
  }

  @Override public void reset(T target) {
    target.iv_view_pager = null;
    target.btn_to_main = null;
  }
}
