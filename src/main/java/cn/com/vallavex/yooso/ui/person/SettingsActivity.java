/*
 * Shows three stored preferences (night mode, font size and image loading) as checked RadioButtons
 * and writes a new value as soon as one is tapped. onCreate sets the layout and calls initView,
 * which adds the back button and title to the toolbar, routes every button's clicks to onClick and
 * then checks the buttons from the stored values in processSettingsCheck. onClick turns each
 * button id into the matching SettingsUtil setter call, so the store changes with each tap and
 * there is no separate save step.
 */
package cn.com.vallavex.yooso.ui.person;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.ui.common.BaseActivity;
import cn.com.vallavex.yooso.util.SettingsUtil;
import cn.com.vallavex.yooso.util.ViewUtil;

public class SettingsActivity extends BaseActivity {

    @InjectView(R.id.night_off)
    RadioButton night_off;

    @InjectView(R.id.night_on)
    RadioButton night_on;

    @InjectView(R.id.font_small)
    RadioButton font_small;

    @InjectView(R.id.font_middle)
    RadioButton font_middle;

    @InjectView(R.id.font_big)
    RadioButton font_big;

    @InjectView(R.id.load_img_all)
    RadioButton load_img_all;

    @InjectView(R.id.load_img_wifi)
    RadioButton load_img_wifi;

    @InjectView(R.id.load_img_none)
    RadioButton load_img_none;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView because initView calls methods on the RadioButton
        // fields, which stay null until they are bound to this layout.
        setBaseContentView(R.layout.activity_settings);
        initView();
    }

    private void initView() {
        // The back image only closes the screen; whatever onClick wrote has already been stored.
        addToolbarLeft(ViewUtil.createImageView(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        addToolbarTitle(ViewUtil.createTextView("设置"));

        // The activity itself is the listener, so these taps arrive in the onClick override below.
        night_off.setOnClickListener(this);
        night_on.setOnClickListener(this);

        font_small.setOnClickListener(this);
        font_middle.setOnClickListener(this);
        font_big.setOnClickListener(this);

        load_img_all.setOnClickListener(this);
        load_img_wifi.setOnClickListener(this);
        load_img_none.setOnClickListener(this);

        // Checking runs after the listeners are attached; setChecked on a RadioButton does not
        // call its OnClickListener, so this step does not write the stored values back.
        processSettingsCheck();
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; ids not listed below fall through the switch with
        // no change.
        super.onClick(v);
        switch (v.getId()) {
            // 加载图片
            case R.id.load_img_all:
                SettingsUtil.setLoadImage(SettingsUtil.VALUE_LOAD_IMAGE_ALL);
                break;
            case R.id.load_img_wifi:
                SettingsUtil.setLoadImage(SettingsUtil.VALUE_LOAD_IMAGE_WIFI);
                break;
            case R.id.load_img_none:
                SettingsUtil.setLoadImage(SettingsUtil.VALUE_LOAD_IMAGE_NONE);
                break;
            // 字号设置
            case R.id.font_small:
                SettingsUtil.setFontSizeType(SettingsUtil.VALUE_FONT_TYPE_SMALL);
                break;
            case R.id.font_middle:
                SettingsUtil.setFontSizeType(SettingsUtil.VALUE_FONT_TYPE_MIDDLE);
                break;
            case R.id.font_big:
                SettingsUtil.setFontSizeType(SettingsUtil.VALUE_FONT_TYPE_BIG);
                break;
            // 昼夜模式
            case R.id.night_off:
                // Night mode is stored as a boolean, so these two buttons map to false and true
                // rather than to int constants.
                SettingsUtil.setNightMode(false);
                break;
            case R.id.night_on:
                SettingsUtil.setNightMode(true);
                break;
        }
    }

    /**
     * Checks the radio buttons to match the stored values. A stored value other than the
     * SettingsUtil VALUE_* constants leaves the group with nothing checked.
     */
    private void processSettingsCheck() {
        // 昼夜模式
        if (SettingsUtil.getNightMode()) {
            night_on.setChecked(true);
        } else {
            night_off.setChecked(true);
        }
        // 字号设置
        switch (SettingsUtil.getFontSizeType()) {
            case SettingsUtil.VALUE_FONT_TYPE_SMALL:
                font_small.setChecked(true);
                break;
            case SettingsUtil.VALUE_FONT_TYPE_MIDDLE:
                font_middle.setChecked(true);
                break;
            case SettingsUtil.VALUE_FONT_TYPE_BIG:
                font_big.setChecked(true);
                break;
        }
        // 加载图片
        switch (SettingsUtil.getLoadImage()) {
            case SettingsUtil.VALUE_LOAD_IMAGE_ALL:
                load_img_all.setChecked(true);
                break;
            case SettingsUtil.VALUE_LOAD_IMAGE_WIFI:
                load_img_wifi.setChecked(true);
                break;
            case SettingsUtil.VALUE_LOAD_IMAGE_NONE:
                load_img_none.setChecked(true);
                break;
        }
    }
}
