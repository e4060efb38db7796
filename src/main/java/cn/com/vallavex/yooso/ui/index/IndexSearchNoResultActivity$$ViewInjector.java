/*
 * Binds the three text views tv_submit, tv_yousou and tv_chuangjiancitiao from the given source
 * into the activity's fields, and sets all three back to null on reset; findRequiredView fails if
 * any of them is absent from the layout.
 */
package cn.com.vallavex.yooso.ui.index;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class IndexSearchNoResultActivity$$ViewInjector<T extends IndexSearchNoResultActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit'");
    target.tv_submit = finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
    view = finder.findRequiredView(source, R.id.tv_yousou, "field 'tv_yousou'");
    target.tv_yousou = finder.castView(view, R.id.tv_yousou, "field 'tv_yousou'");
    view = finder.findRequiredView(source, R.id.tv_chuangjiancitiao, "field 'tv_chuangjiancitiao'");
    target.tv_chuangjiancitiao = finder.castView(view, R.id.tv_chuangjiancitiao, "field 'tv_chuangjiancitiao'");
  }

  @Override public void reset(T target) {
    target.tv_submit = null;
    target.tv_yousou = null;
    target.tv_chuangjiancitiao = null;
  }
}
