/*
 * Shows the About screen: it sets the layout, then adds a back button that finishes the activity
 * and a title. onClick passes each click to the base class and then has an empty switch, so this
 * class adds no handling of its own for any view.
 */
package cn.com.vallavex.yooso.ui.person;

import android.os.Bundle;
import android.view.View;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.ui.common.BaseActivity;
import cn.com.vallavex.yooso.util.ViewUtil;

public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBaseContentView(R.layout.activity_about);
        initView();
    }

    private void initView() {
        addToolbarLeft(ViewUtil.createImageView(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        addToolbarTitle(ViewUtil.createTextView("关于我们"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        }
    }
}
