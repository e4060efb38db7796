/*
 * Shows a paged, pull-to-refresh list of discovery entries and handles the actions on its rows.
 * loadData posts a page request. Page 1 replaces the shared dataList and later pages are appended
 * to it, and then the adapter is notified. curPage keeps the page last asked for, so load-more can
 * request the next one. toFindDetail stores the tapped row in updateRow before opening the detail
 * screen. When that screen returns, onActivityResult uses updateRow to replace that one entry, or
 * it reloads page 1. initView must run after the content view is built, because it uses the bound
 * views.
 */
package cn.com.vallavex.yooso.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.AdapterFind;
import cn.com.vallavex.yooso.application.AppYooso;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.BaseResponse;
import cn.com.vallavex.yooso.model.DiscoveryEntity;
import cn.com.vallavex.yooso.model.ResponseSearchDiscovery;
import cn.com.vallavex.yooso.model.ResponseZan;
import cn.com.vallavex.yooso.model.UserInfo;
import cn.com.vallavex.yooso.ui.common.BaseFragment;
import cn.com.vallavex.yooso.ui.index.DetailImageListActivity;
import cn.com.vallavex.yooso.ui.index.IndexSearchActivity;
import cn.com.vallavex.yooso.util.UserUtil;
import cn.com.vallavex.yooso.util.ViewUtil;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.m.base.network.MNetWork;
import com.m.base.network.MNetWorkListener;
import com.m.base.util.Device;
import com.m.base.util.ToastUtil;
import com.m.base.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现
 */
public class FindFragment extends BaseFragment {


    View view;

    /**
     * Request code for the detail screen; onActivityResult acts only on results that carry it.
     */
    public static final int REQUEST_TO_FIND_DETAIL = 1;


    public static final String TAG = FindFragment.class.getSimpleName();

    @InjectView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;

    @InjectView(R.id.lv_find)
    ListView lv_find;

    /**
     * Backing list handed to the adapter in initView. Only loadData and onActivityResult change
     * it, and each change is followed by an adapter refresh.
     */
    List<DiscoveryEntity> dataList = new ArrayList<>();


    /**
     * 发现列表适配器
     */
    AdapterFind adapterFind;

    /**
     * Captured when the view is built; delete reads the current user again instead of using this
     * field.
     */
    UserInfo userInfo;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppYooso.getInstance().addFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The content view is built first because initView reads refresh_view and lv_find.
        view = initBaseContentView(R.layout.fragment_find);
        initView();
        return view;
    }


    /**
     * Page last requested. Pull-down resets it to 1 and load-more asks for curPage + 1. loadData
     * sets it when the request is sent; a failed load-more sets it back.
     */
    private int curPage = 1;

    private void initView() {
        addToolbarTitle(ViewUtil.createTextView("发现"));
        addToolbarRight(ViewUtil.createImageView(R.drawable.ic_search_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSearchPage();
            }
        }));

        addToolbarRight(ViewUtil.createImageView(R.drawable.ic_camera_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCreateFind();
            }
        }));


        userInfo = UserUtil.getUserInfo();

        // The list starts empty; loadData fills dataList later and then calls
        // notifyDataSetChanged.
        adapterFind = new AdapterFind(dataList, this);
        lv_find.setAdapter(adapterFind);


        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down always restarts at page 1, which clears the list when the reply
                // succeeds.
                loadData(1);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Asks for the page after the last one requested, e.g. curPage 2 gives a request
                // for page 3.
                loadData(curPage + 1);
            }
        });
        lv_find.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes false for isClickComment because this is a tap on the row itself.
                toFindDetail(position, false);
            }
        });


        // The first page is requested before the dialog is shown; both loadData callbacks hide it.
        loadData(1);
        showProgressDialog();
    }


    private void toSearchPage() {
        Intent intent = new Intent(mContext, IndexSearchActivity.class);
        startActivity(intent);
    }

    private void toCreateFind() {
        // Creating an entry needs a login; without one, the login screen opens instead.
        if (!UserUtil.isLogin()) {
            UserUtil.toLogin(mContext);
        } else {
            Intent intent = new Intent(mContext, CreateFindActivity.class);
            startActivity(intent);
        }

    }


    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            int what = msg.what;
        }
    };


    /**
     * 加载数据
     *
     * @param pageNumber
     */
    private void loadData(final int pageNumber) {
        // The callbacks below act on the page that they asked for.
        curPage = pageNumber;
        Map param = new HashMap<>();
        // The page number is sent as a string, e.g. "2".
        param.put("pageNumber", "" + pageNumber);
        MNetWork.getInstance().post("searchDiscovery.action", param, new MNetWorkListener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseSearchDiscovery responseObj = ResponseSearchDiscovery.fromJson(ResponseSearchDiscovery.class, response);
                // On success, page 1 clears the list before adding and other pages only append, so
                // a page 1 reply with no list leaves the list empty.
                if (responseObj.isServiceSuccess()) {
                    List<DiscoveryEntity> fetchList = responseObj.getDiscovery();
                    if (pageNumber == 1) {
                        dataList.clear();
                    }
                    if (fetchList != null) {
                        dataList.addAll(fetchList);
                    }
                    adapterFind.notifyDataSetChanged();
                } else {
                    ToastUtil.makeText(responseObj.getMessage());
                    // Rolls back only when no newer request has changed curPage. For example, if
                    // load-more for page 3 fails after a pull-down has set curPage to 1, curPage
                    // stays 1.
                    if (pageNumber > 1 && curPage == pageNumber) {
                        curPage--; // the next load-more asks for this page again
                    }
                }
                // Reached on success and on a server failure alike, so the layout is told this
                // page's request has ended either way.
                refresh_view.finishPage(pageNumber);
                hideProgressDialog();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure shows no toast here, but it ends the page and rolls back
                // curPage just as a server failure does.
                hideProgressDialog();
                refresh_view.finishPage(pageNumber);
                if (pageNumber > 1 && curPage == pageNumber) {
                    curPage--;
                }
            }
        });
    }


    /**
     * Row whose detail screen was opened last. toFindDetail sets it, and onActivityResult writes
     * the returned entry back to that index.
     */
    int updateRow = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and result codes other than the two checked below, are ignored.
        switch (requestCode) {
            case REQUEST_TO_FIND_DETAIL:
                // The detail screen returns the edited entry under "DiscoveryEntity". It replaces
                // the entry at updateRow, and only that row is redrawn.
                if (FindDetailActivity.RESULT_UPDATE_RECORD == resultCode) {//更新当前行
                    DiscoveryEntity discoveryEntity = (DiscoveryEntity) data.getSerializableExtra("DiscoveryEntity");
                    dataList.set(updateRow, discoveryEntity);
                    adapterFind.updateSingleRow(lv_find, updateRow);
                } else if (FindDetailActivity.RESULT_DELETE == resultCode) {//刷新整个列表
                    loadData(1);
                }
                break;
        }
    }

    /**
     * 删除发现
     */

    public void delete(String ids) {
        // Read now: the user may have logged in after this tab was built.
        UserInfo userInfo = UserUtil.getUserInfo();
        Map param = new HashMap<>();
        // The user id, name and access token are sent along with ids, which is passed on as given.
        param.put("userId", "" + userInfo.getUserId());
        param.put("userName", userInfo.getUserName());
        param.put("accessToken", userInfo.getAccessToken());
        param.put("ids", ids);
        MNetWork.getInstance().post("deleteDiscovery.action", param, new MNetWorkListener<String>() {
            @Override
            public void onResponse(String response) {
                BaseResponse responseObj = ResponseSearchDiscovery.fromJson(BaseResponse.class, response);
                // A successful delete reloads page 1, which replaces the whole list.
                if (responseObj.isServiceSuccess()) {
                    ToastUtil.makeText("删除成功!");
                    loadData(1);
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


    public void zan(final DiscoveryEntity discoveryEntity, final int position) {
        // A stored mark per entry id blocks repeat likes, so no request is sent for an entry that
        // is already marked.
        if (MSharePreference.getInstance().isZanDiscovery("" + discoveryEntity.getId())) {
            ToastUtil.makeText("已点赞!");
        } else {
            Map param = new HashMap<>();
            param.put("discoveryId", "" + discoveryEntity.getId());
            param.put("discoveryName", discoveryEntity.getName());
            // No user fields are sent; the request carries the device id instead.
            param.put("deviceId", Device.id());
            MNetWork.getInstance().post("praiseDiscovery.action", param, new MNetWorkListener<String>() {
                @Override
                public void onResponse(String response) {
                    ResponseZan responseZan = ResponseZan.fromJson(ResponseZan.class, response);
                    if (responseZan.isServiceSuccess()) {
                        ToastUtil.makeText("点赞成功!");

                        // The count shown comes from the server reply. The mark is stored only on
                        // success, so a like that fails can be tried again.
                        discoveryEntity.setPraiseCount(responseZan.getPraiseCount());
                        MSharePreference.getInstance().setZanDiscovery("" + discoveryEntity.getId());
                        // Only the row at the position the caller passed is redrawn.
                        adapterFind.updateSingleRow(lv_find,position);
                    } else {
                        ToastUtil.makeText(responseZan.getMessage());
                    }

                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }
    }

    /**
     * The URLs are passed on as one string; DetailImageListActivity splits it on commas.
     */
    public void showImageListPage(String imageUrls) {
        Intent intent = new Intent(mContext, DetailImageListActivity.class);
        intent.putExtra(DetailImageListActivity.KEY_IMG_URLS, imageUrls);
        startActivity(intent);
    }


    public void toFindDetail(int position, boolean isClickComment) {
        // Stored before the screen opens, so that onActivityResult knows which row the returned
        // entry belongs to.
        updateRow = position;
        DiscoveryEntity discoveryEntity = adapterFind.getItem(position);
        Intent intent = new Intent(mContext, FindDetailActivity.class);
        intent.putExtra("DiscoveryEntity", discoveryEntity);
        intent.putExtra("isClickComment", isClickComment);
        // The result comes back through onActivityResult with REQUEST_TO_FIND_DETAIL.
        startActivityForResult(intent, REQUEST_TO_FIND_DETAIL);
    }
}
