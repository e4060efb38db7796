/*
 * Shows one discovery post from the intent, with a header (avatar, name, text, praise and comment
 * counts, images) above a paged list of comments, and lets the user praise, comment on or delete
 * the post. onCreate sets the layout and calls initView, which builds the header, fills it from
 * the DiscoveryEntity extra and starts loadData(1); pull-to-refresh and load-more call loadData
 * again. Clicks go through onClick to zan, comment, delete or the image page, each posting through
 * MNetWork and updating views and discoveryEntity in its callback. Back returns the entity with
 * RESULT_UPDATE_RECORD; a successful delete returns RESULT_DELETE.
 */
package cn.com.vallavex.yooso.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.AdapterCommentList;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.BaseResponse;
import cn.com.vallavex.yooso.model.Comment;
import cn.com.vallavex.yooso.model.DiscoveryEntity;
import cn.com.vallavex.yooso.model.ResponseComment;
import cn.com.vallavex.yooso.model.ResponseCreateComment;
import cn.com.vallavex.yooso.model.ResponseSearchDiscovery;
import cn.com.vallavex.yooso.model.ResponseZan;
import cn.com.vallavex.yooso.model.UserInfo;
import cn.com.vallavex.yooso.ui.common.BaseActivity;
import cn.com.vallavex.yooso.ui.index.DetailImageListActivity;
import cn.com.vallavex.yooso.util.UserUtil;
import cn.com.vallavex.yooso.util.ViewUtil;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.melsalia.flowlayout.FlowLayout;
import com.m.base.network.MNetWork;
import com.m.base.network.MNetWorkListener;
import com.m.base.util.Device;
import com.m.base.util.ToastUtil;
import com.m.base.util.Util;
import com.m.uikit.imageview.CircleImageView;
import com.m.uikit.imageview.MImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情页面
 */
public class FindDetailActivity extends BaseActivity {

    public static final String TAG = FindDetailActivity.class.getSimpleName();
    /**
     * Intent extra keys. initView reads the entity under the first key and uses it at once, so
     * callers must supply it; the boolean key defaults to false when absent.
     */
    public static final String KEY_DISCOVERY_ENTITY = "DiscoveryEntity";
    public static final String KEY_IS_CLICK_COMMENT = "isClickComment";

    /**
     * Result codes for the calling activity: 1 is set by the back button with the entity attached,
     * 2 after a successful delete with no data.
     */
    public static final int RESULT_UPDATE_RECORD = 1;
    public static final int RESULT_DELETE = 2;

    /**
     * Message what-value that the handler turns into focusing the comment box and opening the soft
     * keyboard.
     */
    public static final int SHOW_KEY_BOARD = 3;


    @InjectView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;

    @InjectView(R.id.list_view)
    ListView list_view;

    @InjectView(R.id.iv_submit)
    ImageView iv_submit;

    @InjectView(R.id.et_comment)
    EditText et_comment;

    /**
     * Views of the list header, found in headerView by initHeaderView because they are not part of
     * the activity's own content view.
     */
    CircleImageView iv_profile_photo;
    TextView tv_name;
    TextView tv_content;
    TextView tv_zan;
    ImageView iv_zan;
    TextView tv_comment;
    TextView tv_delete;
    FlowLayout flow_layout;
    LinearLayout ll_comment_area;

    View headerView;

    AdapterCommentList adapterCommentList;

    DiscoveryEntity discoveryEntity;
    /**
     * The list the adapter shows. loadData changes it in place and then notifies the adapter, so
     * it must stay the same instance.
     */
    List<Comment> dataList = new ArrayList<Comment>();

    /**
     * True when the caller asked for the page to open with the comment box focused.
     */
    boolean isClickComment;

    /**
     * Reacts only to SHOW_KEY_BOARD; any other what-value is ignored after the default dispatch.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case SHOW_KEY_BOARD:
                    showKeyBoard();
                    break;
            }
        }
    };

    /**
     * Signed-in user read once in initView; delete uses this copy, while comment reads the user
     * again at click time.
     */
    UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_find_detail);
        initView();
    }


    /**
     * Needs headerView to be inflated already; initView calls it straight after inflating and
     * before any header field is touched.
     */
    private void initHeaderView() {
        iv_profile_photo = (CircleImageView) headerView.findViewById(R.id.iv_profile_photo);
        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        tv_content = (TextView) headerView.findViewById(R.id.tv_content);
        tv_zan = (TextView) headerView.findViewById(R.id.tv_zan);
        iv_zan = (ImageView) headerView.findViewById(R.id.iv_zan);
        tv_comment = (TextView) headerView.findViewById(R.id.tv_comment);
        tv_delete = (TextView) headerView.findViewById(R.id.tv_delete);
        flow_layout = (FlowLayout) headerView.findViewById(R.id.flow_layout);
        ll_comment_area= (LinearLayout) headerView.findViewById(R.id.ll_comment_area);
    }

    private void initView() {
        processToolBar();
        // The header is inflated on its own and added before setAdapter, the order that older
        // ListView versions require.
        headerView = ViewUtil.getView(R.layout.find_detail_header);
        initHeaderView();
        list_view.addHeaderView(headerView);
        // Tapping the comment area posts SHOW_KEY_BOARD with a 500 ms delay, the same path the
        // isClickComment flag takes below.
        ll_comment_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessageDelayed(SHOW_KEY_BOARD, 500);
            }
        });

        discoveryEntity = (DiscoveryEntity) getIntent().getSerializableExtra(KEY_DISCOVERY_ENTITY);

        isClickComment = getIntent().getBooleanExtra(KEY_IS_CLICK_COMMENT, false);

        userInfo = UserUtil.getUserInfo();

        // The activity itself is the click listener for these views; onClick dispatches on the
        // view id.
        iv_submit.setOnClickListener(this);

        tv_delete.setOnClickListener(this);
        iv_zan.setOnClickListener(this);

        // Praise state is kept locally per discovery id; if it is already recorded, the icon
        // starts in its pressed state, matching zan's refusal to praise twice.
        if (MSharePreference.getInstance().isZanDiscovery("" + discoveryEntity.getId())) {
            iv_zan.setImageResource(R.drawable.detail_good_pressed);
        }

        // The delete link appears only when the post belongs to the current user.
        if (UserUtil.isCurUser(discoveryEntity.getUserId())) {
            tv_delete.setVisibility(View.VISIBLE);
        } else {
            tv_delete.setVisibility(View.GONE);
        }


        flow_layout.setOnClickListener(this);

        // The avatar is loaded only for a valid URL; if loading fails the test_avatar drawable is
        // shown, and with no valid URL the view keeps its layout default.
        if (Util.isValidUrl(discoveryEntity.getProfilePhoto())) {
            ImageLoader.getInstance().displayImage(discoveryEntity.getProfilePhoto(), iv_profile_photo, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    iv_profile_photo.setImageResource(R.drawable.test_avatar);
                    super.onLoadingFailed(imageUri, view, failReason);
                }
            });
        }

        tv_name.setText(discoveryEntity.getName());
        tv_content.setText(discoveryEntity.getContent());
        tv_zan.setText("" + discoveryEntity.getPraiseCount());
        tv_comment.setText("" + discoveryEntity.getCommentCount());

        List<String> images = discoveryEntity.getImages();

        // Each image becomes an 80x80 MImageView in the flow layout, and its URL is appended to
        // imageUrls comma-separated: URLs a, b and c give "a,b,c", the string showImageListPage
        // passes on.
        if (images != null && images.size() > 0) {
            for (String url : images) {
                MImageView imageView = ViewUtil.createMImageView(0, null, 80, 80);
                imageView.setImageUrl(url, R.drawable.test_001);
                flow_layout.addView(imageView);
                if (imageUrls.length() > 0) {
                    imageUrls = imageUrls + "," + url;
                } else {
                    imageUrls = imageUrls + url;
                }
            }
        }

        adapterCommentList = new AdapterCommentList(dataList);

        list_view.setAdapter(adapterCommentList);

        // Pull-down reloads page 1; pull-up asks for curPage + 1, so after pages 1 and 2 have
        // loaded, curPage is 2 and load-more requests page 3.
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadData(1);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadData(curPage + 1);
            }
        });

        // Opening from a comment button uses the same delayed keyboard message as tapping the
        // comment area.
        if (isClickComment) {
            handler.sendEmptyMessageDelayed(SHOW_KEY_BOARD, 500);
        }

        loadData(1);

    }

    private void showKeyBoard() {
        et_comment.requestFocus();
        Util.showSoftKeyboard(FindDetailActivity.this);
    }


    private void processToolBar() {
        addToolbarLeft(ViewUtil.createImageView(R.drawable.ic_back,
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The entity goes back to the caller so counts changed here (praise, comment)
                    // can be shown there.
                    Intent intent = new Intent();
                    intent.putExtra(KEY_DISCOVERY_ENTITY, discoveryEntity);
                    setResult(RESULT_UPDATE_RECORD, intent);

                    FindDetailActivity.this.finish();
                }
            }));
        addToolbarTitle(ViewUtil.createTextView("评论"));
    }

    /**
     * Last page number requested, set by loadData when it sends the request, not when the response
     * arrives.
     */
    int curPage = 1;

    /**
     * Loads one page of comments. Page 1 replaces the list, later pages append. curPage is set
     * before the request is sent; a failed load-more sets it back, so the next one asks again.
     */
    private void loadData(final int pageNumber) {
        curPage = pageNumber;
        Map<String, String> param = new HashMap<String, String>();
        param.put("discoveryId", "" + discoveryEntity.getId());
        param.put("pageNumber", "" + pageNumber);
        MNetWork.getInstance().post("getDiscoveryComments.action", param, new MNetWorkListener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseComment responseComment = ResponseComment.fromJson(ResponseComment.class, response);
                if(responseComment.isServiceSuccess()) {
                    List<Comment> fetchList = responseComment.getComments();
                    // Page 1 clears the list before adding, so a refresh replaces old comments; a
                    // null comment list adds nothing, but the adapter is still notified.
                    if (pageNumber == 1) {
                        dataList.clear();
                    }
                    if (fetchList != null) {
                        dataList.addAll(fetchList);
                    }
                    adapterCommentList.notifyDataSetChanged();
                    // finishPage is called on every outcome so the refresh layout always ends its
                    // loading state.
                    refresh_view.finishPage(pageNumber);
                }else {
                    ToastUtil.makeText(responseComment.getMessage());
                    refresh_view.finishPage(pageNumber);
                    // The curPage == pageNumber check leaves curPage alone if another load changed
                    // it meanwhile: if page 3 fails after a refresh has set curPage to 1, 1
                    // differs from 3 and curPage stays 1.
                    if (pageNumber > 1 && curPage == pageNumber) {
                        curPage--;
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error is handled like a service failure, but without a toast.
                refresh_view.finishPage(pageNumber);
                if (pageNumber > 1 && curPage == pageNumber) {
                    curPage--;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first, then the ids of this page are dispatched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.flow_layout:
                showImageListPage();
                break;

            case R.id.iv_zan:
                zan();
                break;

            case R.id.iv_submit:
                comment();
                break;

            case R.id.tv_delete:
                delete("" + discoveryEntity.getId());
                break;
        }
    }

    /**
     * 评论
     */
    private void comment() {

        // Without a login the user is sent to log in and no request is made.
        if (!UserUtil.isLogin()) {
            UserUtil.toLogin(mContext);
            return;
        }
        UserInfo userInfo = UserUtil.getUserInfo();


        // The text is trimmed, so input of only spaces counts as empty and is rejected.
        String comment = et_comment.getText().toString().trim();
        if (comment.isEmpty()) {
            ToastUtil.makeText("请输入评论!");
            return;
        }

        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", "" + userInfo.getUserId());
        param.put("userName", userInfo.getUserName());
        param.put("discoveryId", "" + discoveryEntity.getId());
        param.put("content", comment);
        param.put("accessToken", userInfo.getAccessToken());
        MNetWork.getInstance().post("createDiscoveryComments.action", param, new MNetWorkListener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseCreateComment responseCreateComment = ResponseCreateComment.fromJson(ResponseCreateComment.class, response);
                if (responseCreateComment.isServiceSuccess()) {
                    // Both the shown count and the entity's count go up by one; the entity value
                    // is what the back button returns.
                    tv_comment.setText("" + (Integer.parseInt(tv_comment.getText().toString()) + 1));
                    discoveryEntity.setCommentCount(discoveryEntity.getCommentCount() + 1);
                    iv_submit.setImageResource(R.drawable.ic_check_checked);
                    et_comment.getText().clear();
                    // The input is cleared and page 1 reloaded so the new comment appears in the
                    // list.
                    loadData(1);
                } else {
                    ToastUtil.makeText(responseCreateComment.getMessage());
                }
                // The keyboard is hidden on success, service failure and network error alike.
                Util.hideSoftKeyboard(FindDetailActivity.this);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Util.hideSoftKeyboard(FindDetailActivity.this);
            }
        });

    }

    /**
     * 点赞
     */
    private void zan() {
        // A praise already recorded on this device is refused locally, without contacting the
        // server.
        if (MSharePreference.getInstance().isZanDiscovery("" + discoveryEntity.getId())) {
            ToastUtil.makeText("已点赞!");
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("discoveryId", "" + discoveryEntity.getId());
        param.put("discoveryName", discoveryEntity.getName());
        // The request identifies the praiser by device id, not by user, so no login is needed.
        param.put("deviceId", Device.id());
        MNetWork.getInstance().post("praiseDiscovery.action", param, new MNetWorkListener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseZan responseZan = ResponseZan.fromJson(ResponseZan.class, response);
                if (responseZan.isServiceSuccess()) {
                    ToastUtil.makeText("点赞成功!");
                    // The count shown comes from the server response rather than a local
                    // increment.
                    tv_zan.setText("" + responseZan.getPraiseCount());
                    discoveryEntity.setPraiseCount(responseZan.getPraiseCount());

                    // The local record is written only on success, so a failed praise can be tried
                    // again.
                    MSharePreference.getInstance().setZanDiscovery("" + discoveryEntity.getId());
                    iv_zan.setImageResource(R.drawable.detail_good_pressed);
                } else {
                    ToastUtil.makeText(responseZan.getMessage());
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Comma-joined image URLs built in initView; it stays empty for a post without images, and the
     * image page then opens with an empty string.
     */
    String imageUrls = "";

    private void showImageListPage() {
        Intent intent = new Intent(FindDetailActivity.this, DetailImageListActivity.class);
        intent.putExtra("img_urls", imageUrls);
        startActivity(intent);
    }


    /**
     * ids is the discovery id passed from onClick; credentials come from userInfo captured in
     * initView. Success sets RESULT_DELETE and finishes; a service failure shows the server
     * message, a network error a generic one.
     */
    public void delete(String ids) {

        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", "" + userInfo.getUserId());
        param.put("userName", userInfo.getUserName());
        param.put("accessToken", userInfo.getAccessToken());
        param.put("ids", ids);
        MNetWork.getInstance().post("deleteDiscovery.action", param,
                new MNetWorkListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only the success flag and message are read, so the response is parsed as
                        // a BaseResponse.
                        BaseResponse responseObj = ResponseSearchDiscovery.fromJson(
                                BaseResponse.class, response);
                        if (responseObj.isServiceSuccess()) {
                            setResult(RESULT_DELETE);
                            FindDetailActivity.this.finish();
                        } else {
                            ToastUtil.makeText(responseObj.getMessage());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.makeText(Util.getResString(R.string.msg_network_error));
                    }
                });
    }

}
