/*
 * Shows a list of entries handed over in the starting intent, under a toolbar with a back button
 * and a title also read from the intent. onCreate sets the layout before initView, and initView
 * then uses the injected list field. initView wraps the received list in an AdapterSearchMohu and
 * sets it on the list. Tapping a row opens DetailActivity with the adapter's entry at that
 * position.
 */
package cn.com.vallavex.yooso.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.AdapterSearchMohu;
import cn.com.vallavex.yooso.model.EntryEntity;
import cn.com.vallavex.yooso.ui.common.BaseActivity;
import cn.com.vallavex.yooso.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexSearchMohuActivity extends BaseActivity {

    public static final String TAG = IndexSearchMohuActivity.class.getSimpleName();

    /**
     * Intent extra keys; callers put the title string under KEY_TITLE and a serializable List of
     * EntryEntity under KEY_DATA.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_DATA = "data";

    @InjectView(R.id.lv_index_search_mohu)
    ListView lv_index_search_mohu;

    List<EntryEntity> data = new ArrayList<>();
    AdapterSearchMohu adapterSearchMohu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_index_search_mohu);
        initView();
    }

    private void initView() {
        String title = getIntent().getStringExtra(KEY_TITLE);

        addToolbarLeft(ViewUtil.createImageView(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }));

        addToolbarTitle(ViewUtil.createTextView(title));

        // Replaces the empty list created at the field; if the intent carries no KEY_DATA extra,
        // data becomes null.
        data = (List<EntryEntity>) getIntent().getSerializableExtra(KEY_DATA);

        adapterSearchMohu = new AdapterSearchMohu(data);
        lv_index_search_mohu.setAdapter(adapterSearchMohu);
        lv_index_search_mohu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(mContext, DetailActivity.class);
                // The entry goes under the key "entry", the same key the other screens in this
                // package use when opening DetailActivity.
                intent.putExtra("entry", adapterSearchMohu.getItem(i));
                startActivity(intent);
            }
        });
    }
}
