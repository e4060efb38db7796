/*
 * ButterKnife binding for the offline-downloads screen: inject finds each required view (the
 * pull-to-refresh container, the list and the web view) by id and casts it into the matching
 * activity field, and reset sets all three back to null.
 */
package cn.com.vallavex.yooso.ui.person;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class OffLineDownActivity$$ViewInjector<T extends OffLineDownActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description text if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
  }

  @Override public void reset(T target) {
    target.refresh_view = null;
    target.list_view = null;
    target.webView = null;
  }
}
