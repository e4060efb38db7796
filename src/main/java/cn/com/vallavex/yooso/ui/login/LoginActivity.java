/*
 * Collects a user name and password, checks that neither is empty, and posts them with device
 * details to appLogin.action through MNetWork. A tap on the login button reaches login through
 * onClick. loading disables the button until the reply or error arrives, and loadingFinish turns
 * it back on. A successful reply sets the global access token and saves the user info before
 * MainActivity starts and this screen closes; a rejected one toasts the server's message.
 */
package cn.com.vallavex.yooso.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.config.Const;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.ResponseUserInfo;
import cn.com.vallavex.yooso.ui.MainActivity;
import cn.com.vallavex.yooso.ui.common.BaseActivity;
import cn.com.vallavex.yooso.util.ViewUtil;

import com.android.volley.VolleyError;
import com.m.base.network.MNetWork;
import com.m.base.network.MNetWorkListener;
import com.m.base.util.Device;
import com.m.base.util.ToastUtil;
import com.m.base.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Login screen. On success it stores the user the way RegisterActivity does and restarts
 * MainActivity, so every screen reads the new login. It is the way to RegisterActivity and
 * FindPasswordActivity.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Bound in initView from activity_login; null until onCreate has run it.
     */
    EditText et_user_name;
    EditText et_password;
    Button btn_login;
    TextView tv_register;
    TextView tv_find_password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById in initView only finds views once the layout is set, so this call must come
        // first.
        setBaseContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        addToolbarLeft(ViewUtil.createImageView(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        addToolbarTitle(ViewUtil.createTextView("登录"));

        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_find_password = (TextView) findViewById(R.id.tv_find_password);

        // The activity itself is the listener; onClick tells the three views apart by id.
        btn_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_find_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; ids not listed below fall through the switch
        // untouched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
            case R.id.tv_find_password:
                startActivity(new Intent(mContext, FindPasswordActivity.class));
                break;
        }
    }

    private void login() {
        // Trimmed like RegisterActivity, which registers the trimmed password.
        String userName = et_user_name.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        // The user name is checked before the password, so an empty form shows only the user name
        // prompt, and no request is sent.
        if ("".equals(userName)) {
            ToastUtil.makeText("请输入用户名!");
        } else if ("".equals(password)) {
            ToastUtil.makeText("请输入密码!");
        } else {
            Map<String, String> param = new HashMap<String, String>();
            param.put("userName", userName);
            param.put("password", password);
            // deviceId is the per-install id from Device, so it stays the same across logins until
            // app data is cleared.
            param.put("deviceId", Device.id());
            param.put("deviceType", Util.getDeviceTypeStr(this));
            param.put("deviceInfo", Device.getDevice());
            // Detaching the button's listener before posting keeps a second tap from sending a
            // second login while this one is in flight.
            loading();
            MNetWork.getInstance().post("appLogin.action", param, new MNetWorkListener<String>() {
                @Override
                public void onResponse(String response) {
                    ResponseUserInfo responseLogin = ResponseUserInfo.fromJson(ResponseUserInfo.class, response);
                    if (responseLogin.isServiceSuccess()) {
                        // The token is kept in Const.ACCESS_TOKEN for this process and, through
                        // saveUserInfo, in storage.
                        Const.ACCESS_TOKEN = responseLogin.getUserInfo().getAccessToken();
                        MSharePreference.getInstance().saveUserInfo(responseLogin.getUserInfo());
                        MainActivity.curTabShow = -1;
                        startActivity(new Intent(mContext, MainActivity.class));
                        // finish takes login off the back stack, so Back from MainActivity does
                        // not return here.
                        finish();
                    } else {
                        ToastUtil.makeText(responseLogin.getMessage());
                    }
                    // Runs on both branches, so the button works again after a rejected login; on
                    // success it runs on an activity that is already finishing.
                    loadingFinish();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A transport failure only restores the button; no message is shown.
                    loadingFinish();
                }
            });
        }
    }

    private void loading() {
        btn_login.setOnClickListener(null);
        pb_loading.setVisibility(View.VISIBLE);
    }

    private void loadingFinish() {
        btn_login.setOnClickListener(this);
        pb_loading.setVisibility(View.GONE);
    }
}
