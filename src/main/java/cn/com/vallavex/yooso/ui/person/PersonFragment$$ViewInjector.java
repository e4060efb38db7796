/*
 * Binds the person screen's views to PersonFragment's fields and later clears them. inject() looks
 * up each of the 17 layout ids in the given source, casts the result to the field's declared type
 * and assigns it directly to the fragment. reset() nulls the same 17 fields. The two methods must
 * list the same fields, and inject() must run before any code reads them.
 */
package cn.com.vallavex.yooso.ui.person;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

/**
 * Assigns the target's fields directly, so every bound field in PersonFragment must be visible
 * from this package, which is why those fields have default access there.
 */
public class PersonFragment$$ViewInjector<T extends cn.com.vallavex.yooso.ui.person.PersonFragment>
    implements ButterKnife.Injector<T> {
  /**
   * Fills the fields in declaration order. If any id is missing from source, findRequiredView
   * fails right away, and no later field is bound in that call. Each description string names the
   * field for that error message. castView casts to the field's type, so a layout element of the
   * wrong class also stops injection here.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local view is reused for every lookup. It holds only the latest result and is never
    // read after the cast that follows it.
    view = finder.findRequiredView(source, R.id.rl_person_wodefaxian, "field 'rl_person_wodefaxian'");
    target.rl_person_wodefaxian = finder.castView(view, R.id.rl_person_wodefaxian, "field 'rl_person_wodefaxian'");
    view = finder.findRequiredView(source, R.id.rl_person_shezhi, "field 'rl_person_shezhi'");
    target.rl_person_shezhi = finder.castView(view, R.id.rl_person_shezhi, "field 'rl_person_shezhi'");
    view = finder.findRequiredView(source, R.id.rl_person_wanshanziliao, "field 'rl_person_wanshanziliao'");
    target.rl_person_wanshanziliao = finder.castView(view, R.id.rl_person_wanshanziliao, "field 'rl_person_wanshanziliao'");
    view = finder.findRequiredView(source, R.id.rl_person_lixianxiazai, "field 'rl_person_lixianxiazai'");
    target.rl_person_lixianxiazai = finder.castView(view, R.id.rl_person_lixianxiazai, "field 'rl_person_lixianxiazai'");
    view = finder.findRequiredView(source, R.id.rl_person_liulanlishi, "field 'rl_person_liulanlishi'");
    target.rl_person_liulanlishi = finder.castView(view, R.id.rl_person_liulanlishi, "field 'rl_person_liulanlishi'");
    view = finder.findRequiredView(source, R.id.rl_person_xinbanbenjiance, "field 'rl_person_xinbanbenjiance'");
    target.rl_person_xinbanbenjiance = finder.castView(view, R.id.rl_person_xinbanbenjiance, "field 'rl_person_xinbanbenjiance'");
    view = finder.findRequiredView(source, R.id.rl_person_yijianfankui, "field 'rl_person_yijianfankui'");
    target.rl_person_yijianfankui = finder.castView(view, R.id.rl_person_yijianfankui, "field 'rl_person_yijianfankui'");
    view = finder.findRequiredView(source, R.id.rl_person_xianghaoyoutuijian, "field 'rl_person_xianghaoyoutuijian'");
    target.rl_person_xianghaoyoutuijian = finder.castView(view, R.id.rl_person_xianghaoyoutuijian, "field 'rl_person_xianghaoyoutuijian'");
    view = finder.findRequiredView(source, R.id.rl_person_guanyuwomen, "field 'rl_person_guanyuwomen'");
    target.rl_person_guanyuwomen = finder.castView(view, R.id.rl_person_guanyuwomen, "field 'rl_person_guanyuwomen'");
    view = finder.findRequiredView(source, R.id.rl_person_exit, "field 'rl_person_exit'");
    target.rl_person_exit = finder.castView(view, R.id.rl_person_exit, "field 'rl_person_exit'");
    view = finder.findRequiredView(source, R.id.rl_layer_share, "field 'rl_layer_share'");
    target.rl_layer_share = finder.castView(view, R.id.rl_layer_share, "field 'rl_layer_share'");
    view = finder.findRequiredView(source, R.id.ll_friend, "field 'll_friend'");
    target.ll_friend = finder.castView(view, R.id.ll_friend, "field 'll_friend'");
    view = finder.findRequiredView(source, R.id.ll_weixin, "field 'll_weixin'");
    target.ll_weixin = finder.castView(view, R.id.ll_weixin, "field 'll_weixin'");
    view = finder.findRequiredView(source, R.id.ll_sina, "field 'll_sina'");
    target.ll_sina = finder.castView(view, R.id.ll_sina, "field 'll_sina'");
    view = finder.findRequiredView(source, R.id.ll_qq, "field 'll_qq'");
    target.ll_qq = finder.castView(view, R.id.ll_qq, "field 'll_qq'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.rl_share_pop, "field 'rl_share_pop'");
    target.rl_share_pop = finder.castView(view, R.id.rl_share_pop, "field 'rl_share_pop'");
  }

  /**
   * Releases the fragment's references to its views. After this every listed field is null, so
   * PersonFragment.initView would throw a NullPointerException if it ran before the next inject().
   */
  @Override public void reset(T target) {
    target.rl_person_wodefaxian = null;
    target.rl_person_shezhi = null;
    target.rl_person_wanshanziliao = null;
    target.rl_person_lixianxiazai = null;
    target.rl_person_liulanlishi = null;
    target.rl_person_xinbanbenjiance = null;
    target.rl_person_yijianfankui = null;
    target.rl_person_xianghaoyoutuijian = null;
    target.rl_person_guanyuwomen = null;
    target.rl_person_exit = null;
    target.rl_layer_share = null;
    target.ll_friend = null;
    target.ll_weixin = null;
    target.ll_sina = null;
    target.ll_qq = null;
    target.tv_cancel = null;
    target.rl_share_pop = null;
  }
}
