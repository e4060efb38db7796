/*
 * Binds the four views that FindDetailActivity uses by field to views found by id in the given
 * source, and clears them again. inject looks up each id as a required view and casts it to the
 * field's declared type. reset sets the same four fields back to null.
 */
package cn.com.vallavex.yooso.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class FindDetailActivity$$ViewInjector<T extends FindDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup passes a description naming the field, so if the layout lacks the id,
    // ButterKnife's error names the field that could not be bound.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
    view = finder.findRequiredView(source, R.id.iv_submit, "field 'iv_submit'");
    target.iv_submit = finder.castView(view, R.id.iv_submit, "field 'iv_submit'");
    view = finder.findRequiredView(source, R.id.et_comment, "field 'et_comment'");
    target.et_comment = finder.castView(view, R.id.et_comment, "field 'et_comment'");
  }

  @Override public void reset(T target) {
    target.refresh_view = null;
    target.list_view = null;
    target.iv_submit = null;
    target.et_comment = null;
  }
}
