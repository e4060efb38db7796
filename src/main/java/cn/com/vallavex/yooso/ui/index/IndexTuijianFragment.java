/*
 * Shows a paged list of entries fetched from a server path passed in the fragment's arguments,
 * with pull-to-refresh, load-more, and tap-to-open in DetailActivity. onCreateView inflates the
 * layout, then calls initViewCreate to read the title, url and type and build the toolbar. After
 * that, initView sets up the adapter and listeners and requests page 1. loadData is the only code
 * that fills dataList and moves curPage. Its callbacks replace the list on page 1, append on later
 * pages, and wind curPage back when a load-more fails.
 */
package cn.com.vallavex.yooso.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.AdapterIndexTuijian;
import cn.com.vallavex.yooso.application.AppYooso;
import cn.com.vallavex.yooso.model.EntryEntity;
import cn.com.vallavex.yooso.model.ResponseSearch;
import cn.com.vallavex.yooso.model.UserInfo;
import cn.com.vallavex.yooso.ui.common.BaseFragment;
import cn.com.vallavex.yooso.ui.find.CreateFindActivity;
import cn.com.vallavex.yooso.util.UserUtil;
import cn.com.vallavex.yooso.util.ViewUtil;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.m.base.network.MNetWork;
import com.m.base.network.MNetWorkListener;
import com.m.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IndexTuijianFragment extends BaseFragment {

    public static final String TAG = IndexTuijianFragment.class.getSimpleName();

    /**
     * Argument keys; KEY_URL holds the endpoint path handed straight to MNetWork.post.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_TYPE = "type";

    /**
     * Only TYPE_MY_CREATE changes the request, by adding the logged-in user's id, name and access
     * token.
     */
    public static final int TYPE_MY_CREATE = 1;
    public static final int TYPE_YOUNIYOUWO = 2;

    @InjectView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @InjectView(R.id.list_view)
    ListView list_view;

    View view;

    String url;
    /**
     * Set from the arguments in initViewCreate; Bundle.getInt gives 0 when KEY_TYPE is absent,
     * which matches neither type constant.
     */
    int curType = -1;

    /**
     * loadData fills this list in place and then calls notifyDataSetChanged on the adapter that
     * was built from it.
     */
    ArrayList<EntryEntity> dataList = new ArrayList<>();
    AdapterIndexTuijian adapterIndexTuijian;

    UserInfo userInfo;

    /**
     * The page most recently requested; load-more asks for curPage + 1.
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
        view = initBaseContentView(R.layout.fragment_index_tuijian);
        // Must run before initView, because initView's first loadData reads url and curType, which
        // are set here.
        initViewCreate();
        initView();
        return view;
    }

    private void initViewCreate() {
        // The fragment must be created with arguments; a null bundle would fail at the first
        // getString.
        Bundle bundle = getArguments();

        String title = bundle.getString(KEY_TITLE);
        url = bundle.getString(KEY_URL);
        curType = bundle.getInt(KEY_TYPE);
        addToolbarLeft(ViewUtil.createImageView(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        }));
        addToolbarTitle(ViewUtil.createTextView(title));

        // The camera button that leads to toCreateFind is added only when the title equals this
        // exact literal.
        if ("油你油我".equals(title)) {
            addToolbarRight(ViewUtil.createImageView(R.drawable.ic_camera_white, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toCreateFind();
                }
            }));
        }
    }

    private void initView() {
        // Read once when the view is built; for TYPE_MY_CREATE, loadData dereferences it, so that
        // type requires a logged-in user.
        userInfo = UserUtil.getUserInfo();

        adapterIndexTuijian = new AdapterIndexTuijian(dataList);
        list_view.setAdapter(adapterIndexTuijian);
        list_view.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EntryEntity entryEntity = adapterIndexTuijian.getItem(position);

                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("entry", entryEntity);
                startActivity(intent);
            }
        });

        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh always asks for page 1, and the success callback then clears the old
                // rows before adding the new ones.
                loadData(1);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The pre-increment moves curPage before the request; for example, curPage 2 asks
                // for page 3, and a failure puts it back to 2.
                loadData(++curPage);
            }
        });

        loadData(1);

        // The dialog is hidden in every callback path of loadData.
        showProgressDialog();
    }

    private void loadData(final int pageNumber) {
        // The page last asked for; a failed load-more sets it back, so the next one asks again.
        curPage = pageNumber;

        Map<String, String> param = new HashMap<>();

        if (curType == TYPE_MY_CREATE) {
            param.put("userId", "" + userInfo.getUserId());
            param.put("userName", userInfo.getUserName());
            param.put("accessToken", userInfo.getAccessToken());
        }

        param.put("pageNumber", "" + pageNumber);

        MNetWork.getInstance().post(url, param, new MNetWorkListener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseSearch responseSearch = ResponseSearch.fromJson(ResponseSearch.class, response);
                if (responseSearch.isServiceSuccess()) {
                    ArrayList<EntryEntity> fetchList = responseSearch.getEntry();

                    // The list is cleared only after a successful page 1, so a failed refresh
                    // keeps the rows already shown.
                    if (pageNumber == 1) {
                        dataList.clear();
                    }

                    // A successful response without an entry list changes nothing for later pages,
                    // and leaves the list empty for page 1.
                    if (fetchList != null) {
                        dataList.addAll(fetchList);
                    }

                    adapterIndexTuijian.notifyDataSetChanged();
                    // Every path, whether success, rejection or network error, calls finishPage
                    // with the requested page number.
                    refresh_view.finishPage(pageNumber);
                } else {
                    ToastUtil.makeText(responseSearch.getMessage());
                    refresh_view.finishPage(pageNumber);
                    // Rolls back only a load-more that is still the latest request. If a refresh
                    // set curPage to 1 while page 3 was pending, the page 3 failure finds curPage
                    // at 1, not 3, and leaves it alone.
                    if (pageNumber > 1 && curPage == pageNumber) {
                        curPage--;
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                refresh_view.finishPage(pageNumber);
                // A network error rolls back the page the same way as a rejection, but shows no
                // toast.
                if (pageNumber > 1 && curPage == pageNumber) {
                    curPage--;
                }
                hideProgressDialog();
            }
        });
    }

    /**
     * 新建 发现页面
     */
    private void toCreateFind() {
        // A user who is not logged in is sent to login instead of to the create screen.
        if (!UserUtil.isLogin()) {
            UserUtil.toLogin(mContext);
            return;
        }

        Intent intent = new Intent(mContext, CreateFindActivity.class);
        startActivity(intent);
    }
}
