/*
 * Lets a signed-in user fill in and submit their profile and change their avatar. On creation, the
 * stored session user supplies the id and access token for a getUserInfo request, and the reply
 * fills the form. The save button validates the phone and email, then posts every field, including
 * the 1-based expertise category chosen from a popup list; a success dialog then closes the
 * screen. A photo that is picked or taken comes back through onActivityResult, where the bitmap is
 * cached to a file and uploaded as a multipart request.
 */
package cn.com.vallavex.yooso.ui.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.AdapterCreateFindCategoryPop;
import cn.com.vallavex.yooso.config.AppConfig;
import cn.com.vallavex.yooso.config.FileTools;
import cn.com.vallavex.yooso.data.AppData;
import cn.com.vallavex.yooso.model.BaseResponse;
import cn.com.vallavex.yooso.model.ResponseGetUserInfo;
import cn.com.vallavex.yooso.model.UserInfo;
import cn.com.vallavex.yooso.ui.common.BaseActivity;
import cn.com.vallavex.yooso.util.ImageUtil;
import cn.com.vallavex.yooso.util.MediaTools;
import cn.com.vallavex.yooso.util.ParamUtil;
import cn.com.vallavex.yooso.util.UserUtil;
import cn.com.vallavex.yooso.util.ViewUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.extend.request.UploadRequest;
import com.m.base.network.MNetWork;
import com.m.base.network.MNetWorkListener;
import com.m.base.util.MStringUtil;
import com.m.base.util.ToastUtil;
import com.m.base.util.Util;
import com.m.uikit.popup.MActionButton;
import com.m.uikit.popup.MActionSheet;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompleteInfoActivity extends BaseActivity {

    @InjectView(R.id.ll_container)
    LinearLayout ll_container;

    @InjectView(R.id.rl_avatar)
    RelativeLayout rl_avatar;

    @InjectView(R.id.iv_avatar)
    ImageView iv_avatar;

    @InjectView(R.id.rg_gender)
    RadioGroup rg_gender;

    @InjectView(R.id.rb_nan)
    RadioButton rb_nan;

    @InjectView(R.id.rb_nv)
    RadioButton rb_nv;

    @InjectView(R.id.tv_user_name)
    TextView tv_user_name;

    @InjectView(R.id.et_real_name)
    EditText et_real_name;

    @InjectView(R.id.et_address)
    EditText et_address;

    @InjectView(R.id.et_email)
    EditText et_email;

    @InjectView(R.id.et_mobile)
    EditText et_mobile;

    @InjectView(R.id.et_qq)
    EditText et_qq;

    @InjectView(R.id.et_areas_of_expertise)
    EditText et_areas_of_expertise;

    @InjectView(R.id.et_profession)
    EditText et_profession;

    @InjectView(R.id.btn_save)
    Button btn_save;

    @InjectView(R.id.btn_cancel)
    Button btn_cancel;

    /**
     * Session user taken from UserUtil. Its user id and access token authenticate every request
     * sent here, and save takes the user name from it rather than from the form.
     */
    UserInfo userInfo;
    /**
     * Profile as returned by the server. It is set only when getUserInfo succeeds and is read only
     * by initUserInfo.
     */
    UserInfo userInfoLoad;

    /**
     * Recreated on each showWindow call and kept so that the list's item handler can dismiss the
     * window currently shown.
     */
    private PopupWindow popupWindow;

    /**
     * lv_category and view are inflated once, on the first showWindow call, and reused by every
     * later popup.
     */
    private ListView lv_category;
    private View view;

    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            int what = msg.what;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_complete_info);
        initView();
    }

    private void initView(){
        addToolbarLeft(ViewUtil.createImageView(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        addToolbarTitle(ViewUtil.createTextView("完善资料"));

        // Must run before getUserInfo, which reads the id and token from this object.
        userInfo = UserUtil.getUserInfo();

        getUserInfo();


        // All four clickable views share this activity as their listener and are told apart by id
        // in onClick.
        rl_avatar.setOnClickListener(this);

        btn_save.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        et_areas_of_expertise.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only these four ids are handled; clicks from any other view get only the base handling.
        switch (v.getId()){
            case R.id.rl_avatar:
                showActionSheetSelectPhoto();
                break;
            case R.id.et_areas_of_expertise:
                // The category list opens directly below ll_container, as positioned at the end of
                // showWindow.
                showWindow(ll_container);
                break;
            case R.id.btn_save:
                save();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    /**
     * Offers the gallery or the camera. The gallery pick uses request code 4444, and the camera
     * path lets MediaTools start its own activity. Both come back through onActivityResult.
     */
    private void showActionSheetSelectPhoto(){
        List<MActionButton> buttons = Arrays.asList(new MActionButton( Util.getResString( R.string.Photo_Library ) )
        {
            @Override
            public void onClick()
            {
                // 启动相册
                Intent mIntent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                CompleteInfoActivity.this.startActivityForResult(mIntent, 4444);
            }
        } , new MActionButton( Util.getResString( R.string.Take_Photo ) )
        {
            @Override
            public void onClick()
            {
                // 启动相机
                MediaTools.chooseCamera((Activity) CompleteInfoActivity.this.mContext);
            }
        });

        MActionSheet.show( mContext, Util.getResString( R.string.Choose_photos ), buttons);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than cancel, whatever its request code, is passed with that code to
        // MediaTools.getBitmap, which decides how to read the image from data.
        if(resultCode!= RESULT_CANCELED){
            Bitmap bitmap = MediaTools.getBitmap(this, requestCode, data);
            receiveImage(bitmap);
        }
    }

    /**
     * Writes the bitmap to avatar.png in the image cache directory, then uploads that file under
     * the part name headerImg, with userId and accessToken as string parts.
     */
    private void receiveImage(Bitmap bitmap){
        if (bitmap == null) {
            return; // unreadable: MediaTools.getBitmap has said so
        }
        FileTools.writeBitmap(AppConfig.IMAGE_SD_CACHE_PATH, "avatar.png", bitmap);

        // The path is joined by plain concatenation, so it names the file just written only if
        // IMAGE_SD_CACHE_PATH ends with a separator.
        File fileToUpload = new File(AppConfig.IMAGE_SD_CACHE_PATH + "avatar.png");
        Map param = new HashMap<>();
        param.put("userId", userInfo.getUserId());
        param.put("accessToken", userInfo.getAccessToken());
        ParamUtil.convertToString(param);
        UploadRequest request = new UploadRequest(Request.Method.POST, AppConfig.BASE_URL + "uploadProfilePhoto.action", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("response -> " + response);
                BaseResponse baseResponse = BaseResponse.fromJson(BaseResponse.class, response);
                // On success, the image shown is loaded from the URL already held in the session
                // userInfo, not from anything in the response.
                if(baseResponse.isServiceSuccess()){
                    ToastUtil.makeText("上传头像成功!");
                    UserUtil.showAvatar(iv_avatar, userInfo.getProfilePhotoUrl());
                }else{
                    ToastUtil.makeText(baseResponse.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures show only the generic network error message.
                ToastUtil.makeText(Util.getResString(R.string.msg_network_error));
            }
        });
        request.addStringUpload(param);
        request.addFileUpload("headerImg", fileToUpload);

        MNetWork.getInstance().start(request, -1);
    }

    /**
     * Maps the radio group to the server's code. If rb_nan is checked the result is 0; anything
     * else gives 1, including nothing checked, when getCheckedRadioButtonId returns -1. This
     * matches initUserInfo, which checks rb_nv for "1".
     */
    private int getGender(){
        int checkedRadioButtonId = rg_gender.getCheckedRadioButtonId();
        if(checkedRadioButtonId==R.id.rb_nan){
            return 0;
        }
        return 1;
    }

    /**
     * Mobile and email are checked only when non-empty, and the first bad one stops the save with
     * a message. For example, mobile "" and email "abc" skip the phone check and fail the email
     * check, so nothing is sent. All other fields go out as trimmed text, empty strings included.
     */
    private void save(){
        int userId = userInfo.getUserId();
        String userName = userInfo.getUserName();
        String realName = et_real_name.getText().toString().trim();
        int gender = getGender();
        String address = et_address.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        String mobile = et_mobile.getText().toString().trim();
        String qq = et_qq.getText().toString().trim();
        String profession = et_profession.getText().toString().trim();
        String accessToken = userInfo.getAccessToken();

        if(!"".equals(mobile) && !MStringUtil.isPhone(mobile)){
            ToastUtil.makeText("请输入正确的手机号码!");
        }else if(!"".equals(email) && !MStringUtil.isEmail(email)){
            ToastUtil.makeText("请输入正确的电子邮箱!");
        }else{


            Map<String,String> param = new HashMap<>();
            param.put("userId", userId+"");
            param.put("userName", userName);
            param.put("realName", realName);
            param.put("gender", gender+"");
            param.put("address", address);
            param.put("email", email);
            param.put("mobile", mobile);
            param.put("qq", qq);
            // Sent as the 1-based category index. If neither the server nor the popup set it, the
            // default 1 goes out.
            param.put("areasOfExpertise", areasOfExpertise+"");
            param.put("profession", profession);
            param.put("accessToken", accessToken);
            // The progress dialog is hidden in both callbacks. A failed request hides it without
            // any message, unlike getUserInfo.
            showProgressDialog();
            MNetWork.getInstance().post("updateUserInfo.action", param, new MNetWorkListener<String>() {
                @Override
                public void onResponse(String response) {
                    BaseResponse baseResponse = BaseResponse.fromJson(BaseResponse.class, response);
                    if(baseResponse.isServiceSuccess()){
                        showSuccess();
                    }else{
                        ToastUtil.makeText(baseResponse.getMessage());
                    }
                    hideProgressDialog();
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog();
                }
            });
        }
    }

    /**
     * Shown only after a successful save. The OK button dismisses the dialog and closes the
     * screen; a touch outside only dismisses it and leaves the form open.
     */
    public void showSuccess(){
        final Dialog dialog = new Dialog(CompleteInfoActivity.this);
        dialog.setCanceledOnTouchOutside(true);
        // Window features must be requested before content is set, so this line has to stay above
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_complete_info_success);
        Button confirm = (Button) dialog.findViewById(R.id.btn_ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Fetches the current profile with the session id and token. Success stores it in userInfoLoad
     * and fills the form. A service failure shows the server's message, and a network failure
     * shows the generic one. The progress dialog is hidden on every path.
     */
    private void getUserInfo(){
        int userId = userInfo.getUserId();
        String accessToken = userInfo.getAccessToken();
        Map<String,String> param = new HashMap<>();
        param.put("userId", userId+"");
        param.put("accessToken", accessToken);

        showProgressDialog();
        MNetWork.getInstance().post("getUserInfo.action", param, new MNetWorkListener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseGetUserInfo responseGetUserInfo = ResponseGetUserInfo.fromJson(ResponseGetUserInfo.class, response);
                if(responseGetUserInfo.isServiceSuccess()){
                    // Must be stored before initUserInfo runs, since that method reads only this
                    // field.
                    userInfoLoad = responseGetUserInfo.getData();
                    initUserInfo();
                }else{
                    ToastUtil.makeText(responseGetUserInfo.getMessage());
                }
                hideProgressDialog();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                ToastUtil.makeText(Util.getResString(R.string.msg_network_error));
            }
        });
    }

    /**
     * Copies userInfoLoad into the form, turning null strings into empty text. Gender "1" checks
     * rb_nv, and any other value, null included, checks rb_nan, matching getGender's 0/1 codes.
     */
    private void initUserInfo(){
        tv_user_name.setText(userInfoLoad.getUserName()==null?"":userInfoLoad.getUserName());
        et_real_name.setText(userInfoLoad.getRealName()==null?"":userInfoLoad.getRealName());
        if("1".equals(userInfoLoad.getGender())){
            rg_gender.check(R.id.rb_nv);
            rb_nan.setChecked(false);
        }else{
            rg_gender.check(R.id.rb_nan);
            rb_nv.setChecked(false);
        }
        et_address.setText(userInfoLoad.getAddress()==null?"":userInfoLoad.getAddress());
        et_email.setText(userInfoLoad.getEmail()==null?"":userInfoLoad.getEmail());
        et_mobile.setText(userInfoLoad.getMobile()==null?"":userInfoLoad.getMobile());
        et_qq.setText(userInfoLoad.getQq()==null?"":userInfoLoad.getQq());

        // A stored category n greater than 0 shows categories[n - 1] and becomes areasOfExpertise;
        // for example, 3 shows categories[2]. n must not exceed the array length. Zero or a
        // negative value leaves the field blank and keeps the default 1.
        if(userInfoLoad.getAreasOfExpertise()>0) {
            et_areas_of_expertise.setText(AppData.categories[userInfoLoad.getAreasOfExpertise() - 1]);
            areasOfExpertise = userInfoLoad.getAreasOfExpertise();
        }

        et_profession.setText(userInfoLoad.getProfession()==null?"":userInfoLoad.getProfession());
        // Without a header image URL, the avatar keeps whatever the layout shows.
        if(userInfoLoad.getHeaderImg()!=null && !userInfoLoad.getHeaderImg().isEmpty()){
            ImageUtil.loadImage(iv_avatar, userInfoLoad.getHeaderImg());
        }
    }

    /**
     * 1-based index into AppData.categories. It is written by initUserInfo and by a popup choice,
     * and read only by save.
     */
    int areasOfExpertise = 1; // 默认为1

    /**
     * Shows a list of AppData.categories, full display width and 160 dp tall, below parent. The
     * content view is inflated only on the first call, but the adapter, the item handler and the
     * PopupWindow are rebuilt each time. Picking a row writes its name to et_areas_of_expertise,
     * stores position + 1 (the first row gives 1) and dismisses the window.
     */
    private void showWindow(View parent) {

        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.create_find_category_list, null);
            lv_category = (ListView) view.findViewById(R.id.lv_category);
        }
        AdapterCreateFindCategoryPop adapter = new AdapterCreateFindCategoryPop(AppData.categories);
        lv_category.setAdapter(adapter);
        lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                et_areas_of_expertise.setText(AppData.categories[position]);
                // Converts the 0-based row to the 1-based code that initUserInfo turns back into
                // an index with n - 1.
                areasOfExpertise = position + 1;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow = new PopupWindow(view, Util.getDisplayWidth(this),
                Util.dipToPx(this, 160));
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // 计算xoff
        int xpos = wm.getDefaultDisplay().getWidth() / 2
                - popupWindow.getWidth() / 2;
        // 设置窗口隐藏时的监听器
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        // getLocationOnScreen gives parent's top-left corner in screen pixels, and adding its
        // height puts the popup's top edge at parent's bottom. For a parent at y 200 that is 600
        // px tall, the popup starts at y 800, aligned with parent's left edge.
        int[] location = new int[2];
        // 获取父视图的位置，存入location数组
        parent.getLocationOnScreen(location);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0],
                location[1] + parent.getHeight());
    }
}
