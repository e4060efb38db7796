/*
 * Binds FeedbackActivity's two text fields, et_content and et_relation, to their views by id,
 * failing if either id is missing from the layout. reset clears both fields to null.
 */
package cn.com.vallavex.yooso.ui.person;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class FeedbackActivity$$ViewInjector<T extends cn.com.vallavex.yooso.ui.person.FeedbackActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
        target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
        view = finder.findRequiredView(source, R.id.et_relation, "field 'et_relation'");
        target.et_relation = finder.castView(view, R.id.et_relation, "field 'et_relation'");
    }

    /**
     * Clears the same two fields that inject set, so the activity stops holding its views.
     */
    @Override public void reset(T target) {
        target.et_content = null;
        target.et_relation = null;
    }
}
