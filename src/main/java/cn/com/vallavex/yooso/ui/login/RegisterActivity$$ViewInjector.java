/*
 * Binds the eight input and button views of the registration screen onto the matching fields of a
 * RegisterActivity, and later clears them. inject looks up each view by id in the given source and
 * casts it to the field's type; reset sets every one of those fields back to null.
 */
package cn.com.vallavex.yooso.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class RegisterActivity$$ViewInjector<T extends cn.com.vallavex.yooso.ui.login.RegisterActivity> implements ButterKnife.Injector<T> {

    /**
     * One local view is reused for all eight lookups. findRequiredView fails with the quoted field
     * description when the id is absent from source. castView then converts the view to the target
     * field's declared type: EditText for the six inputs, Button for the two buttons.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_user_name, "field 'et_user_name'");
        target.et_user_name = finder.castView(view, R.id.et_user_name,"field 'et_user_name'");

        view = finder.findRequiredView(source, R.id.et_real_name, "field 'et_real_name'");
        target.et_real_name = finder.castView(view, R.id.et_real_name,"field 'et_real_name'");

        view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
        target.et_password = finder.castView(view, R.id.et_password,"field 'et_password'");

        view = finder.findRequiredView(source, R.id.et_password_confirm, "field 'et_password_confirm'");
        target.et_password_confirm = finder.castView(view, R.id.et_password_confirm,"field 'et_password_confirm'");

        view = finder.findRequiredView(source, R.id.et_phone_number, "field 'et_phone_number'");
        target.et_phone_number = finder.castView(view, R.id.et_phone_number,"field 'et_phone_number'");

        view = finder.findRequiredView(source, R.id.et_identify_code, "field 'et_identify_code'");
        target.et_identify_code = finder.castView(view, R.id.et_identify_code,"field 'et_identify_code'");

        view = finder.findRequiredView(source, R.id.btn_identify_code, "field 'btn_identify_code'");
        target.btn_identify_code = finder.castView(view, R.id.btn_identify_code,"field 'btn_identify_code'");

        view = finder.findRequiredView(source, R.id.btn_reg, "field 'btn_reg'");
        target.btn_reg = finder.castView(view, R.id.btn_reg,"field 'btn_reg'");

    }

    /**
     * Nulling all eight fields leaves the activity holding no references to views from the
     * inflated layout.
     */
    @Override public void reset(T target) {
        target.et_user_name=null;
        target.et_real_name=null;
        target.et_password=null;
        target.et_password_confirm=null;
        target.et_phone_number=null;
        target.et_identify_code=null;
        target.btn_identify_code=null;
        target.btn_reg=null;

    }

}
