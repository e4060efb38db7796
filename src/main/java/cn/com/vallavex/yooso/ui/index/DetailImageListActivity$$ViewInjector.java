/*
 * Binds the list and the single image view that DetailImageListActivity switches between. inject
 * finds each required view by id, casts it and stores it on the target. reset sets both fields to
 * null.
 */
package cn.com.vallavex.yooso.ui.index;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class DetailImageListActivity$$ViewInjector<T extends cn.com.vallavex.yooso.ui.index.DetailImageListActivity > implements ButterKnife.Injector<T>  {

    @Override 
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_detail_list, "field 'lv_detail_list'");
        target.lv_detail_list = finder.castView(view, R.id.lv_detail_list, "field 'lv_detail_list'");
        view = finder.findRequiredView(source, R.id.iv_one_only, "field 'iv_one_only'");
        target.iv_one_only = finder.castView(view, R.id.iv_one_only, "field 'iv_one_only'");
    }

    @Override 
    public void reset(T target) {
        target.lv_detail_list = null;
        target.iv_one_only = null;
    }
}
