/*
 * Shows a title taken from the intent's "title" extra, plus three clickable text views. The
 * activity is itself the click listener for all three, and onClick dispatches on the view id.
 * tv_submit posts the title to the "saveAbsentEntry.action" endpoint and closes the screen at
 * once. The other two open external pages in the browser. The request result is reported only
 * through toasts, because the screen is already finishing when the response arrives.
 */
package cn.com.vallavex.yooso.ui.index;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.model.BaseResponse;
import cn.com.vallavex.yooso.model.ResponseSearchDiscovery;
import cn.com.vallavex.yooso.model.UserInfo;
import cn.com.vallavex.yooso.ui.common.BaseActivity;
import cn.com.vallavex.yooso.util.UserUtil;
import cn.com.vallavex.yooso.util.ViewUtil;

import com.android.volley.VolleyError;
import com.m.base.network.MNetWork;
import com.m.base.network.MNetWorkListener;
import com.m.base.util.ToastUtil;
import com.m.base.util.Util;

import java.util.HashMap;
import java.util.Map;

public class IndexSearchNoResultActivity extends BaseActivity{

    @InjectView(R.id.tv_submit)
    TextView tv_submit;
    @InjectView(R.id.tv_yousou)
    TextView tv_yousou;
    @InjectView(R.id.tv_chuangjiancitiao)
    TextView tv_chuangjiancitiao;

    /**
     * Set once in initView and read by both the toolbar and submit, where it is sent as entryName;
     * it is null if the intent has no "title" extra.
     */
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_index_search_noresult);
        initView();
    }

    private void initView(){
        title = getIntent().getStringExtra("title");
        addToolbarLeft(ViewUtil.createImageView(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }));
        addToolbarTitle(ViewUtil.createTextView(title));

        // Passing this compiles because BaseActivity implements View.OnClickListener, so clicks on
        // these views reach the onClick override below.
        tv_submit.setOnClickListener(this);
        tv_yousou.setOnClickListener(this);
        tv_chuangjiancitiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class handling runs first; ids other than the three cases fall through the
        // switch with nothing more done.
        super.onClick(view);
        switch (view.getId()){
            case R.id.tv_submit:
                // submit only starts the asynchronous post, so finish runs before any response.
                submit();
                finish();
                break;
            case R.id.tv_yousou:
                Util.goBrowser(IndexSearchNoResultActivity.this, "http://www.portal.example");
                break;
            case R.id.tv_chuangjiancitiao:
                Util.goBrowser(IndexSearchNoResultActivity.this, "http://wiki.portal.example");
                break;
        }
    }

    private void submit(){
        Map<String, String> param = new HashMap<>();

        param.put("entryName", title);

        UserInfo userInfo = UserUtil.getUserInfo();
        // When no user is logged in, only entryName is sent, with no userId or accessToken.
        if (userInfo != null) {
            // Concatenating with an empty string turns the user id into its text form for the
            // string-only parameter map.
            param.put("userId", "" + userInfo.getUserId());
            param.put("accessToken", userInfo.getAccessToken());
        }

        MNetWork.getInstance().post("saveAbsentEntry.action", param, new MNetWorkListener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the service-success flag of the parsed response is read; it picks between a
                // success toast and a failure toast asking to retry.
                BaseResponse responseObj = ResponseSearchDiscovery.fromJson(BaseResponse.class, response);
                if (responseObj.isServiceSuccess()){
                    ToastUtil.makeText("已提交!");
                }else {
                    ToastUtil.makeText("提交失败,请重试!");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure gives a separate network-error toast, so the user can tell
                // it apart from a rejection by the service.
                ToastUtil.makeText("网络异常！");
            }
        });
    }
}
