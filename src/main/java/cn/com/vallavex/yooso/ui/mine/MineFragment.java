/*
 * Shows the personal page: either a login area or the toolbar, depending on login state, plus six
 * entries that open lists or activities. Clicks on every entry reach onClick, which dispatches by
 * view id to a helper. Each helper either swaps a fragment into MainActivity's container or starts
 * an activity. Entries that need an account check UserUtil.isLogin first and route to login
 * otherwise. Listener wiring and the login-state check run in onResume, so they are redone each
 * time the page returns to the foreground, including after the login screen closes.
 */
package cn.com.vallavex.yooso.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.application.AppYooso;
import cn.com.vallavex.yooso.ui.MainActivity;
import cn.com.vallavex.yooso.ui.common.BaseFragment;
import cn.com.vallavex.yooso.ui.index.IndexTuijianFragment;
import cn.com.vallavex.yooso.ui.login.LoginActivity;
import cn.com.vallavex.yooso.ui.person.HistoryActivity;
import cn.com.vallavex.yooso.ui.person.OffLineDownActivity;
import cn.com.vallavex.yooso.ui.person.PersonMyFindActivity;
import cn.com.vallavex.yooso.util.FragmentUtil;
import cn.com.vallavex.yooso.util.UserUtil;
import cn.com.vallavex.yooso.util.ViewUtil;

/**
 * @description 我的
 *
 */
public class MineFragment extends BaseFragment {
    /**
     * Passed as the tag for every fragment replacement made from this page, whichever fragment is
     * being shown.
     */
    public final static String TAG = MineFragment.class.getSimpleName();
    public final static int REQUEST_BTN_LOGIN= 1;
    public final static int REQUEST_MY_SHOUCANG= 2;
    public final static int REQUEST_MY_CREATE= 3;

    View view;
    @InjectView(R.id.rl_my_shoucang)
    RelativeLayout rl_my_shoucang;
    @InjectView(R.id.rl_my_create)
    RelativeLayout rl_my_create;
    @InjectView(R.id.btn_login)
    TextView btn_login;

    @InjectView(R.id.ll_login_area)
    LinearLayout ll_login_area;

    @InjectView(R.id.rl_person_wodefaxian)
    RelativeLayout rl_person_wodefaxian;
    @InjectView(R.id.rl_person_lixianxiazai)
    RelativeLayout rl_person_lixianxiazai;
    @InjectView(R.id.rl_person_liulanlishi)
    RelativeLayout rl_person_liulanlishi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppYooso.getInstance().addFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        view= initBaseContentView(R.layout.fragment_mine);

        addToolbarTitle(ViewUtil.createTextView("我的百科"));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running initView here rather than in onCreateView means a login finished in another
        // activity shows up as soon as this fragment resumes.
        initView();
    }

    private void initView(){
        // setOnClickListener replaces any earlier listener, so repeating these calls on every
        // resume does not stack handlers, and this fragment's onClick receives them all.
        rl_my_shoucang.setOnClickListener(this);
        rl_my_create.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        rl_person_wodefaxian.setOnClickListener(this);
        rl_person_lixianxiazai.setOnClickListener(this);
        rl_person_liulanlishi.setOnClickListener(this);

        // When logged in, the toolbar is shown and the login area is GONE. When logged out, the
        // toolbar is hidden and the login area is VISIBLE.
        if(UserUtil.isLogin()){
            showToolbar();
            ll_login_area.setVisibility(View.GONE);
        }else{
            hideToolbar();
            ll_login_area.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and ids not listed below are left to it alone.
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_login:
                toLogin();
                break;
            case R.id.rl_my_shoucang:
                myShoucang();
                break;
            case R.id.rl_my_create:
                myCreate();
                break;
            case R.id.rl_person_wodefaxian:
                toMyFind();
                break;
            case R.id.rl_person_lixianxiazai:
                toOffLineDown();
                break;
            case R.id.rl_person_liulanlishi:
                toHistory();
                break;
        }
    }

    private void myShoucang(){
            // Opens without a login check, unlike myCreate and toMyFind.
            MineShoucangFragment fragment = new MineShoucangFragment();
            FragmentUtil.replaceFragment(MainActivity.getCurrentFragmentManager(), fragment, MainActivity.getFragmentContainerId(), TAG);
    }
    private void myCreate(){
        // No fragment is replaced when logged out, so the user must tap again after logging in.
        if(!UserUtil.isLogin()){
            UserUtil.toLogin(mContext);

        }else {
            String titleNextPage="我的创建";
            Bundle args = new Bundle();
            args.putString("title", titleNextPage);
            // For example, this hands IndexTuijianFragment the title 我的创建, the url
            // getMyInnovationEntry.action and type 1.
            args.putString("url", "getMyInnovationEntry.action");
            args.putInt("type", 1);
            IndexTuijianFragment fragment = new IndexTuijianFragment();
            fragment.setArguments(args);
            FragmentUtil.replaceFragment(MainActivity.getCurrentFragmentManager(), fragment, MainActivity.getFragmentContainerId(), TAG);
        }
    }

    private void toLogin(){
        Intent intent = new Intent(mContext, LoginActivity.class);
        // The result comes back under REQUEST_BTN_LOGIN, but onActivityResult takes no action on
        // any code. The page is refreshed by onResume instead.
        intent.putExtra("from", 1);
        startActivityForResult(intent, REQUEST_BTN_LOGIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            default:
                break;
        }
    }

    private void toMyFind(){
        // Same login guard as myCreate, so only a logged-in user reaches PersonMyFindActivity.
        if(!UserUtil.isLogin()){
            UserUtil.toLogin(mContext);

        }else {
            Intent intent = new Intent(mContext, PersonMyFindActivity.class);
            startActivity(intent);
        }
    }
    private void toOffLineDown(){
        // Offline downloads and history both open with no login check.
        Intent intent = new Intent(mContext, OffLineDownActivity.class);
        startActivity(intent);
    }
    private void toHistory(){
        Intent intent = new Intent(mContext, HistoryActivity.class);
        startActivity(intent);
    }
}
