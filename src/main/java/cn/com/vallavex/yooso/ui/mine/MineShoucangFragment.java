/*
 * Shows the user's favourite entries as a grouped, expandable list with pull-to-refresh paging and
 * an edit mode for checking all and deleting in one batch. onCreateView calls initView, which
 * builds the toolbar, wires the listeners, binds the adapter through initList and then requests
 * page 1. loadData posts the page request: page 1 replaces the shared dataMap, and later pages are
 * merged into it. curPage records the last page asked for. delete posts the checked ids and, on
 * success, drops their local copies before reloading page 1.
 */
package cn.com.vallavex.yooso.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.adapter.AdapterMineExpandable;
import cn.com.vallavex.yooso.application.AppYooso;
import cn.com.vallavex.yooso.model.BaseResponse;
import cn.com.vallavex.yooso.model.EntryEntity;
import cn.com.vallavex.yooso.model.ResponseMine;
import cn.com.vallavex.yooso.model.UserInfo;
import cn.com.vallavex.yooso.ui.common.BaseFragment;
import cn.com.vallavex.yooso.ui.index.DetailActivity;
import cn.com.vallavex.yooso.util.DataMapUtil;
import cn.com.vallavex.yooso.util.ListUtil;
import cn.com.vallavex.yooso.util.UserUtil;
import cn.com.vallavex.yooso.util.ViewUtil;
import cn.com.vallavex.yooso.web.archive.WebArchiveUtil;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.m.base.network.MNetWork;
import com.m.base.network.MNetWorkListener;
import com.m.base.util.Device;
import com.m.base.util.ToastUtil;
import com.m.base.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MineShoucangFragment extends BaseFragment {
    public static final String TAG = MineShoucangFragment.class.getSimpleName();

    View view;

    @InjectView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;

    @InjectView(R.id.list_view)
    ExpandableListView list_view;

    @InjectView(R.id.rl_edit_top)
    RelativeLayout rl_edit_top;

    @InjectView(R.id.tv_check_all)
    TextView tv_check_all;

    @InjectView(R.id.tv_delete)
    TextView tv_delete;

    ImageView iv_right_edit;
    TextView tv_right_cancel;

    AdapterMineExpandable adapterMineExpandable;

    /**
     * The adapter is built on this same map instance, so loadData and checkAll change it in place
     * and then notify. Assigning a new map here would leave the adapter showing the old one.
     * TreeMap keeps the group keys in sorted string order.
     */
    Map<String, List<EntryEntity>> dataMap = new TreeMap<>();

    /**
     * Starts at 1 because initView loads page 1 first. A load-more asks for curPage + 1.
     */
    int curPage = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppYooso.getInstance().addFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        // initView uses tv_check_all, refresh_view and list_view, so it runs only after the
        // content view has been created here.
        view = initBaseContentView(R.layout.fragment_mine_shoucang);

        initView();

        return view;
    }

    private void initView() {
        addToolbarLeft(ViewUtil.createImageView(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        }));
        addToolbarTitle(ViewUtil.createTextView("我的收藏"));

        iv_right_edit = ViewUtil.createImageView(R.drawable.ic_edit_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit();
            }
        });
        // The edit icon and the cancel text share the toolbar's right side. edit and cancelEdit
        // show exactly one of them at a time.
        addToolbarRight(iv_right_edit);

        tv_right_cancel = ViewUtil.createTextView("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelEdit();
            }
        });
        addToolbarRight(tv_right_cancel);
        // The fragment starts outside edit mode, so only the edit icon shows.
        tv_right_cancel.setVisibility(View.GONE);

        // Both buttons route to this fragment's onClick, which dispatches on the view id.
        tv_check_all.setOnClickListener(this);
        tv_delete.setOnClickListener(this);

        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh always asks for page 1, which makes the response replace the whole
                // list rather than add to it.
                loadData(1);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadData(curPage + 1);
            }
        });

        // The list's adapter has to exist before loadData, because its response handler calls
        // notifyDataSetChanged on it.
        initList();

        loadData(1);
    }

    private void initList() {
        adapterMineExpandable = new AdapterMineExpandable(dataMap);
        list_view.setAdapter(adapterMineExpandable);
        list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The entry is read by group and child position from the adapter. Returning false
                // reports the click as not handled.
                EntryEntity entryEntity = adapterMineExpandable.getChild(groupPosition, childPosition);

                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("entry", entryEntity);
                startActivity(intent);

                return false;
            }
        });

        ListUtil.initExpandableListStyle(list_view);
    }

    private void edit() {
        iv_right_edit.setVisibility(View.GONE);
        tv_right_cancel.setVisibility(View.VISIBLE);
        rl_edit_top.setVisibility(View.VISIBLE);
        // The check-all/delete bar appears only in edit mode and is hidden again by cancelEdit.
        adapterMineExpandable.setIsEdit(true);
    }

    private void cancelEdit() {
        iv_right_edit.setVisibility(View.VISIBLE);
        tv_right_cancel.setVisibility(View.GONE);
        rl_edit_top.setVisibility(View.GONE);
        if (adapterMineExpandable != null) {
            adapterMineExpandable.setIsEdit(false);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_delete:
                delete();
                break;
            case R.id.tv_check_all:
                checkAll();
                break;
        }
    }

    private void loadData(final int pageNumber) {
        // The page last asked for; a failed load-more sets it back, so the next one asks again.
        curPage = pageNumber;

        // Every load leaves edit mode, including the reload that follows a delete.
        cancelEdit();

        UserInfo userInfo = UserUtil.getUserInfo();

        Map<String, String> param = new HashMap<>();
        // When logged out, the request carries only the page number and the device id.
        if (UserUtil.isLogin()) {
            param.put("userId", "" + userInfo.getUserId());
            param.put("userName", userInfo.getUserName());
        }
        param.put("pageNumber", "" + pageNumber);
        param.put("deviceId", Device.id());

        MNetWork.getInstance().post("getFavoriteEntry.action", param, new MNetWorkListener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseMine responseMine = ResponseMine.fromJson(ResponseMine.class, response);
                if (responseMine.isServiceSuccess()) {
                    Map<String, List<EntryEntity>> fetchMap = responseMine.getEntry().getDataMap();

                    // A page-1 response clears the old groups before adding, so a refresh after
                    // pages 1–3 were loaded shows only page 1's groups. Higher pages are merged
                    // into what is already shown.
                    if (pageNumber == 1) {
                        dataMap.clear();
                    }
                    // A null map adds nothing. On page 1 this leaves the list empty after the
                    // clear above.
                    if (fetchMap != null) {
                        DataMapUtil.addMoreMap(dataMap, fetchMap);
                    }

                    adapterMineExpandable.notifyDataSetChanged();

                    // The list style is applied again after each change, because the set of groups
                    // may differ.
                    ListUtil.initExpandableListStyle(list_view);

                    refresh_view.finishPage(pageNumber);
                } else {
                    ToastUtil.makeText(responseMine.getMessage());
                    refresh_view.finishPage(pageNumber);
                    // The rollback applies only if no newer load has changed curPage since this
                    // request. For example, if load-more for page 3 fails, curPage drops to 2 and
                    // the next load-more asks for 3 again. If a refresh has meanwhile set curPage
                    // to 1, this stale failure leaves it alone.
                    if (pageNumber > 1 && curPage == pageNumber) {
                        curPage--;
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                refresh_view.finishPage(pageNumber);
                if (pageNumber > 1 && curPage == pageNumber) {
                    curPage--;
                }
                ToastUtil.makeText(Util.getResString(R.string.msg_network_error));
            }
        });
    }

    private void checkAll() {
        // Marks every entry in every loaded group as checked. This method never unchecks anything.
        for (Map.Entry<String, List<EntryEntity>> entry : dataMap.entrySet()) {
            List<EntryEntity> list = entry.getValue();
            for (EntryEntity entity : list) {
                entity.setCheck(true);
            }
        }
        adapterMineExpandable.notifyDataSetChanged();
    }

    private void delete() {
        // The ids of the checked entries come from the adapter as a string that deleteOffLineIds
        // splits on commas.
        final String ids = adapterMineExpandable.getCheckIds();

        UserInfo userInfo = UserUtil.getUserInfo();

        Map<String, String> param = new HashMap<>();
        if (UserUtil.isLogin()) {
            param.put("userId", "" + userInfo.getUserId());
            param.put("userName", userInfo.getUserName());
            // Only the delete request adds the access token.
            param.put("accessToken", userInfo.getAccessToken());
        }
        param.put("ids", ids);
        param.put("deviceId", Device.id());

        MNetWork.getInstance().post("deleteFavoriteEntry.action", param, new MNetWorkListener<String>() {
            @Override
            public void onResponse(String response) {
                BaseResponse baseResponse = BaseResponse.fromJson(BaseResponse.class, response);
                if (baseResponse.isServiceSuccess()) {
                    // The local cleanup runs before the reload, because getEntry finds each entity
                    // in dataMap, and the page-1 response clears that map.
                    deleteOffLineIds(ids);
                    loadData(1);
                } else {
                    ToastUtil.makeText(baseResponse.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.makeText(Util.getResString(R.string.msg_network_error));
            }
        });
    }

    /**
     * 删除离线文档
     */
    private void deleteOffLineIds(String ids) {
        // With no ids there is nothing to remove locally.
        if (ids == null || ids.isEmpty()) {
            return;
        }

        String[] idsArr = ids.split(",");
        for (String id : idsArr) {
            // No longer a favourite: the entry page offers it again.
            MSharePreference.getInstance().removeShoucangEntry(id);
            // Only entries in the pages currently loaded can be found, so the archive of any other
            // id is left in place.
            EntryEntity entityDelete = getEntry(id);
            if (entityDelete != null) {
                WebArchiveUtil.delete(entityDelete);
            }
        }
    }

    /**
     * 通过文档id找到文档
     */
    private EntryEntity getEntry(String id) {
        for (Map.Entry<String, List<EntryEntity>> entry : dataMap.entrySet()) {
            List<EntryEntity> list = entry.getValue();

            for (EntryEntity entryEntity : list) {
                // Each id must parse as an integer, or parseInt throws NumberFormatException. The
                // comparison is numeric, so "7" matches an entry whose id is 7.
                if (entryEntity.getId() == Integer.parseInt(id)) {
                    return entryEntity;
                }
            }
        }
        // Null means no loaded group holds the id.
        return null;
    }

}
