/*
 * Collects feedback text and an optional contact field and posts them as a suggestion. The
 * toolbar's right icon triggers submit, which refuses empty text, sends both trimmed fields and
 * closes the screen once the server reports success. Any failure leaves the typed text in place.
 */
package cn.com.vallavex.yooso.ui.person;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.model.BaseResponse;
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

public class FeedbackActivity extends BaseActivity {

    @InjectView(R.id.et_content)
    EditText et_content;

    @InjectView(R.id.et_relation)
    EditText et_relation;

    UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_feedback);
        initView();
    }

    private void initView(){
        addToolbarLeft(ViewUtil.createImageView(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        addToolbarTitle(ViewUtil.createTextView("意见反馈"));
        // Submission is wired only to this toolbar icon, not to a button in the layout.
        addToolbarRight(ViewUtil.createImageView(R.drawable.ic_submit_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        }));
        userInfo = UserUtil.getUserInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    /**
     * Content that is empty after trimming stops here with a prompt; for example, "   " counts as
     * empty. The contact field is sent even when empty, and the request carries no user id or
     * token.
     */
    private void submit(){
        String content = et_content.getText().toString().trim();
        if(content.isEmpty()){
            ToastUtil.makeText("请输入您的意见!");
        }else {
            String relation = et_relation.getText().toString().trim();

            Map<String,String> param = new HashMap<>();
            param.put("content", content);
            param.put("relation", relation);

            MNetWork.getInstance().post("createSuggestion.action", param, new MNetWorkListener<String>() {
                @Override
                public void onResponse(String response) {
                    BaseResponse baseResponse = BaseResponse.fromJson(BaseResponse.class , response);
                    if(baseResponse.isServiceSuccess()){
                        ToastUtil.makeText("添加建议成功!");
                        // The screen closes only on service success. A server or network error
                        // only shows a message, so the user can send again.
                        finish();
                    }else{
                        ToastUtil.makeText(baseResponse.getMessage());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.makeText(Util.getResString(R.string.msg_network_error));
                }
            });
        }
    }
}
