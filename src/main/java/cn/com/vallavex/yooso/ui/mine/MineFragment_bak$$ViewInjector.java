/*
 * Binds the three views MineFragment_bak uses: rl_my_shoucang, rl_my_create and btn_login. It
 * throws if any id is missing from the source or has the wrong type. reset nulls the same three
 * fields.
 */
package cn.com.vallavex.yooso.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class MineFragment_bak$$ViewInjector<T extends cn.com.vallavex.yooso.ui.mine.MineFragment_bak> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_my_shoucang, "field 'rl_my_shoucang'");
    target.rl_my_shoucang = finder.castView(view, R.id.rl_my_shoucang, "field 'rl_my_shoucang'");
    view = finder.findRequiredView(source, R.id.rl_my_create, "field 'rl_my_create'");
    target.rl_my_create = finder.castView(view, R.id.rl_my_create, "field 'rl_my_create'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
  }

  /**
   * Must stay in step with inject, clearing every field that inject sets.
   */
  @Override public void reset(T target) {
    target.rl_my_shoucang = null;
    target.rl_my_create = null;
    target.btn_login = null;
  }
}
