/*
 * Binds the five views of IndexSearchActivity's layout to its fields: the cancel/search button,
 * the clear-history text, the history list, the input box and the delete icon. reset nulls the
 * same five fields.
 */
package cn.com.vallavex.yooso.ui.index;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class IndexSearchActivity$$ViewInjector<T extends IndexSearchActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup requires the view to exist and casts it to the field's type. The activity's
     * initView dereferences all five, so each must be bound by then.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.tv_cancel_search, "field 'tv_cancel_search'");
      target.tv_cancel_search = finder.castView(view, R.id.tv_cancel_search, "field 'tv_cancel_search'");
      view = finder.findRequiredView(source, R.id.tv_clear_history, "field 'tv_clear_history'");
      target.tv_clear_history = finder.castView(view, R.id.tv_clear_history, "field 'tv_clear_history'");
      view = finder.findRequiredView(source, R.id.lv_index_search_history, "field 'lv_index_search_history'");
      target.lv_index_search_history = finder.castView(view, R.id.lv_index_search_history, "field 'lv_index_search_history'");
      view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
      target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
      view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'");
      target.iv_delete = finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
    }

    @Override public void reset(T target) {
      target.tv_cancel_search = null;
      target.tv_clear_history = null;
      target.lv_index_search_history = null;
      target.et_search = null;
      target.iv_delete = null;
    }
  }
