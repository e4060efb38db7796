/*
 * A password-reset screen: the get-code button is live only while the phone field holds a valid
 * number and no resend countdown runs. Sending a code disables it and starts a 60-second countdown
 * driven by delayed handler messages, one per second. Submit checks the three fields and posts the
 * reset. While that request runs, the submit listener is removed and a spinner is shown, and both
 * are restored on either outcome. The countdown counter leftTimeIdentifyCode is shared by the
 * button checks, the handler and the send callbacks.
 */
package cn.com.vallavex.yooso.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.model.BaseResponse;
import cn.com.vallavex.yooso.ui.common.BaseActivity;
import cn.com.vallavex.yooso.util.UserUtil;
import cn.com.vallavex.yooso.util.ViewUtil;

import com.android.volley.VolleyError;
import com.m.base.network.MNetWork;
import com.m.base.network.MNetWorkListener;
import com.m.base.util.MStringUtil;
import com.m.base.util.ToastUtil;
import com.m.base.util.Util;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordActivity extends BaseActivity {

    @InjectView(R.id.btn_identify_code)
    Button btn_identify_code;
    @InjectView(R.id.btn_submit)
    Button btn_submit;
    @InjectView(R.id.et_phone_number)
    EditText et_phone_number;
    @InjectView(R.id.et_password)
    EditText et_password;
    @InjectView(R.id.et_identify_code)
    EditText et_identify_code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads the injected view fields, so it must run after the layout is set.
        setBaseContentView(R.layout.activity_find_password);
        initView();
    }

    private void initView() {
        addToolbarLeft(ViewUtil.createImageView(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        addToolbarTitle(ViewUtil.createTextView("重置密码"));

        checkBtnIdentifyCode(); // offered only once a valid phone number is typed
        btn_submit.setOnClickListener(this);
        et_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the button switches on when the text becomes a valid
                // number and off when it stops being one.
                checkBtnIdentifyCode();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The resend countdown ends with the screen.
        handler.removeMessages(COUNT_DOWN_LEFT_TIME);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The activity is the click listener for both buttons, so their ids are routed here after
        // the base handling.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_identify_code:
                // 发送验证码
                sendIdentifyCode();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void checkBtnIdentifyCode() {
        String phone_number = et_phone_number.getText().toString();
        System.out.println("phone_number.." + phone_number);
        if (MStringUtil.isPhone(phone_number) && leftTimeIdentifyCode <= 0) { // 验证手机号是否正确，且不在倒计时内
            enableIdentifyCode();
        } else {
            disableIdentifyCode();
        }
    }

    private void enableIdentifyCode() {
        System.out.println("enableIdentifyCode....");
        btn_identify_code.setBackgroundResource(R.drawable.bg_round_corner_them);
        // This is the only place the button gets a listener, and disableIdentifyCode clears it, so
        // a disabled button ignores taps.
        btn_identify_code.setOnClickListener(this);
        btn_identify_code.setTextColor(Util.getResColor(R.color.white));
        btn_identify_code.setText("获取验证码");
    }

    private void disableIdentifyCode() {
        System.out.println("disableIdentifyCode....");
        btn_identify_code.setBackgroundResource(R.drawable.bg_round_corner_yanzhengma);
        btn_identify_code.setOnClickListener(null);
        btn_identify_code.setTextColor(Util.getResColor(R.color.identify_code_disable_text_color));
        // During a countdown the label is left alone, so showLeftTime's "s后重发" text is not
        // overwritten.
        if (leftTimeIdentifyCode <= 0) {
            btn_identify_code.setText("获取验证码");
        }
    }

    /**
     * 验证码请求结束后开始倒计时
     */
    private void justSend() {
        // Starting at 60, ticks show 60s down to 1s. The 60th tick, about 60 seconds later,
        // reaches 0 and hands over to checkBtnIdentifyCode.
        leftTimeIdentifyCode = 60;
        showLeftTime();
    }

    /**
     * 显示重新获取前的计时器
     */
    private void showLeftTime() {
        if (leftTimeIdentifyCode > 0) {
            disableIdentifyCode();
            btn_identify_code.setText(leftTimeIdentifyCode + "s后重发");
            // Each tick posts the next one, so the chain ends only when the count reaches 0 or
            // onDestroy drops the pending message.
            handler.sendEmptyMessageDelayed(COUNT_DOWN_LEFT_TIME, 1000);
        } else {
            checkBtnIdentifyCode();
        }
    }

    private void sendIdentifyCode() {
        // The button is disabled before the request goes out, so a second tap cannot resend while
        // it is in flight.
        disableIdentifyCode();

        Map<String, String> param = new HashMap<String, String>();
        param.put("phoneNumber", et_phone_number.getText().toString());
        param.put("identifyCodeType", "3");
        param.put("debug", "false");
        MNetWork.getInstance().post("sendIdentifyCode.action", param, new MNetWorkListener<String>() {
            @Override
            public void onResponse(String response) {
                BaseResponse responseCommon = BaseResponse.fromJson(BaseResponse.class, response);
                if (responseCommon.isServiceSuccess()) {
                    ToastUtil.makeText("验证码已发送!");
                }
                // The countdown starts whether or not the service reports success; only the toast
                // depends on it.
                justSend();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure still starts the countdown.
                justSend();
            }
        });
    }

    private void submit() {
        String password = et_password.getText().toString().trim();
        String phoneNumber = et_phone_number.getText().toString().trim();
        String identifyCode = et_identify_code.getText().toString().trim();
        // Fields are trimmed, so whitespace-only input counts as empty. Only the first empty
        // field, in this order, is reported.
        if ("".equals(password)) {
            ToastUtil.makeText("请输入密码!");
        } else if ("".equals(phoneNumber)) {
            ToastUtil.makeText("请输入手机号!");
        } else if ("".equals(identifyCode)) {
            ToastUtil.makeText("请输入验证码!");
        } else {
            Map<String, String> param = new HashMap<String, String>();
            param.put("password", password);
            param.put("phoneNumber", phoneNumber);
            param.put("identifyCode", identifyCode);

            // Detaches submit and shows the spinner before posting, so repeated taps cannot send
            // duplicate resets.
            loading();
            MNetWork.getInstance().post("appResetPassword.action", param, new MNetWorkListener<String>() {
                @Override
                public void onResponse(String response) {
                    BaseResponse responseCommon = BaseResponse.fromJson(BaseResponse.class, response);
                    if (responseCommon.isServiceSuccess()) {
                        ToastUtil.makeText("密码修改成功!");
                        UserUtil.toLogin(mContext);
                    } else {
                        ToastUtil.makeText(responseCommon.getMessage());
                    }
                    // Reached on both branches, so submit is re-enabled even after a rejected
                    // reset.
                    loadingFinish();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingFinish();
                    ToastUtil.makeText(Util.getResString(R.string.msg_network_error));
                }
            });
        }
    }

    private void loading() {
        btn_submit.setOnClickListener(null);
        // Spinner visibility is queued as a message and applied in the handler's dispatchMessage.
        handler.sendEmptyMessage(LOADING);
    }

    private void loadingFinish() {
        btn_submit.setOnClickListener(this);
        handler.sendEmptyMessage(LOADING_FINISH);
    }

    /**
     * What codes for the handler; the three values only need to be distinct.
     */
    public static final int COUNT_DOWN_LEFT_TIME = 3;
    public static final int LOADING = 1;
    public static final int LOADING_FINISH = 2;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     * Messages run after the default dispatch.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case COUNT_DOWN_LEFT_TIME:
                    // Decrements before redrawing, so the label drops by one each second.
                    leftTimeIdentifyCode--;
                    showLeftTime();
                    break;
                case LOADING:
                    pb_loading.setVisibility(View.VISIBLE);
                    break;
                case LOADING_FINISH:
                    pb_loading.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Stays 0 until justSend sets it; at 0 or below the get-code button may be re-enabled.
     */
    int leftTimeIdentifyCode = 0; // 距上次验证码发送的验证倒计时
}
