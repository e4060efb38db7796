/*
 * Binds IndexFragment's pull-to-refresh layout, list, search area, search label, content area and
 * loading area to the views with the matching ids, and nulls them on reset. Every lookup is
 * required, and each view is cast to the field's declared type, so a missing id or a view of
 * another type fails inject with the field name from its description string.
 */
package cn.com.vallavex.yooso.ui.index;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

public class IndexFragment$$ViewInjector<T extends IndexFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.lv_index, "field 'lv_index'");
    target.lv_index = finder.castView(view, R.id.lv_index, "field 'lv_index'");
    view = finder.findRequiredView(source, R.id.rl_search_area, "field 'rl_search_area'");
    target.rl_search_area = finder.castView(view, R.id.rl_search_area, "field 'rl_search_area'");
    view = finder.findRequiredView(source, R.id.tv_index_search, "field 'tv_index_search'");
    target.tv_index_search = finder.castView(view, R.id.tv_index_search, "field 'tv_index_search'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading, "field 'loading'");
  }

  /**
   * Clears the six fields set by inject, in the same order, dropping the fragment's references to
   * the old view hierarchy.
   */
  @Override public void reset(T target) {
    target.refresh_view = null;
    target.lv_index = null;
    target.rl_search_area = null;
    target.tv_index_search = null;
    target.content = null;
    target.loading = null;
  }
}
