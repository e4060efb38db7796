/*
 * Binds the eight settings RadioButtons of a SettingsActivity to its fields and later clears them.
 * inject looks up each view by id in the given source through the ButterKnife Finder and casts it
 * into the matching field. reset nulls the same fields, so the two methods must stay in step
 * whenever a field is added or removed.
 */
package cn.com.vallavex.yooso.ui.person;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;

public class SettingsActivity$$ViewInjector<T extends cn.com.vallavex.yooso.ui.person.SettingsActivity> implements ButterKnife.Injector<T> { 
@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) { 
View view;
    // findRequiredView fails with an exception naming the quoted field when the id is absent from
    // source, so every id here must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.night_off, "field 'night_off'");
    target.night_off = finder.castView(view, R.id.night_off, "field 'night_off'");
    view = finder.findRequiredView(source, R.id.night_on, "field 'night_on'");
    target.night_on = finder.castView(view, R.id.night_on, "field 'night_on'");
    view = finder.findRequiredView(source, R.id.font_small, "field 'font_small'");
    target.font_small = finder.castView(view, R.id.font_small, "field 'font_small'");
    view = finder.findRequiredView(source, R.id.font_middle, "field 'font_middle'");
    target.font_middle = finder.castView(view, R.id.font_middle, "field 'font_middle'");
    view = finder.findRequiredView(source, R.id.font_big, "field 'font_big'");
    target.font_big = finder.castView(view, R.id.font_big, "field 'font_big'");
    view = finder.findRequiredView(source, R.id.load_img_all, "field 'load_img_all'");
    target.load_img_all = finder.castView(view, R.id.load_img_all, "field 'load_img_all'");
    view = finder.findRequiredView(source, R.id.load_img_wifi, "field 'load_img_wifi'");
    target.load_img_wifi = finder.castView(view, R.id.load_img_wifi, "field 'load_img_wifi'");
    view = finder.findRequiredView(source, R.id.load_img_none, "field 'load_img_none'");
    target.load_img_none = finder.castView(view, R.id.load_img_none, "field 'load_img_none'");
 } 

/**
 * Afterwards the target holds no references to the bound views.
 */
@Override public void reset(T target) { 
    target.night_off = null;
    target.night_on = null;
    target.font_small = null;
    target.font_middle = null;
    target.font_big = null;
    target.load_img_all = null;
    target.load_img_wifi = null;
    target.load_img_none = null;
 } 
 }
