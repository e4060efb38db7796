/*
 * Binds the sixteen views of the profile-completion screen to CompleteInfoActivity's fields, and
 * unbinds them again. inject looks up each id in the given source and casts the view into the
 * matching field. reset sets the same fields back to null. Both methods list the same fields, so a
 * field added to one must be added to the other.
 */
package cn.com.vallavex.yooso.ui.person;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

/**
 * Fills the activity's annotated view fields from its layout by id. The fields are assigned
 * directly, so they must be non-private and of the views' types. A renamed id must be matched
 * here as well.
 */
public class CompleteInfoActivity$$ViewInjector<T extends cn.com.vallavex.yooso.ui.person.CompleteInfoActivity> implements ButterKnife.Injector<T> {
    /**
     * Every field goes through the same two steps. findRequiredView looks the id up in source, and
     * castView converts the view to the field's declared type. The string names the field in any
     * error that either call reports. Every view is required, so a layout missing any of these ids
     * makes injection fail instead of leaving a field null.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // This one local is reused for every lookup and holds only the raw view between the find
        // and the cast.
        View view;
        view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
        target.ll_container = finder.castView(view, R.id.ll_container, "field 'll_container'");
        view = finder.findRequiredView(source, R.id.rl_avatar, "field 'rl_avatar'");
        target.rl_avatar = finder.castView(view, R.id.rl_avatar, "field 'rl_avatar'");
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
        target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
        view = finder.findRequiredView(source, R.id.rg_gender, "field 'rg_gender'");
        target.rg_gender = finder.castView(view, R.id.rg_gender, "field 'rg_gender'");
        view = finder.findRequiredView(source, R.id.rb_nan, "field 'rb_nan'");
        target.rb_nan = finder.castView(view, R.id.rb_nan, "field 'rb_nan'");
        view = finder.findRequiredView(source, R.id.rb_nv, "field 'rb_nv'");
        target.rb_nv = finder.castView(view, R.id.rb_nv, "field 'rb_nv'");
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
        target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
        view = finder.findRequiredView(source, R.id.et_real_name, "field 'et_real_name'");
        target.et_real_name = finder.castView(view, R.id.et_real_name, "field 'et_real_name'");
        view = finder.findRequiredView(source, R.id.et_address, "field 'et_address'");
        target.et_address = finder.castView(view, R.id.et_address, "field 'et_address'");
        view = finder.findRequiredView(source, R.id.et_email, "field 'et_email'");
        target.et_email = finder.castView(view, R.id.et_email, "field 'et_email'");
        view = finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'");
        target.et_mobile = finder.castView(view, R.id.et_mobile, "field 'et_mobile'");
        view = finder.findRequiredView(source, R.id.et_qq, "field 'et_qq'");
        target.et_qq = finder.castView(view, R.id.et_qq, "field 'et_qq'");
        view = finder.findRequiredView(source, R.id.et_areas_of_expertise, "field 'et_areas_of_expertise'");
        target.et_areas_of_expertise = finder.castView(view, R.id.et_areas_of_expertise, "field 'et_areas_of_expertise'");
        view = finder.findRequiredView(source, R.id.et_profession, "field 'et_profession'");
        target.et_profession = finder.castView(view, R.id.et_profession, "field 'et_profession'");
        // Lookups run in field order, so when several ids are missing, the first one in this
        // sequence is the one reported.
        view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_save'");
        target.btn_save = finder.castView(view, R.id.btn_save, "field 'btn_save'");
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel'");
        target.btn_cancel = finder.castView(view, R.id.btn_cancel, "field 'btn_cancel'");
    }

    /**
     * Drops every reference that inject set, in the same order, so the activity stops holding its
     * views after unbinding. Any field read afterwards is null.
     */
    @Override public void reset(T target) {
        target.ll_container = null;
        target.rl_avatar = null;
        target.iv_avatar = null;
        target.rg_gender = null;
        target.rb_nan = null;
        target.rb_nv = null;
        target.tv_user_name = null;
        target.et_real_name = null;
        target.et_address = null;
        target.et_email = null;
        target.et_mobile = null;
        target.et_qq = null;
        target.et_areas_of_expertise = null;
        target.et_profession = null;
        target.btn_save = null;
        target.btn_cancel = null;
    }
}
