/*
 * Shows the fragment_mine layout with three entries, each of which starts LoginActivity with from
 * set to 1 under its own request code. The result is handled in onActivityResult. On result code 1
 * it drops this fragment from the AppYooso registry and swaps in the page that entry asked for.
 * The request code therefore carries which entry was tapped across the trip through the login
 * screen.
 */
package cn.com.vallavex.yooso.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.application.AppYooso;
import cn.com.vallavex.yooso.ui.MainActivity;
import cn.com.vallavex.yooso.ui.common.BaseFragment;
import cn.com.vallavex.yooso.ui.index.IndexTuijianFragment;
import cn.com.vallavex.yooso.ui.login.LoginActivity;
import cn.com.vallavex.yooso.util.FragmentUtil;

/**
 * @description 我的
 *
 */
public class MineFragment_bak extends BaseFragment {
    public final static String TAG = MineFragment_bak.class.getSimpleName();
    /**
     * These request codes double as the record of which entry started the login, so they must stay
     * distinct.
     */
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
    int type_requesst=-1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppYooso.getInstance().addFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        view= initBaseContentView(R.layout.fragment_mine);

        // Listeners are attached once per view creation, right after the layout is inflated.
        initView();
        return view;
    }

    private void initView(){
        rl_my_shoucang.setOnClickListener(this);
        rl_my_create.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every case starts LoginActivity, and only the request code differs.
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
        }
    }

    private void myShoucang(){
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("from", 1);
            startActivityForResult(intent, REQUEST_MY_SHOUCANG);
    }
    private void myCreate(){
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("from", 1);
            startActivityForResult(intent, REQUEST_MY_CREATE);
    }

    private void toLogin(){
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("from", 1);
        startActivityForResult(intent, REQUEST_BTN_LOGIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // REQUEST_BTN_LOGIN falls through to REQUEST_MY_SHOUCANG, so logging in from the
            // button also opens MineShoucangFragment.
            case REQUEST_BTN_LOGIN:
            case REQUEST_MY_SHOUCANG:
                // Any result code other than 1 leaves this page as it is.
                if (resultCode == 1) {
                    // Removed from the registry before being replaced, mirroring the addFragment
                    // call in onCreate.
                    AppYooso.getInstance().removeFragment(this);
                    MineShoucangFragment fragment=new MineShoucangFragment();
                    // onActivityResult runs before onResume, so the host activity may still have
                    // its state saved at this point. This call goes through
                    // replaceFragmentAllowingStateLoss rather than replaceFragment.
                    FragmentUtil.replaceFragmentAllowingStateLoss(MainActivity.getCurrentFragmentManager(), fragment, MainActivity.getFragmentContainerId(),TAG);
                }
                break;
            case REQUEST_MY_CREATE:
                // Tapping rl_my_create sends request 3. A result of 1 lands here and opens
                // IndexTuijianFragment with title 我的创建, url getMyInnovationEntry.action and type
                // 1.
                if (resultCode== 1){
                    AppYooso.getInstance().removeFragment(this);
                    String titleNextPage="我的创建";
                    Bundle args = new Bundle();
                    args.putString("title", titleNextPage);
                    args.putString("url", "getMyInnovationEntry.action");
                    args.putInt("type", 1);
                    IndexTuijianFragment fragment=new IndexTuijianFragment();
                    fragment.setArguments(args);
                    FragmentUtil.replaceFragmentAllowingStateLoss(MainActivity.getCurrentFragmentManager(), fragment, MainActivity.getFragmentContainerId(),TAG);
                }
                break;
            default:
                break;
        }
    }
}
