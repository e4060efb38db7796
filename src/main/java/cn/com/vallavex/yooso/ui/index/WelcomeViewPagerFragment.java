/*
 * Shows one page of a welcome pager, drawing the image from AdapterWelcomeViewPager.imgs at the
 * index given in the arguments. The button to continue is shown only on the last page. It stores
 * the "ad_show" preference as true and starts MainActivity. The view is inflated in onCreateView
 * but filled in onResume, so the image, the button's visibility and its listener are set again on
 * every resume.
 */
package cn.com.vallavex.yooso.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.AdapterWelcomeViewPager;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.ui.MainActivity;
import cn.com.vallavex.yooso.ui.common.BaseFragment;

public class WelcomeViewPagerFragment extends BaseFragment {

    /**
     * The index must lie between 0 and imgs.length - 1; any other value makes the array read in
     * initView throw ArrayIndexOutOfBoundsException.
     */
    public static final String KEY_IMAGE_INDEX = "image_index";

    @InjectView(R.id.iv_view_pager)
    ImageView iv_view_pager;
    @InjectView(R.id.btn_to_main)
    TextView btn_to_main;

    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = initBaseContentView(R.layout.fragment_welcome_view_pager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    private void initView(){
        int index = getArguments().getInt(KEY_IMAGE_INDEX);
        iv_view_pager.setImageResource(AdapterWelcomeViewPager.imgs[index]);

        // With three images, only index 2 shows the button. The GONE branch is set explicitly so
        // that every page sets the visibility either way.
        if (index == AdapterWelcomeViewPager.imgs.length - 1) {
            btn_to_main.setVisibility(View.VISIBLE);
        }else {
            btn_to_main.setVisibility(View.GONE);
        }

        btn_to_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toMain();
            }
        });
    }

    public void toMain(){
        // The preference is written before MainActivity starts; this fragment does not finish its
        // own activity.
        MSharePreference.getInstance().setBooleanValue("ad_show", true);

        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
    }
}
