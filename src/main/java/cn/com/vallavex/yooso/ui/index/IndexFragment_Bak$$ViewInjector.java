/*
 * Binds the views of IndexFragment_Bak's layout to its fields and later clears them again. inject
 * looks up each of thirteen IDs in the source through the finder, casts each view to the field's
 * type and assigns it. reset sets the same thirteen fields back to null. The fragment's initView
 * dereferences these fields, so they must be bound before it runs.
 */
package cn.com.vallavex.yooso.ui.index;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class IndexFragment_Bak$$ViewInjector<T extends IndexFragment_Bak> implements ButterKnife.Injector<T> {
    /**
     * Each field takes two finder calls. findRequiredView fetches the view by ID from source and
     * fails when it is absent, naming the quoted field in its message. castView then converts the
     * view to the field's declared type. One local view variable is reused for every lookup, so
     * the order of the pairs does not matter.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
      target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'");
      view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
      target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
      view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
      target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
      view = finder.findRequiredView(source, R.id.lv_index, "field 'lv_index'");
      target.lv_index = finder.castView(view, R.id.lv_index, "field 'lv_index'");
      view = finder.findRequiredView(source, R.id.rl_search_area, "field 'rl_search_area'");
      target.rl_search_area = finder.castView(view, R.id.rl_search_area, "field 'rl_search_area'");
      view = finder.findRequiredView(source, R.id.tv_index_search, "field 'tv_index_search'");
      target.tv_index_search = finder.castView(view, R.id.tv_index_search, "field 'tv_index_search'");
      view = finder.findRequiredView(source, R.id.rl_benzhoutuijian, "field 'rl_benzhoutuijian'");
      target.rl_benzhoutuijian = finder.castView(view, R.id.rl_benzhoutuijian, "field 'rl_benzhoutuijian'");
      view = finder.findRequiredView(source, R.id.rl_zuiduotuijian, "field 'rl_zuiduotuijian'");
      target.rl_zuiduotuijian = finder.castView(view, R.id.rl_zuiduotuijian, "field 'rl_zuiduotuijian'");
      view = finder.findRequiredView(source, R.id.rl_zhihuichuangxin, "field 'rl_zhihuichuangxin'");
      target.rl_zhihuichuangxin = finder.castView(view, R.id.rl_zhihuichuangxin, "field 'rl_zhihuichuangxin'");
      view = finder.findRequiredView(source, R.id.rl_suibiankankan, "field 'rl_suibiankankan'");
      target.rl_suibiankankan = finder.castView(view, R.id.rl_suibiankankan, "field 'rl_suibiankankan'");
      view = finder.findRequiredView(source, R.id.content, "field 'content'");
      target.content = finder.castView(view, R.id.content, "field 'content'");
      view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
      target.loading = finder.castView(view, R.id.loading, "field 'loading'");
      view = finder.findRequiredView(source, R.id.tv_view_page_title, "field 'tv_view_page_title'");
      target.tv_view_page_title = finder.castView(view, R.id.tv_view_page_title, "field 'tv_view_page_title'");
    }

    /**
     * Nulls exactly the fields that inject assigned, dropping the fragment's references to the old
     * view hierarchy. Any use of them before the next inject would see null.
     */
    @Override public void reset(T target) {
      target.view_pager = null;
      target.indicator = null;
      target.refresh_view = null;
      target.lv_index = null;
      target.rl_search_area = null;
      target.tv_index_search = null;
      target.rl_benzhoutuijian = null;
      target.rl_zuiduotuijian = null;
      target.rl_zhihuichuangxin = null;
      target.rl_suibiankankan = null;
      target.content = null;
      target.loading = null;
      target.tv_view_page_title = null;
    }
  }
