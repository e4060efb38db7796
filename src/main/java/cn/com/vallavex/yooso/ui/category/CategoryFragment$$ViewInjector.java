/*
 * Declares the generated ButterKnife injector that binds the thirteen category tiles of
 * CategoryFragment by resource id and clears them again. inject looks up each view in the given
 * source, casts it to the target field's type and assigns it; reset nulls the same fields.
 * ButterKnife calls inject after the fragment's layout exists, and reset when the binding is
 * released, so the fields are valid only between the two calls.
 */
package cn.com.vallavex.yooso.ui.category;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

/**
 * The type bound T lets this injector write the package-private fields of CategoryFragment or any
 * subclass directly, without reflection.
 */
public class CategoryFragment$$ViewInjector<T extends cn.com.vallavex.yooso.ui.category.CategoryFragment> implements ButterKnife.Injector<T> {
  /**
   * finder abstracts where views are searched (activity, view or dialog), and source is the object
   * it searches; the single view variable is reused for each lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception carrying the quoted field description when the id
    // is absent from source, so a layout without rl_category_1 stops injection here; castView then
    // converts the found View to the field's declared type, RelativeLayout.
    view = finder.findRequiredView(source, R.id.rl_category_1, "field 'rl_category_1'");
    target.rl_category_1 = finder.castView(view, R.id.rl_category_1, "field 'rl_category_1'");
    view = finder.findRequiredView(source, R.id.rl_category_2, "field 'rl_category_2'");
    target.rl_category_2 = finder.castView(view, R.id.rl_category_2, "field 'rl_category_2'");
    view = finder.findRequiredView(source, R.id.rl_category_3, "field 'rl_category_3'");
    target.rl_category_3 = finder.castView(view, R.id.rl_category_3, "field 'rl_category_3'");
    view = finder.findRequiredView(source, R.id.rl_category_4, "field 'rl_category_4'");
    target.rl_category_4 = finder.castView(view, R.id.rl_category_4, "field 'rl_category_4'");
    view = finder.findRequiredView(source, R.id.rl_category_5, "field 'rl_category_5'");
    target.rl_category_5 = finder.castView(view, R.id.rl_category_5, "field 'rl_category_5'");
    view = finder.findRequiredView(source, R.id.rl_category_6, "field 'rl_category_6'");
    target.rl_category_6 = finder.castView(view, R.id.rl_category_6, "field 'rl_category_6'");
    view = finder.findRequiredView(source, R.id.rl_category_7, "field 'rl_category_7'");
    target.rl_category_7 = finder.castView(view, R.id.rl_category_7, "field 'rl_category_7'");
    view = finder.findRequiredView(source, R.id.rl_category_8, "field 'rl_category_8'");
    target.rl_category_8 = finder.castView(view, R.id.rl_category_8, "field 'rl_category_8'");
    view = finder.findRequiredView(source, R.id.rl_category_9, "field 'rl_category_9'");
    target.rl_category_9 = finder.castView(view, R.id.rl_category_9, "field 'rl_category_9'");
    view = finder.findRequiredView(source, R.id.rl_category_10, "field 'rl_category_10'");
    target.rl_category_10 = finder.castView(view, R.id.rl_category_10, "field 'rl_category_10'");
    view = finder.findRequiredView(source, R.id.rl_category_11, "field 'rl_category_11'");
    target.rl_category_11 = finder.castView(view, R.id.rl_category_11, "field 'rl_category_11'");
    view = finder.findRequiredView(source, R.id.rl_category_12, "field 'rl_category_12'");
    target.rl_category_12 = finder.castView(view, R.id.rl_category_12, "field 'rl_category_12'");
    view = finder.findRequiredView(source, R.id.rl_category_13, "field 'rl_category_13'");
    target.rl_category_13 = finder.castView(view, R.id.rl_category_13, "field 'rl_category_13'");
  }

  /**
   * Nulls every field that inject set, in the same order, so the fragment holds no references to
   * views from a destroyed layout; calling a field's methods after reset throws
   * NullPointerException.
   */
  @Override public void reset(T target) {
    target.rl_category_1 = null;
    target.rl_category_2 = null;
    target.rl_category_3 = null;
    target.rl_category_4 = null;
    target.rl_category_5 = null;
    target.rl_category_6 = null;
    target.rl_category_7 = null;
    target.rl_category_8 = null;
    target.rl_category_9 = null;
    target.rl_category_10 = null;
    target.rl_category_11 = null;
    target.rl_category_12 = null;
    target.rl_category_13 = null;
  }
}
