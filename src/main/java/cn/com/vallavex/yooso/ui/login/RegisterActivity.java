/*
 * Registration screen where the user enters a user name, real name, password twice, phone number
 * and an SMS code, requests that code, then submits. Typing in the phone field and a 60-second
 * countdown together decide whether the code button is clickable. The countdown is driven by the
 * handler, which also shows and hides the loading indicator. reg checks the fields in order and
 * posts them to appRegister.action. On success it stores the access token and user info, opens
 * MainActivity and closes this screen.
 */
package cn.com.vallavex.yooso.ui.login;

import android.content.Intent;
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
import cn.com.vallavex.yooso.config.Const;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.BaseResponse;
import cn.com.vallavex.yooso.model.ResponseUserInfo;
import cn.com.vallavex.yooso.ui.MainActivity;
import cn.com.vallavex.yooso.ui.common.BaseActivity;
import cn.com.vallavex.yooso.util.ViewUtil;

import com.android.volley.VolleyError;
import com.m.base.network.MNetWork;
import com.m.base.network.MNetWorkListener;
import com.m.base.util.Device;
import com.m.base.util.MStringUtil;
import com.m.base.util.ToastUtil;
import com.m.base.util.Util;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {
    @InjectView(R.id.et_user_name)
    EditText et_user_name;
    @InjectView(R.id.et_real_name)
    EditText et_real_name;
    @InjectView(R.id.et_password)
    EditText et_password;
    @InjectView(R.id.et_password_confirm)
    EditText et_password_confirm;
    @InjectView(R.id.et_phone_number)
    EditText et_phone_number;
    @InjectView(R.id.et_identify_code)
    EditText et_identify_code;
    @InjectView(R.id.btn_identify_code)
    Button btn_identify_code;
    @InjectView(R.id.btn_reg)
    Button btn_reg;

    /**
     * initView reads the view fields, so it runs only after the layout has been set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_register);
        initView();
    }

    private void initView(){
        addToolbarLeft(ViewUtil.createImageView(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        addToolbarTitle(ViewUtil.createTextView("注册"));

        // Every edit of the phone number re-evaluates whether the code button may be pressed.
        et_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                checkBtnIdentifyCode();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The edit texts share this activity as their click listener, but onClick acts only on the
        // two button ids, so taps on them reach only super.onClick.
        et_user_name.setOnClickListener(this);
        et_real_name.setOnClickListener(this);
        et_password.setOnClickListener(this);
        et_password_confirm.setOnClickListener(this);
        et_phone_number.setOnClickListener(this);
        et_identify_code.setOnClickListener(this);
        checkBtnIdentifyCode(); // offered only once a valid phone number is typed
        // loading removes this listener and loadingFinish restores it while a registration request
        // is in flight.
        btn_reg.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        // The resend countdown ends with the screen.
        handler.removeMessages(COUNT_DOWN_LEFT_TIME);
        super.onDestroy();
    }

    /**
     * btn_identify_code can only reach here while enabled, because disableIdentifyCode clears its
     * listener.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_identify_code:
                sendIdentifyCode();
                break;
            case R.id.btn_reg:
                reg();
                break;
        }
    }


    /**
     * The button is enabled only when MStringUtil.isPhone accepts the number and no countdown is
     * running. For example, a valid number typed while 12 seconds remain keeps the button disabled
     * with its countdown label.
     */
    private void checkBtnIdentifyCode() {
        String phone_number = et_phone_number.getText().toString();
        System.out.println("phone_number.." + phone_number);
        if (MStringUtil.isPhone(phone_number) && leftTimeIdentifyCode <= 0) {
            enableIdentifyCode();
        } else {
            disableIdentifyCode();
        }
    }


    private void enableIdentifyCode() {
        System.out.println("enableIdentifyCode....");
        btn_identify_code.setBackgroundResource(R.drawable.bg_round_corner_them);
        btn_identify_code.setOnClickListener(this);
        btn_identify_code.setTextColor(Util.getResColor(R.color.white));
        btn_identify_code.setText("获取验证码");
    }

    /**
     * The default label is restored only when no countdown is running, so the "Ns后重发" text
     * survives a disable during the countdown.
     */
    private void disableIdentifyCode() {
        System.out.println("disableIdentifyCode....");
        btn_identify_code.setBackgroundResource(R.drawable.bg_round_corner_yanzhengma);
        btn_identify_code.setOnClickListener(null);
        btn_identify_code.setTextColor(Util.getResColor(R.color.identify_code_disable_text_color));
        if (leftTimeIdentifyCode <= 0) {
            btn_identify_code.setText("获取验证码");
        }
    }


    /**
     * Message code for one countdown tick; it differs from LOADING (1) and LOADING_FINISH (2),
     * which lets the handler's switch tell the three apart.
     */
    public static final int COUNT_DOWN_LEFT_TIME = 3;
    /**
     * Seconds left before another code may be requested; zero or less means no countdown is
     * running.
     */
    int leftTimeIdentifyCode = 0;

    private void justSend() {
        leftTimeIdentifyCode = 60;
        showLeftTime();
    }

    /**
     * While time remains, this disables the button, shows for example "60s后重发", and schedules the
     * next tick after 1000 ms. The handler decrements the count and calls back here, so 60 runs
     * down to 0 over about a minute. At 0, checkBtnIdentifyCode re-enables the button if the
     * number is still valid.
     */
    private void showLeftTime() {
        if (leftTimeIdentifyCode > 0) {
            disableIdentifyCode();
            btn_identify_code.setText(leftTimeIdentifyCode + "s后重发");
            handler.sendEmptyMessageDelayed(COUNT_DOWN_LEFT_TIME, 1000);
        } else {
            checkBtnIdentifyCode();
        }
    }

    /**
     * The button is disabled before the request so a second tap cannot send again while waiting.
     * Both the response and the error path start the 60-second lock, but the success toast appears
     * only when the service reports success.
     */
    private void sendIdentifyCode() {
        System.out.println("sendIden....");
        disableIdentifyCode();
        Map<String, String> param = new HashMap<>();
        param.put("phoneNumber", et_phone_number.getText().toString());
        param.put("identifyCodeType", "1");// 1 注册
        param.put("debug", "false");
        MNetWork.getInstance().post("sendIdentifyCode.action", param, new MNetWorkListener<String>() {
            @Override
            public void onResponse(String response) {
                BaseResponse responseCommon = BaseResponse.fromJson(BaseResponse.class, response);
                System.out.println(responseCommon);
                if (responseCommon.isServiceSuccess()) {
                    ToastUtil.makeText("验证码已发送!");
                }
                justSend();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                justSend();
            }
        });
    }

    public static final int LOADING = 1;
    public static final int LOADING_FINISH = 2;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity.
     * dispatchMessage runs the normal dispatch first, then switches on msg.what.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case LOADING:
                    pb_loading.setVisibility(View.VISIBLE);
                    break;
                case LOADING_FINISH:
                    pb_loading.setVisibility(View.GONE);
                    break;
                case COUNT_DOWN_LEFT_TIME:
                    leftTimeIdentifyCode--;
                    showLeftTime();
                    break;
            }
        }
    };


    /**
     * The trimmed values are checked in order, and only the first failing check shows a toast. For
     * example, a filled user name with an empty real name gives only "请输入姓名!". Input made of
     * spaces alone counts as empty, and the password match compares the trimmed strings. The phone
     * number is only checked for being non-empty here, not with isPhone.
     */
    private void reg() {
        final String userName = et_user_name.getText().toString().trim();
        final String realName = et_real_name.getText().toString().trim();
        final String password = et_password.getText().toString().trim();
        final String passwordConfirm = et_password_confirm.getText().toString().trim();
        final String phoneNumber = et_phone_number.getText().toString().trim();
        final String identifyCode = et_identify_code.getText().toString().trim();
        final String deviceId = Device.id();
        final String deviceType = Util.getDeviceTypeStr(this);
        final String deviceInfo = Device.getDevice();

        if ("".equals(userName)) {
            ToastUtil.makeText("请输入用户名!");
        } else if ("".equals(realName)) {
            ToastUtil.makeText("请输入姓名!");
        } else if ("".equals(password)) {
            ToastUtil.makeText("请输入密码!");
        } else if ("".equals(passwordConfirm)) {
            ToastUtil.makeText("请输入确认密码!");
        } else if (!password.equals(passwordConfirm)) {
            ToastUtil.makeText("密码与确认密码不一致!");
        } else if ("".equals(phoneNumber)) {
            ToastUtil.makeText("请输入手机号!");
        } else if ("".equals(identifyCode)) {
            ToastUtil.makeText("请输入验证码!");
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("userName", userName);
            param.put("realName", realName);
            param.put("password", password);
            param.put("phoneNumber", phoneNumber);
            param.put("identifyCode", identifyCode);
            param.put("deviceId", deviceId);
            param.put("deviceType", deviceType);
            param.put("deviceInfo", deviceInfo);
            // Detaching btn_reg before the post keeps a second tap from submitting again until a
            // response or error arrives.
            loading();
            MNetWork.getInstance().post("appRegister.action", param, new MNetWorkListener<String>() {

                @Override
                public void onResponse(String response) {
                    ResponseUserInfo responseRegiter = ResponseUserInfo.fromJson(ResponseUserInfo.class, response);
                    if (responseRegiter.isServiceSuccess()) {
                        // The token and user info are stored before MainActivity starts.
                        Const.ACCESS_TOKEN=responseRegiter.getUserInfo().getAccessToken();
                        MSharePreference.getInstance().saveUserInfo(responseRegiter.getUserInfo());
                        MainActivity.curTabShow=-1;
                        Intent intent = new Intent(mContext, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        ToastUtil.makeText(responseRegiter.getMessage());
                    }
                    // This runs after both branches, including after finish() on success.
                    loadingFinish();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingFinish();
                }
            });
        }
    }

    /**
     * The indicator becomes visible only when the handler processes LOADING, not at the moment
     * this returns.
     */
    private void loading() {
        btn_reg.setOnClickListener(null);
        handler.sendEmptyMessage(LOADING);
    }

    /**
     * Reattaching the listener makes btn_reg clickable again, and LOADING_FINISH hides the
     * indicator when the handler processes it.
     */
    private void loadingFinish() {
        btn_reg.setOnClickListener(this);
        handler.sendEmptyMessage(LOADING_FINISH);
    }

}
