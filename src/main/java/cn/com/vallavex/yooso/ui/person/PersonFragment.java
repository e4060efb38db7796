/*
 * Drives the personal-center tab: opening sub-screens, a sharing popup, an update check, logout
 * and avatar upload. onCreateView builds the layout and toolbar title. onResume re-reads the
 * stored user, routes every bound view's clicks to onClick, and hides the exit row when nobody is
 * logged in. onClick maps view ids to navigation, to the share overlay (shown and hidden together
 * with MainActivity's bottom bar), to share calls through ShareSDK or UMeng, to an UMeng update
 * check, or to logout. Photos returned to onActivityResult are decoded by MediaTools, written to
 * avatar.png in the image cache and uploaded as a multipart POST.
 */
package cn.com.vallavex.yooso.ui.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.application.AppYooso;
import cn.com.vallavex.yooso.config.AppConfig;
import cn.com.vallavex.yooso.config.FileTools;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.BaseResponse;
import cn.com.vallavex.yooso.model.UserInfo;
import cn.com.vallavex.yooso.ui.MainActivity;
import cn.com.vallavex.yooso.ui.common.BaseFragment;
import cn.com.vallavex.yooso.ui.index.DetailActivity;
import cn.com.vallavex.yooso.ui.login.LoginActivity;
import cn.com.vallavex.yooso.util.MediaTools;
import cn.com.vallavex.yooso.util.ParamUtil;
import cn.com.vallavex.yooso.util.UserUtil;
import cn.com.vallavex.yooso.util.ViewUtil;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.extend.request.UploadRequest;
import com.m.base.network.MNetWork;
import com.m.base.network.MNetWorkListener;
import com.m.base.util.ToastUtil;
import com.m.base.util.Util;
import com.m.uikit.popup.MActionButton;
import com.m.uikit.popup.MActionSheet;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PersonFragment extends BaseFragment {

    public final static String TAG = PersonFragment.class.getSimpleName();

    /**
     * Root view returned from onCreateView.
     */
    View view;
    /**
     * The logged-in user as read on the last onResume. exit() reads its id and token from this
     * field, so the field is only as fresh as the last resume.
     */
    UserInfo userInfo;

    @InjectView(R.id.rl_person_wodefaxian)
    RelativeLayout rl_person_wodefaxian;
    @InjectView(R.id.rl_person_shezhi)
    RelativeLayout rl_person_shezhi;
    @InjectView(R.id.rl_person_wanshanziliao)
    RelativeLayout rl_person_wanshanziliao;
    @InjectView(R.id.rl_person_lixianxiazai)
    RelativeLayout rl_person_lixianxiazai;
    @InjectView(R.id.rl_person_liulanlishi)
    RelativeLayout rl_person_liulanlishi;
    @InjectView(R.id.rl_person_xinbanbenjiance)
    RelativeLayout rl_person_xinbanbenjiance;
    @InjectView(R.id.rl_person_yijianfankui)
    RelativeLayout rl_person_yijianfankui;
    @InjectView(R.id.rl_person_xianghaoyoutuijian)
    RelativeLayout rl_person_xianghaoyoutuijian;
    @InjectView(R.id.rl_person_guanyuwomen)
    RelativeLayout rl_person_guanyuwomen;
    @InjectView(R.id.rl_person_exit)
    RelativeLayout rl_person_exit;


    @InjectView(R.id.rl_layer_share)
    RelativeLayout rl_layer_share;
    @InjectView(R.id.ll_friend)
    LinearLayout ll_friend;
    @InjectView(R.id.ll_weixin)
    LinearLayout ll_weixin;
    @InjectView(R.id.ll_sina)
    LinearLayout ll_sina;
    @InjectView(R.id.ll_qq)
    LinearLayout ll_qq;
    @InjectView(R.id.tv_cancel)
    TextView tv_cancel;
    @InjectView(R.id.rl_share_pop)
    RelativeLayout rl_share_pop;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment with the application singleton. exit() later calls exit() on
        // that same singleton.
        AppYooso.getInstance().addFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initView in onResume dereferences every injected field, so they must be set by the time
        // this layout is in place.
        view = initBaseContentView(R.layout.fragment_person);
        initViewCreate();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a login or logout completed on another screen is reflected when
        // the user comes back to this tab.
        initView();
    }

    private void initViewCreate() {
        addToolbarTitle(ViewUtil.createTextView("个人中心"));
    }

    /**
     * Can safely run on each resume, because setOnClickListener replaces the previous listener
     * instead of adding another.
     */
    private void initView() {
        userInfo = UserUtil.getUserInfo();
        rl_person_wodefaxian.setOnClickListener(this);
        rl_person_shezhi.setOnClickListener(this);
        rl_person_wanshanziliao.setOnClickListener(this);
        rl_person_lixianxiazai.setOnClickListener(this);
        rl_person_liulanlishi.setOnClickListener(this);
        rl_person_xinbanbenjiance.setOnClickListener(this);
        rl_person_yijianfankui.setOnClickListener(this);
        rl_person_xianghaoyoutuijian.setOnClickListener(this);
        rl_person_guanyuwomen.setOnClickListener(this);
        rl_person_exit.setOnClickListener(this);
        rl_layer_share.setOnClickListener(this);
        ll_friend.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        ll_sina.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        rl_share_pop.setOnClickListener(this);
        
        // The exit row only shows for a logged-in user, which keeps exit() from being reached
        // through this row without stored user data.
        if (!UserUtil.isLogin()) {
            rl_person_exit.setVisibility(View.GONE);
        } else {
            rl_person_exit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first. Ids with no case below, such as rl_share_pop
        // itself, match nothing, so a tap on the popup body does nothing.
        super.onClick(v);
        switch (v.getId()) {
            // Both the dimmed layer around the popup and the cancel text close the popup.
            case R.id.rl_layer_share:
                hideSharePop();
                break;
            case R.id.ll_friend:
                showShare(WechatMoments.NAME);
                break;
            case R.id.ll_weixin:
                showShare(Wechat.NAME);
                break;
            case R.id.ll_sina:
                showShareSina();
                break;
            case R.id.ll_qq:
                showShare(QQ.NAME);
                break;
            case R.id.tv_cancel:
                hideSharePop();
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
            case R.id.rl_person_shezhi:
                toSettings();
                break;
            case R.id.rl_person_wanshanziliao:
                wanshanziliao();
                break;
            case R.id.rl_person_xinbanbenjiance:
                checkUpdate();
                break;
            case R.id.rl_person_yijianfankui:
                toFeedback();
                break;
            case R.id.rl_person_xianghaoyoutuijian:
                showSharePop();
                break;
            case R.id.rl_person_guanyuwomen:
                toAbout();
                break;
            case R.id.rl_person_exit:
                exit();
                break;
        }

    }

    /**
     * Requires login: a logged-out user goes to login, otherwise CompleteInfoActivity opens.
     */
    private void wanshanziliao() {

        if (!UserUtil.isLogin()) {
            UserUtil.toLogin(mContext);
        } else {
            Intent intent = new Intent(mContext, CompleteInfoActivity.class);
            startActivity(intent);
        }
    }

    private void toLoginPage() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        startActivity(intent);
    }  
    
    private void toDetail() {
        Intent intent = new Intent(mContext, DetailActivity.class);
        startActivity(intent);
    }

    private void toSettings() {
        Intent intent = new Intent(mContext, SettingsActivity.class);
        startActivity(intent);
    }

    private void toOffLineDown() {
        Intent intent = new Intent(mContext, OffLineDownActivity.class);
        startActivity(intent);
    }

    private void toHistory() {
        Intent intent = new Intent(mContext, HistoryActivity.class);
        startActivity(intent);
    }

    private void toFeedback() {
        Intent intent = new Intent(mContext, FeedbackActivity.class);
        startActivity(intent);
    }

    private void toAbout() {
        Intent intent = new Intent(mContext, AboutActivity.class);
        startActivity(intent);
    }

    /**
     * Same login gate as wanshanziliao, leading to PersonMyFindActivity.
     */
    private void toMyFind() {

        if (!UserUtil.isLogin()) {
            UserUtil.toLogin(mContext);
        } else {
            Intent intent = new Intent(mContext, PersonMyFindActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Logs out without waiting for the server. The request's result is ignored, and local state is
     * cleared straight after it is queued.
     */
    private void exit() {
        Map<String, String> param = new HashMap<>();
        // userId is turned into a String by concatenating it with "" so that it fits the
        // Map<String, String> parameters.
        param.put("userId", "" + userInfo.getUserId());
        param.put("accessToken", userInfo.getAccessToken());
        MNetWork.getInstance().post("appLogOut.action", param, new MNetWorkListener<String>() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Runs after the parameters are built, so the request still carries the user's id and
        // token even though stored preferences are now gone.
        MSharePreference.getInstance().clear();
        // Same file that receiveImage writes, so a later user does not see the previous avatar.
        File avatarFile = new File(AppConfig.IMAGE_SD_CACHE_PATH + "avatar.png");
        if (avatarFile.exists()) {
            avatarFile.delete();
        }
        AppYooso.getInstance().exit();
        Intent mIntent = new Intent(getActivity(), MainActivity.class);
        getActivity().startActivity(mIntent);
    }

    private void showActionSheetSelectPhoto() {

        if (!UserUtil.isLogin()) {
            UserUtil.toLogin(mContext);
        } else {
            // Offers two sources. The gallery uses request code 4444, and its result arrives in
            // onActivityResult. The camera path is handled by MediaTools.chooseCamera on the
            // hosting activity.
            MActionSheet.show(mContext, Util.getResString(R.string.Choose_photos), Arrays.asList(
                    new MActionButton(Util.getResString(R.string.Photo_Library)) {
                        @Override
                        public void onClick() {
                            Intent mIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(mIntent, 4444);
                        }
                    },
                    new MActionButton(Util.getResString(R.string.Take_Photo)) {
                        @Override
                        public void onClick() {
                            MediaTools.chooseCamera((Activity) mContext);
                        }
                    }));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than cancel, not only RESULT_OK, is passed on. MediaTools.getBitmap
        // gets the request code so it can tell the sources apart, and receiveImage handles a null
        // bitmap.
        if (resultCode != Activity.RESULT_CANCELED) {
            Bitmap bitmap = MediaTools.getBitmap(getActivity(), requestCode, data);
            receiveImage(bitmap);
        }
    }

    public static final int CHOOSE_PICTURE_FINISH = 1;

    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            int what = msg.what;
        }
    };

    /**
     * Writes the bitmap to avatar.png first, then uploads that file, so the upload always sends
     * the freshly written image. The cached file also stays on disk if the upload fails.
     */
    private void receiveImage(Bitmap bitmap) {
        if (bitmap == null) {
            return; // unreadable: MediaTools.getBitmap has said so
        }
        FileTools.writeBitmap(AppConfig.IMAGE_SD_CACHE_PATH, "avatar.png", bitmap);
        File fileToUpload = new File(AppConfig.IMAGE_SD_CACHE_PATH + "avatar.png");

        // Re-reads the user here instead of using the field, so the token is the one stored at
        // upload time.
        UserInfo userInfo = UserUtil.getUserInfo();

        // The map is raw because userId is put in as its own type. convertToString's return value
        // is unused, so only changes it makes to param itself reach the upload.
        Map param = new HashMap<>();
        param.put("userId", userInfo.getUserId());
        param.put("accessToken", userInfo.getAccessToken());
        ParamUtil.convertToString(param);
        // Multipart POST to BASE_URL plus the upload path. A parsed success shows a fixed toast,
        // otherwise the server's message is shown. Transport failures show the network-error
        // string.
        UploadRequest request = new UploadRequest(Request.Method.POST, AppConfig.BASE_URL + "uploadProfilePhoto.action",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("response -> " + response);
                        BaseResponse baseResponse = BaseResponse.fromJson(BaseResponse.class, response);
                        {
                            if (baseResponse.isServiceSuccess()) {
                                ToastUtil.makeText("上传头像成功!");
                            } else {
                                ToastUtil.makeText(baseResponse.getMessage());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.makeText(Util.getResString(R.string.msg_network_error));
            }
        });

        // Text fields and the file part named headerImg go into the same multipart body.
        request.addStringUpload(param);
        request.addFileUpload("headerImg", fileToUpload);

        MNetWork.getInstance().start(request, -1);
    }


    private void showSharePop() {
        // Hides MainActivity's bottom bar while the overlay is up. hideSharePop restores it, so
        // the two must stay paired.
        MainActivity.getInstance().hideBottom();
        rl_share_pop.setVisibility(View.VISIBLE);
    }

    private void hideSharePop() {
        MainActivity.getInstance().showBottom();
        rl_share_pop.setVisibility(View.GONE);
    }

    /**
     * Closes the popup before sharing, so the bottom bar is back by the time the share UI appears.
     * ShareSDK is initialised on every call before OnekeyShare is built.
     */
    private void showShare(String platform) {
        hideSharePop();

        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        if (platform.equals(WechatMoments.NAME)) {
            // WechatMoments gets the longer title; every other platform gets the shorter one.
            oks.setTitle("石油百科—汇聚知识 助力创新•石油人自己的百科全书");
        } else {
            oks.setTitle("石油百科•汇聚知识 助力创新");
        }
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://encyclopedia.example/app/updateApp.action");
        // text是分享文本
        oks.setText("石油人自己的百科全书—石油人是知识的使用者，也是知识的生产者。");
        // imageUrl是图片的网络路径
        oks.setImageUrl("http://encyclopedia.example/app/img/logo_bk.png");
        // url是分享内容的链接
        oks.setUrl("http://encyclopedia.example/app/updateApp.action");
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://encyclopedia.example/app/updateApp.action");
        // With a fixed platform, OnekeyShare shares straight to it instead of offering a choice.
        // In the overload below, setting the platform is optional.
        oks.setPlatform(platform);

        // 启动分享GUI
        oks.show(mContext);
    }

    private void checkUpdate() {
        // Resets the update agent's options before the listener is set and forceUpdate is called,
        // so this check always uses default settings.
        UmengUpdateAgent.setDefault();
        // The listener is set before forceUpdate so the result of this check reaches it. Status
        // values without a case show nothing.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
                        break;
                    case 1: // has no update
                        Toast.makeText(mContext, "已是最新版本!", Toast.LENGTH_SHORT).show();
                        break;
                    case 2: // none wifi
                        Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // time out
                        Toast.makeText(mContext, "超时", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        UmengUpdateAgent.forceUpdate(mContext);
    }

    /**
     * 使用自定义界面的分享菜单
     * 
     * @param context
     *            应用程序上下文环境
     * @param platformToShare
     *            指定直接分享平台名称
     * @param showContentEdit
     *            是否显示编辑页
     */
    public void showShare(Context context, String platformToShare, boolean showContentEdit) {
        final OnekeyShare oks = new OnekeyShare();
        oks.setSilent(!showContentEdit);
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();

        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("石油百科•汇聚知识 助力创新");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://encyclopedia.example/app/updateApp.action");
        // text是分享文本
        oks.setText("石油人自己的百科全书—石油人是知识的使用者，也是知识的生产者。");
        // imageUrl是图片的网络路径
        oks.setImageUrl("http://encyclopedia.example/app/img/logo_bk.png");
        // url是分享内容的链接
        oks.setUrl("http://encyclopedia.example/app/updateApp.action");
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://encyclopedia.example/app/updateApp.action");

        // 在九宫格设置自定义的图标
        Bitmap logo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
        // This label and logo are added as an extra entry in the share grid beside the platforms.
        String label = "ShareSDK";
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
            }
        };
        oks.setCustomerLogo(logo, logo, label, listener);

        // 启动分享GUI
        oks.show(mContext);
    }

    /**
     * Shared callback for UMeng shares: one toast each for success, failure and cancel. Only the
     * failure toast includes the platform name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sina goes through UMeng's ShareAction instead of ShareSDK, with the same text and image as
     * the other shares. Results are reported through umShareListener.
     */
    private void showShareSina() {
        hideSharePop();
        // A static UMeng setting. Once set here it stays on for any later UMeng share in the
        // process.
        Config.OpenEditor = true;
        UMImage image = new UMImage(mContext, "http://encyclopedia.example/app/img/logo_bk.png");

        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                .withTitle("石油百科•汇聚知识 助力创新")
                .withText("石油人自己的百科全书—石油人是知识的使用者，也是知识的生产者。")
                .withMedia(image)
                .withTargetUrl("http://encyclopedia.example/app/updateApp.action")
                .share();
    }
    
}
