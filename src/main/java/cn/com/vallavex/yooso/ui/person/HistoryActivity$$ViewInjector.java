/*
 * ButterKnife view binding for the browsing-history screen: inject looks up the required list_view
 * by id and casts it into the activity field, and reset clears that field again.
 */
package cn.com.vallavex.yooso.ui.person;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class HistoryActivity$$ViewInjector<T extends HistoryActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
  }

  @Override public void reset(T target) {
    target.list_view = null;
  }
}
