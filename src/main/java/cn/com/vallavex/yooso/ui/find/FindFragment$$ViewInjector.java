/*
 * Binds the two view fields of FindFragment. inject finds each required view by id in the source,
 * casts it to the field's type and stores it on the target. reset sets both fields back to null.
 */
package cn.com.vallavex.yooso.ui.find;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class FindFragment$$ViewInjector<T extends cn.com.vallavex.yooso.ui.find.FindFragment > implements ButterKnife.Injector<T>  {

    @Override 
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
        target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
        view = finder.findRequiredView(source, R.id.lv_find, "field 'lv_find'");
        target.lv_find = finder.castView(view, R.id.lv_find, "field 'lv_find'");
    }

    @Override 
    public void reset(T target) {
        target.refresh_view = null;
        target.lv_find = null;
    }
}
