/*
 * Lists the comments of one entry page by page and lets a logged-in user post a new one. The entry
 * comes from the intent under KEY_ENTITY and must be read before loadData, which sends its id.
 * loadData replaces dataList for page 1 and appends other pages. It keeps curPage as the page last
 * asked for, so load-more can request the next one, and a failed load-more rolls curPage back.
 * Tapping iv_submit runs comment(), which posts the trimmed text and reloads page 1 on success.
 */
package cn.com.vallavex.yooso.ui.index;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.AdapterCommentList;
import cn.com.vallavex.yooso.model.Comment;
import cn.com.vallavex.yooso.model.EntryEntity;
import cn.com.vallavex.yooso.model.ResponseComment;
import cn.com.vallavex.yooso.model.ResponseCreateComment;
import cn.com.vallavex.yooso.model.UserInfo;
import cn.com.vallavex.yooso.ui.common.BaseActivity;
import cn.com.vallavex.yooso.util.UserUtil;
import cn.com.vallavex.yooso.util.ViewUtil;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.m.base.network.MNetWork;
import com.m.base.network.MNetWorkListener;
import com.m.base.util.ToastUtil;
import com.m.base.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailCommentActivity extends BaseActivity {


    public static final String TAG = DetailCommentActivity.class.getSimpleName();
    @InjectView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;

    /**
     * 评论列表
     */
    @InjectView(R.id.list_view)
    ListView list_view;


    AdapterCommentList adapterCommentList;

    /**
     * 提交评论
     */
    @InjectView(R.id.iv_submit)
    ImageView iv_submit;

    @InjectView(R.id.et_comment)
    EditText et_comment;


    /**
     * Intent extra key under which callers pass the EntryEntity whose comments are shown.
     */
    public static final String KEY_ENTITY = "Entity";


    EntryEntity entryEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initView, which uses the bound views.
        setBaseContentView(R.layout.activity_detail_comment);
        initView();
    }

    private void initView() {

        processToolBar();
        // Read before the loadData(1) call at the end of this method, because loadData sends the
        // entry's id.
        entryEntity = (EntryEntity) getIntent().getSerializableExtra(KEY_ENTITY);
        // Routed to onClick, which starts comment() for this view's id.
        iv_submit.setOnClickListener(this);

        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadData(1);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Requests the page after the last one asked for, e.g. curPage 2 gives a request
                // for page 3.
                loadData(curPage + 1);
            }
        });
        // dataList already exists from its field initializer, so the adapter gets the same list
        // that loadData fills.
        adapterCommentList = new AdapterCommentList(dataList);
        list_view.setAdapter(adapterCommentList);


        loadData(1);

    }

    private void processToolBar() {
        addToolbarLeft(ViewUtil.createImageView(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        addToolbarTitle(ViewUtil.createTextView("评论"));
    }


    List<Comment> dataList = new ArrayList<>();
    /**
     * Page last requested. loadData sets it when sending, and a failed load-more sets it back.
     */
    int curPage = 1;

    private void loadData(final int pageNumber) {
        curPage = pageNumber;
        Map param = new HashMap<>();
        param.put("entryId", "" + entryEntity.getId());
        param.put("pageNumber", "" + pageNumber);
        MNetWork.getInstance().post("getEntryComments.action", param, new MNetWorkListener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseComment responseComment = ResponseComment.fromJson(ResponseComment.class, response);
                if (responseComment.isServiceSuccess()) {
                    List<Comment> fetchList = responseComment.getComments();
                    // Page 1 clears the list first, so a page 1 reply with no comments leaves it
                    // empty; other pages append.
                    if (pageNumber == 1) {
                        dataList.clear();
                    }
                    if (fetchList != null) {
                        dataList.addAll(fetchList);
                    }
                    adapterCommentList.notifyDataSetChanged();
                    refresh_view.finishPage(pageNumber);
                } else {
                    ToastUtil.makeText(responseComment.getMessage());
                    refresh_view.finishPage(pageNumber);
                    // Rolls back only if no newer request has changed curPage. For example, a page
                    // 3 failure after a pull-down has set curPage to 1 leaves it at 1.
                    if (pageNumber > 1 && curPage == pageNumber) {
                        curPage--; // the next load-more asks for this page again
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure also ends the page and rolls back curPage, then shows the
                // generic network error toast.
                refresh_view.finishPage(pageNumber);
                if (pageNumber > 1 && curPage == pageNumber) {
                    curPage--;
                }
                ToastUtil.makeText(Util.getResString(R.string.msg_network_error));
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_submit:
                comment();
                break;


        }
    }

    private void comment() {
        // Without a login only a toast is shown; unlike the find tab, this does not open the login
        // screen.
        if (!UserUtil.isLogin()) {
            ToastUtil.makeText("您尚未登录，请先登录!");
        } else {
            final UserInfo userInfo = UserUtil.getUserInfo();
            // Trimmed so that text made only of spaces counts as empty and is not sent.
            String comment = et_comment.getText().toString().trim();
            if (comment.isEmpty()) {
                ToastUtil.makeText("请输入评论!");
            } else {
                Map param = new HashMap<>();
                param.put("userId", "" + userInfo.getUserId());
                param.put("userName", userInfo.getUserName());
                param.put("entryId", "" + entryEntity.getId());
                param.put("entryName", entryEntity.getName());
                param.put("content", comment);
                // The access token travels with the user and entry fields.
                param.put("accessToken", userInfo.getAccessToken());
                MNetWork.getInstance().post("createEntryComments.action", param, new MNetWorkListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ResponseCreateComment responseCreateComment = ResponseCreateComment.fromJson(ResponseCreateComment.class, response);
                        if (responseCreateComment.isServiceSuccess()) {
                            // On success the submit icon switches to its checked image, the input
                            // is cleared and page 1 is reloaded.
                            iv_submit.setImageResource(R.drawable.ic_check_checked);
                            ToastUtil.makeText("发表评论成功!");
                            et_comment.getText().clear();
                            loadData(1);
                        } else {
                            ToastUtil.makeText(responseCreateComment.getMessage());
                        }
                        // The keyboard is hidden after any reply, success or not; the network
                        // error path below does the same.
                        Util.hideSoftKeyboard(DetailCommentActivity.this);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Util.hideSoftKeyboard(DetailCommentActivity.this);
                    }
                });
            }

        }
    }


}
