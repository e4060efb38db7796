/*
 * Binds the seven views of MineFragment's layout to its fields and clears them again. inject looks
 * up each id in the source through the ButterKnife finder and casts it to the field's declared
 * type. reset sets the same seven fields back to null so the fragment no longer holds those views.
 */
package cn.com.vallavex.yooso.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class MineFragment$$ViewInjector<T extends cn.com.vallavex.yooso.ui.mine.MineFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and castView throws if the view is
    // not of the field's type, so the layout must carry every one of these ids with matching view
    // classes.
    view = finder.findRequiredView(source, R.id.rl_my_shoucang, "field 'rl_my_shoucang'");
    target.rl_my_shoucang = finder.castView(view, R.id.rl_my_shoucang, "field 'rl_my_shoucang'");
    view = finder.findRequiredView(source, R.id.rl_my_create, "field 'rl_my_create'");
    target.rl_my_create = finder.castView(view, R.id.rl_my_create, "field 'rl_my_create'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    view = finder.findRequiredView(source, R.id.ll_login_area, "field 'll_login_area'");
    target.ll_login_area = finder.castView(view, R.id.ll_login_area, "field 'll_login_area'");
    view = finder.findRequiredView(source, R.id.rl_person_wodefaxian, "field 'rl_person_wodefaxian'");
    target.rl_person_wodefaxian = finder.castView(view, R.id.rl_person_wodefaxian, "field 'rl_person_wodefaxian'");
    view = finder.findRequiredView(source, R.id.rl_person_lixianxiazai, "field 'rl_person_lixianxiazai'");
    target.rl_person_lixianxiazai = finder.castView(view, R.id.rl_person_lixianxiazai, "field 'rl_person_lixianxiazai'");
    view = finder.findRequiredView(source, R.id.rl_person_liulanlishi, "field 'rl_person_liulanlishi'");
    target.rl_person_liulanlishi = finder.castView(view, R.id.rl_person_liulanlishi, "field 'rl_person_liulanlishi'");
  }

  /**
   * Nulls exactly the fields inject assigned, so adding a bound field means adding a line to both
   * methods.
   */
  @Override public void reset(T target) {
    target.rl_my_shoucang = null;
    target.rl_my_create = null;
    target.btn_login = null;
    target.ll_login_area = null;
    target.rl_person_wodefaxian = null;
    target.rl_person_lixianxiazai = null;
    target.rl_person_liulanlishi = null;
  }
}
