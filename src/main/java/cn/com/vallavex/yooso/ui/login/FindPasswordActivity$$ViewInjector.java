/*
 * Binds the five views FindPasswordActivity marks for injection: inject looks each one up by id in
 * the source, casts it to the field's type and stores it on the target. reset nulls the same
 * fields so the target no longer holds the views.
 */
package cn.com.vallavex.yooso.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public  class FindPasswordActivity$$ViewInjector<T extends cn.com.vallavex.yooso.ui.login.FindPasswordActivity> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent. The quoted field
    // name labels that failure.
    view = finder.findRequiredView(source, R.id.btn_identify_code, "field 'btn_identify_code'");
    // castView converts the View to the field's type, which is Button for the two buttons and
    // EditText for the three inputs.
    target.btn_identify_code = finder.castView(view, R.id.btn_identify_code, "field 'btn_identify_code'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'et_phone_number'");
    target.et_phone_number = finder.castView(view, R.id.et_phone_number, "field 'et_phone_number'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.et_identify_code, "field 'et_identify_code'");
    target.et_identify_code = finder.castView(view, R.id.et_identify_code, "field 'et_identify_code'");
  }

  public void reset(T target) {
    target.btn_identify_code = null;
    target.btn_submit = null;
    target.et_phone_number = null;
    target.et_password = null;
    target.et_identify_code = null;
  }
}
