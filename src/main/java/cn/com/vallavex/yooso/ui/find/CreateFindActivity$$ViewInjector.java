/*
 * Binds the six annotated view fields of CreateFindActivity to views in an inflated layout, and
 * clears them again. inject must run before the activity touches those fields, and after reset
 * they are all null.
 */
package cn.com.vallavex.yooso.ui.find;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

import com.melsalia.flowlayout.FlowLayout;

public class CreateFindActivity$$ViewInjector<T extends CreateFindActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field is filled in two steps. findRequiredView looks the id up in source and fails with
   * the quoted field description if it is missing. castView then converts the view to the field's
   * declared type, so an id bound to the wrong widget class fails here.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_category, "field 'll_category'");
    target.ll_category = finder.castView(view, R.id.ll_category, "field 'll_category'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = finder.castView(view, R.id.ll_container, "field 'll_container'");
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tv_category'");
    target.tv_category = finder.castView(view, R.id.tv_category, "field 'tv_category'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.flow_layout, "field 'flow_layout'");
    target.flow_layout = finder.castView(view, R.id.flow_layout, "field 'flow_layout'");
  }

  @Override public void reset(T target) {
    target.ll_category = null;
    target.ll_container = null;
    target.tv_category = null;
    target.et_name = null;
    target.et_content = null;
    target.flow_layout = null;
  }
}
