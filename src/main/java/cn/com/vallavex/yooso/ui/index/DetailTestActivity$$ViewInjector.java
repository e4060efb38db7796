/*
 * Binds DetailTestActivity's web view, tree panel, web container and test button to the views with
 * the matching ids, and clears them again on reset. Every lookup is required, so a layout that
 * lacks one of these ids fails inject with the field name from that lookup's description string.
 */
package cn.com.vallavex.yooso.ui.index;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class DetailTestActivity$$ViewInjector<T extends DetailTestActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.ll_tree_left, "field 'treeLeft'");
    target.treeLeft = finder.castView(view, R.id.ll_tree_left, "field 'treeLeft'");
    view = finder.findRequiredView(source, R.id.ll_web_view, "field 'll_web_view'");
    target.ll_web_view = finder.castView(view, R.id.ll_web_view, "field 'll_web_view'");
    view = finder.findRequiredView(source, R.id.btn_test, "field 'btn_test'");
    target.btn_test = finder.castView(view, R.id.btn_test, "field 'btn_test'");
  }

  /**
   * Nulls the same four fields that inject set, so the activity no longer holds those views.
   */
  @Override public void reset(T target) {
    target.webView = null;
    target.treeLeft = null;
    target.ll_web_view = null;
    target.btn_test = null;
  }
}
