/*
 * Shows the logged-in user's name, avatar and a paged list of their discoveries, and lets them
 * replace the avatar. initView fills the header from UserUtil's user info, attaches the adapter
 * over dataList and loads page 1; the pull-to-refresh callbacks then reload page 1 or fetch the
 * page after curPage. Tapping the avatar row opens an action sheet for the gallery or camera, the
 * chosen image comes back through onActivityResult, and receiveImage saves it as avatar.png and
 * uploads it with the user's id and access token.
 */
package cn.com.vallavex.yooso.ui.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.AdapterPersonMyFind;
import cn.com.vallavex.yooso.config.AppConfig;
import cn.com.vallavex.yooso.config.FileTools;
import cn.com.vallavex.yooso.model.BaseResponse;
import cn.com.vallavex.yooso.model.EntryEntityPersonMyFind;
import cn.com.vallavex.yooso.model.ResponsePersonMyFind;
import cn.com.vallavex.yooso.model.UserInfo;
import cn.com.vallavex.yooso.ui.common.BaseActivity;
import cn.com.vallavex.yooso.util.MediaTools;
import cn.com.vallavex.yooso.util.ParamUtil;
import cn.com.vallavex.yooso.util.UserUtil;
import cn.com.vallavex.yooso.util.ViewUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.extend.request.UploadRequest;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.m.base.network.MNetWork;
import com.m.base.network.MNetWorkListener;
import com.m.base.util.ToastUtil;
import com.m.base.util.Util;
import com.m.uikit.popup.MActionButton;
import com.m.uikit.popup.MActionSheet;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonMyFindActivity extends BaseActivity
{
    @InjectView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @InjectView(R.id.list_view)
    ListView list_view;

    @InjectView(R.id.rl_avatar)
    RelativeLayout rl_avatar;
    @InjectView(R.id.iv_avatar)
    ImageView iv_avatar;
    @InjectView(R.id.tv_user_name)
    TextView tv_user_name;

    /*
     * 数据源
     */
    List<EntryEntityPersonMyFind> dataList = new ArrayList<EntryEntityPersonMyFind>();
    AdapterPersonMyFind adapterPersonMyFind;
    /*
     * 登录用户
     */
    UserInfo userInfo;

    /*
     * 显示处理
     */
    public static final int SHOW_IMG = 1;

    /**
     * Created with no looper argument, so it runs messages on the thread that builds the activity;
     * it reads iv_avatar and userInfo, and initView sets userInfo before posting the message.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg)
        {
            super.dispatchMessage(msg);
            switch (msg.what)
            {
            case SHOW_IMG:
                UserUtil.showAvatar(iv_avatar, userInfo.getProfilePhotoUrl());
                break;

            default:
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_my_find);
        isFragment = false;

        initView();
    }

    private void initView()
    {
        // LEFT
        addToolbarLeft(ViewUtil.createImageView(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        }));

        // TITLE
        addToolbarTitle(ViewUtil.createTextView("我的发现"));

        // The user info must be present here: its real name, photo URL, id and user name are read
        // without a null check.
        userInfo = UserUtil.getUserInfo();
        tv_user_name.setText(userInfo.getRealName());
        // The activity itself handles the row click, routed through onClick below.
        rl_avatar.setOnClickListener(this);
        // 延迟刷新
        handler.sendEmptyMessageDelayed(SHOW_IMG, 300);
        // 显示头像
        UserUtil.showAvatar(iv_avatar, userInfo.getProfilePhotoUrl());

        adapterPersonMyFind = new AdapterPersonMyFind(dataList);
        list_view.setAdapter(adapterPersonMyFind);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
            {
                loadData(1);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
            {
                loadData(curPage + 1);
            }

        });
        // The first page loads as soon as the screen is built, without waiting for a pull.
        loadData(1);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        switch (v.getId())
        {
        // The only id handled here; other clicks go no further than BaseActivity's onClick.
        case R.id.rl_avatar:
            showActionSheetSelectPhoto();
            break;
        default:
            break;
        }
    }

    /*
     * 加载我的发现数据
     * 
     * @param pageNumber
     */
    int curPage = 1;

    /**
     * Posts getMyDiscovery.action for one page and merges the result into dataList. Each callback
     * uses the final pageNumber of its own call, so a late reply for page 2 still appends rather
     * than clears.
     */
    private void loadData(final int pageNumber)
    {
        // Set before posting; a failed load-more sets it back, so the next one asks again.
        curPage = pageNumber;
        Map<String, String> param = new HashMap<String, String>();
        param.put("pageNumber", pageNumber + "");
        param.put("userId", userInfo.getUserId() + "");
        param.put("userName", userInfo.getUserName());
        MNetWork.getInstance().post(
                "getMyDiscovery.action", param,
                new MNetWorkListener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                        ResponsePersonMyFind responsePersonMyFind = ResponsePersonMyFind.fromJson(
                                ResponsePersonMyFind.class, response);
                        if (responsePersonMyFind.isServiceSuccess())
                        {
                            List<EntryEntityPersonMyFind> fetchList = responsePersonMyFind.getEntry();

                            // 加载数据
                            if (pageNumber == 1)
                            {
                                // Page 1 replaces everything; any other page appends after the
                                // rows already shown.
                                dataList.clear();
                            }
                            if (fetchList != null)
                            {
                                dataList.addAll(fetchList);
                            }
                            adapterPersonMyFind.notifyDataSetChanged();
                            refresh_view.finishPage(pageNumber);
                        }
                        else
                        {
                            ToastUtil.makeText(responsePersonMyFind.getMessage());
                            // Success, failure and network error all end the pull state for
                            // the page asked for.
                            refresh_view.finishPage(pageNumber);
                            // Worked case: curPage is 3 and page 3 fails, so curPage drops to 2
                            // and the next load-more asks for 3 again; if a refresh has meanwhile
                            // set curPage to 1, nothing changes. A failed page 1 is never rolled
                            // back, as there is no page below it.
                            if (pageNumber > 1 && curPage == pageNumber)
                            {
                                curPage--;
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        refresh_view.finishPage(pageNumber);
                        // Same rollback as for a service failure, so a dropped connection on page
                        // 2 lets the next load-more ask for page 2 again.
                        if (pageNumber > 1 && curPage == pageNumber)
                        {
                            curPage--;
                        }
                    }
                });
    }

    /*
     * 选择头像
     */
    private void showActionSheetSelectPhoto()
    {
        // Offers two buttons: the gallery picker, started with request code 4444, and the camera
        // through MediaTools; both results arrive in onActivityResult.
        MActionSheet.show(mContext,
                Util.getResString(R.string.Choose_photos),
                Arrays.asList(new MActionButton[] { new MActionButton(
                        Util.getResString(R.string.Photo_Library)) {
                    @Override
                    public void onClick()
                    {
                        Intent mIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(mIntent, 4444);
                    }
                }, new MActionButton(Util.getResString(R.string.Take_Photo)) {
                    @Override
                    public void onClick()
                    {
                        MediaTools.chooseCamera((Activity) mContext);
                    }
                }

                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result other than cancel is decoded, so the gallery and the camera results both go
        // through MediaTools.getBitmap, which receives the request code and the returned intent.
        if (resultCode != Activity.RESULT_CANCELED)
        {
            Bitmap bitmap = MediaTools.getBitmap(PersonMyFindActivity.this,
                    requestCode, data);
            receiveImage(bitmap);
        }
    }

    private void receiveImage(Bitmap bitmap)
    {
        // Nothing is saved or uploaded when there is no image.
        if (bitmap == null)
        {
            return; // unreadable: MediaTools.getBitmap has said so
        }
        // 保存图片
        FileTools.writeBitmap(AppConfig.IMAGE_SD_CACHE_PATH, "avatar.png",
                bitmap);
        // The upload file is built by plain concatenation, so it names the file just written only
        // if the directory constant ends in a separator.
        File fileToUpload = new File(AppConfig.IMAGE_SD_CACHE_PATH
                + "avatar.png");

        // Carries the text fields sent with the image: user id and access token.
        Map param = new HashMap();
        param.put("userId", userInfo.getUserId());
        param.put("accessToken", userInfo.getAccessToken());
        ParamUtil.convertToString(param);
        UploadRequest request = new UploadRequest(Request.Method.POST,
                AppConfig.BASE_URL + "uploadProfilePhoto.action", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                        System.out.println("response -> " + response);
                        BaseResponse baseResponse = BaseResponse.fromJson(BaseResponse.class, response);
                        if (baseResponse.isServiceSuccess())
                        {
                            ToastUtil.makeText("上传头像成功!");
                            // The avatar is re-shown from the URL already held in userInfo; the
                            // response body is only checked for success.
                            UserUtil.showAvatar(iv_avatar,
                                    userInfo.getProfilePhotoUrl());
                        }
                        else
                        {
                            ToastUtil.makeText(baseResponse.getMessage());
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // A network error shows a generic message and leaves the saved file in
                        // place.
                        ToastUtil.makeText(Util.getResString(R.string.msg_network_error));
                    }
                });
        request.addStringUpload(param);
        // The image goes out as the file field headerImg, next to the string fields added above.
        request.addFileUpload("headerImg", fileToUpload);
        MNetWork.getInstance().start(request, -1);
    }
}
