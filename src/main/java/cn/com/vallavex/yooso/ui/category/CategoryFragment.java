/*
 * Shows a toolbar titled with a search icon above a grid of thirteen category tiles, and opens
 * CategorySecondPageActivity for whichever tile is tapped, passing a category id and title. The
 * tile fields are bound from the layout before initView attaches this fragment as their click
 * listener. When the second page finishes with result code 1, onActivityResult queues a message on
 * the handler, and the handler asks MainActivity to switch to its index fragment. The search icon
 * opens IndexSearchActivity instead.
 */
package cn.com.vallavex.yooso.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.application.AppYooso;
import cn.com.vallavex.yooso.ui.MainActivity;
import cn.com.vallavex.yooso.ui.common.BaseFragment;
import cn.com.vallavex.yooso.ui.index.IndexSearchActivity;
import cn.com.vallavex.yooso.util.ViewUtil;

/**
 * The setOnClickListener(this) calls in initView require BaseFragment to act as a
 * View.OnClickListener, and onClick below overrides its handler.
 */
public class CategoryFragment extends BaseFragment {
    @InjectView(R.id.rl_category_1)
    RelativeLayout rl_category_1;
    @InjectView(R.id.rl_category_2)
    RelativeLayout rl_category_2;
    @InjectView(R.id.rl_category_3)
    RelativeLayout rl_category_3;
    @InjectView(R.id.rl_category_4)
    RelativeLayout rl_category_4;
    @InjectView(R.id.rl_category_5)
    RelativeLayout rl_category_5;
    @InjectView(R.id.rl_category_6)
    RelativeLayout rl_category_6;
    @InjectView(R.id.rl_category_7)
    RelativeLayout rl_category_7;
    @InjectView(R.id.rl_category_8)
    RelativeLayout rl_category_8;
    @InjectView(R.id.rl_category_9)
    RelativeLayout rl_category_9;
    @InjectView(R.id.rl_category_10)
    RelativeLayout rl_category_10;
    @InjectView(R.id.rl_category_11)
    RelativeLayout rl_category_11;
    @InjectView(R.id.rl_category_12)
    RelativeLayout rl_category_12;
    @InjectView(R.id.rl_category_13)
    RelativeLayout rl_category_13;

    public static final String TAG = CategoryFragment.class.getSimpleName();

    View view;
    /**
     * Used both as a handler message code and as the result code expected from the second page in
     * onActivityResult.
     */
    public static final int MSG_SHOW_INDEX = 1;
    /**
     * A Handler built with no arguments is tied to the looper of the thread that creates it, so
     * messages are processed on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_INDEX:
                    // Relies on MainActivity.getInstance() returning a live activity when the
                    // message is handled.
                    MainActivity.getInstance().showFragmentView(MainActivity.FRAGMENT_INDEX);
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment with the application object right after the superclass setup.
        AppYooso.getInstance().addFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initBaseContentView returns the root view that onCreateView hands back to the framework,
        // and it is also kept in the view field.
        view = initBaseContentView(R.layout.fragment_category);
        initView();
        return view;
    }

    private void initView() {
        addToolbarTitle(ViewUtil.createTextView("百科分类"));
        addToolbarRight(ViewUtil.createImageView(R.drawable.ic_search_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSearchPage();
            }
        }));

        // These calls dereference the bound tile fields, so the fields must already be set; an
        // unbound field throws NullPointerException here.
        rl_category_1.setOnClickListener(this);
        rl_category_2.setOnClickListener(this);
        rl_category_3.setOnClickListener(this);
        rl_category_4.setOnClickListener(this);
        rl_category_5.setOnClickListener(this);
        rl_category_6.setOnClickListener(this);
        rl_category_7.setOnClickListener(this);
        rl_category_8.setOnClickListener(this);
        rl_category_9.setOnClickListener(this);
        rl_category_10.setOnClickListener(this);
        rl_category_11.setOnClickListener(this);
        rl_category_12.setOnClickListener(this);
        rl_category_13.setOnClickListener(this);
    }

    /**
     * Kept as a field, so it holds the last chosen id between clicks; -1 remains only until the
     * first matched tile.
     */
    int categoryId = -1;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        String title = "";
        // Tile order and category id differ from tile 8 on: for example, tile 8 maps to 10, tile
        // 10 to 9 and tile 11 to 8. An id with no case leaves title empty and categoryId
        // unchanged, and the intent is still sent.
        switch (v.getId()) {
            case R.id.rl_category_1:
                categoryId = 1;
                title="地质勘探";
                break;
            case R.id.rl_category_2:
                categoryId = 2;
                title="油气开发";
                break;
            case R.id.rl_category_3:
                categoryId = 3;
                title="物探工程";
                break;
            case R.id.rl_category_4:
                categoryId = 4;
                title="测井工程";
                break;
            case R.id.rl_category_5:
                categoryId = 5;
                title="钻采工程";
                break;
            case R.id.rl_category_6:
                categoryId = 6;
                title="炼制化工";
                break;
            case R.id.rl_category_7:
                categoryId = 7;
                title="海洋石油";
                break;
            case R.id.rl_category_8:
                categoryId = 10;
                title="地面工程";
                break;
            case R.id.rl_category_9:
                categoryId = 11;
                title="储运工程";
                break;
            case R.id.rl_category_10:
                categoryId = 9;
                title="新能源";
                break;
            case R.id.rl_category_11:
                categoryId = 8;
                title="安全环保";
                break;
            case R.id.rl_category_12:
                categoryId = 12;
                title="经济与管理";
                break;
            case R.id.rl_category_13:
                categoryId = 13;
                title="其他";
                break;
        }
        Intent intent = new Intent(mContext, CategorySecondPageActivity.class);
        // The id is sent as a String, so tile 11 produces the extra "8".
        intent.putExtra("categoryId", "" + categoryId);
        intent.putExtra("title",title);
        // The request code 1 is what onActivityResult matches on return.
        startActivityForResult(intent, REQUEST_CODE_CATEGORY_SECOND_PAGE);
    }

    private void toSearchPage() {
        Intent intent = new Intent(mContext, IndexSearchActivity.class);
        startActivity(intent);
    }

    /**
     * Shares the value 1 with MSG_SHOW_INDEX, but the two are compared against different things:
     * the request code and the result code.
     */
    public static final int REQUEST_CODE_CATEGORY_SECOND_PAGE = 1;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_CATEGORY_SECOND_PAGE:
                // Only a result code equal to 1 leads back to the index; any other result code
                // from the second page does nothing.
                if(resultCode == MSG_SHOW_INDEX){
                    // sendEmptyMessage only queues the message, so the fragment switch runs after
                    // this callback returns, not inside it.
                    handler.sendEmptyMessage(MSG_SHOW_INDEX);
                }
                break;
        }
    }
}
