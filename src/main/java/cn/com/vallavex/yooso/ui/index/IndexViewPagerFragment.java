/*
 * Shows one entry's image as a page of a pager; tapping the image opens DetailActivity for that
 * entry. onCreateView only inflates the layout. All the binding happens in initView, which runs on
 * every onResume, so each resume reads the entry argument again and sets the image and click
 * listener afresh.
 */
package cn.com.vallavex.yooso.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.model.EntryEntity;
import cn.com.vallavex.yooso.ui.common.BaseFragment;

import com.m.base.util.MStringUtil;
import com.m.uikit.imageview.MImageView;

public class IndexViewPagerFragment extends BaseFragment {

    @InjectView(R.id.iv_view_pager)
    MImageView iv_view_pager;

    View view;

    EntryEntity entryEntity;

    /**
     * The argument under this key must be a serializable EntryEntity; initView reads it without a
     * null check.
     */
    public static final String KEY_ENTRY = "entry";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = initBaseContentView(R.layout.fragment_index_view_pager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not once, so the image load and the listener are repeated each
        // time the page comes back.
        initView();
    }

    private void initView(){
        entryEntity = (EntryEntity) getArguments().getSerializable(KEY_ENTRY);
        String urlEncode = MStringUtil.encodeUrlZhPart(entryEntity.getImageUrl());
        System.out.println("urlEncode = " + urlEncode);
        iv_view_pager.setImageUrl(urlEncode, R.drawable.black);

        iv_view_pager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DetailActivity.class);
                // The same entry that supplied the image is passed under the key "entry".
                intent.putExtra("entry", entryEntity);
                startActivity(intent);
            }
        });
    }
}
