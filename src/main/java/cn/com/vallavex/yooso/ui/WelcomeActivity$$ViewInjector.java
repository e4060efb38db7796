/*
 * Binds WelcomeActivity's pager, page indicator and indicator area by resource id through required
 * lookups, so a missing id fails the binding with the quoted field name. reset clears exactly the
 * three fields that inject sets.
 */
package cn.com.vallavex.yooso.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class WelcomeActivity$$ViewInjector<T extends cn.com.vallavex.yooso.ui.WelcomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.indicator_area, "field 'indicator_area'");
    target.indicator_area = finder.castView(view, R.id.indicator_area, "field 'indicator_area'");
  }

  @Override public void reset(T target) {
    target.view_pager = null;
    target.indicator = null;
    target.indicator_area = null;
  }
}
