/*
 * ButterKnife binding for the my-discoveries screen: inject finds five required views by id
 * (refresh container, list, avatar row, avatar image and user-name text) and casts each into the
 * activity field of the same name, and reset nulls all five.
 */
package cn.com.vallavex.yooso.ui.person;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class PersonMyFindActivity$$ViewInjector<T extends PersonMyFindActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its description text if the layout lacks that id, so the activity's
    // fields are all set once inject returns.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.castView(view, R.id.list_view, "field 'list_view'");
    view = finder.findRequiredView(source, R.id.rl_avatar, "field 'rl_avatar'");
    target.rl_avatar = finder.castView(view, R.id.rl_avatar, "field 'rl_avatar'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
  }

  @Override public void reset(T target) {
    target.refresh_view = null;
    target.list_view = null;
    target.rl_avatar = null;
    target.iv_avatar = null;
    target.tv_user_name = null;
  }
}
