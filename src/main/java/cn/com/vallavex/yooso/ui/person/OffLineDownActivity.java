/*
 * Lists the entries saved for offline reading and saves new ones as web archives through a
 * WebView. initView sets up the toolbar and WebView, attaches the list adapter over dataList and
 * fills dataList from MSharePreference's offline list; tapping a row opens DetailActivity with
 * that entry. loadData, reached only from the pull-to-refresh callbacks, fetches the user's
 * favourites page by page into the same dataList. downLoad loads an entry's H5 page and, when it
 * finishes without error, hands the WebView to WebArchiveUtil.
 */
package cn.com.vallavex.yooso.ui.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.AdapterOffLineDown;
import cn.com.vallavex.yooso.adapter.common.AdapterWithOneLayout;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.EntryEntity;
import cn.com.vallavex.yooso.model.ResponseMine;
import cn.com.vallavex.yooso.model.UserInfo;
import cn.com.vallavex.yooso.ui.common.BaseActivity;
import cn.com.vallavex.yooso.ui.index.DetailActivity;
import cn.com.vallavex.yooso.util.DataMapUtil;
import cn.com.vallavex.yooso.util.UserUtil;
import cn.com.vallavex.yooso.util.ViewUtil;
import cn.com.vallavex.yooso.web.archive.WebArchiveUtil;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.m.base.network.MNetWork;
import com.m.base.network.MNetWorkListener;
import com.m.base.util.Device;
import com.m.base.util.ToastUtil;
import com.m.base.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OffLineDownActivity extends BaseActivity
{
    @InjectView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @InjectView(R.id.list_view)
    PullableListView list_view;
    @InjectView(R.id.web_view)
    WebView webView;

    /*
     * 数据源
     */
    Map<String, List<EntryEntity>> dataMap = new TreeMap<String, List<EntryEntity>>();
    /**
     * Backs both the list adapter and the row click handler; offline entries and fetched
     * favourites go into this same list, and row positions index straight into it.
     */
    List<EntryEntity> dataList = new ArrayList<EntryEntity>();
    AdapterOffLineDown adapterOffLineDown;
    /*
     * 登录用户
     */
    UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_offline_down);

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
        addToolbarTitle(ViewUtil.createTextView("我的下载"));

        userInfo = UserUtil.getUserInfo();

        // 启用 JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // 不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); 
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.clearCache(true);
        webView.clearHistory();

        // Pull-down and pull-up are both switched off on the list; the initial content comes from
        // loadDataOffLine, not from loadData.
        list_view.setPullDownEnable(false);
        list_view.setPullUpEnable(false);
        adapterOffLineDown = new AdapterOffLineDown(dataList, this);
        list_view.setAdapter(adapterOffLineDown);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
            {
                // A refresh restarts at page 1, which clears dataList when the response arrives.
                loadData(1);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
            {
                // Load-more asks for the page after curPage; loadData updates curPage before the
                // request goes out.
                loadData(curPage + 1);
            }

        });
      
        loadDataOffLine();

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
                Intent intent = new Intent(mContext, DetailActivity.class);
                // Passes the tapped entry to DetailActivity under the extra key "entry", the same
                // key the history screen uses.
                intent.putExtra("entry", dataList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        switch (v.getId())
        {

        default:
            break;
        }
    }

    // 加载本地离线
    private void loadDataOffLine()
    {
        // Returns without touching the list when nothing is stored; otherwise appends to whatever
        // dataList already holds, which at start is empty.
        List<EntryEntity> dataListOffLine = MSharePreference.getInstance().getOffLineList();
        if (dataListOffLine == null)
        {
            return;
        }
        dataList.addAll(dataListOffLine);
        adapterOffLineDown.notifyDataSetChanged();
    }

    /*
     * 加载收藏数据
     * 
     * @param pageNumber
     */
    int curPage = 1;

    /**
     * Posts getFavoriteEntry.action with user id, user name, page number and device id, then
     * merges the result into dataList. A user who is not logged in gets no request, only the end
     * of the pull state. The response handler reads curPage, the page asked for most recently, not
     * this call's pageNumber.
     */
    private void loadData(int pageNumber)
    {
        // Recorded before the request so onLoadMore can compute the next page and the response can
        // tell a first page from a later one.
        curPage = pageNumber;

        if (!UserUtil.isLogin())
        {
            refresh_view.finishPage(curPage);
            hideProgressDialog();
        }
        else
        {
            Map<String, String> param = new HashMap<String, String>();
            param.put("userId", userInfo.getUserId() + "");
            param.put("userName", userInfo.getUserName());
            param.put("pageNumber", pageNumber + "");
            param.put("deviceId", Device.id());
            MNetWork.getInstance().post(
                    "getFavoriteEntry.action", param,
                    new MNetWorkListener<String>() {
                        @Override
                        public void onResponse(String response)
                        {
                            ResponseMine responseMine = ResponseMine.fromJson(
                                    ResponseMine.class, response);
                            if (responseMine.isServiceSuccess())
                            {
                                Map<String, List<EntryEntity>> fetchMap = responseMine.getEntry().getDataMap();
                                // DataMapUtil flattens the server's grouped map into one list
                                // before it is merged.
                                List<EntryEntity> fetchList = DataMapUtil.getAllList(fetchMap);

                                // 加载数据
                                if (curPage == 1)
                                {
                                    // On page 1 the old rows, including the offline entries loaded
                                    // at start, are dropped before the new ones are added.
                                    dataList.clear();
                                }
                                if (fetchList != null)
                                {
                                    dataList.addAll(fetchList);
                                }
                                // Worked case: page 1 returns nothing, so dataList has 0 items and
                                // the list switches to the single no-data layout; page 2 returning
                                // nothing after 10 rows leaves 10, so the normal adapter stays.
                                if (dataList.size() == 0)
                                {
                                    AdapterWithOneLayout adapterWithOneLayout = new AdapterWithOneLayout(
                                            R.layout.listview_no_data_offline);
                                    list_view.setAdapter(adapterWithOneLayout);

                                }
                                else
                                {
                                    // The normal adapter is set again because an earlier empty
                                    // result may have replaced it.
                                    list_view.setAdapter(adapterOffLineDown);
                                    adapterOffLineDown.notifyDataSetChanged();
                                    refresh_view.finishPage(curPage);
                                }
                            }
                            else
                            {
                                ToastUtil.makeText(responseMine.getMessage());
                            }
                            hideProgressDialog();
                        }

                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            hideProgressDialog();
                        }
                    });
        }
    }

    public static boolean downloading = false; // 是否正在下载

    /**
     * Starts loading the entry's H5 page in webView with a new client that saves it as a web
     * archive once loading ends without an error. Each call replaces the previous client, so later
     * callbacks save only the latest call's entry.
     */
    public void downLoad(final EntryEntity entry)//下载词条
    {
        downloading = true;
        try
        {
        	 webView.setWebViewClient(new WebViewClient()
             {
                 // The load failed: the page that finishes is an error page, not the entry.
                 boolean failed;

                 @Override
                 public void onPageStarted(WebView view, String url,
                         Bitmap favicon)
                 {
                     super.onPageStarted(view, url, favicon);
                     // Reset on every page start, so an error from an earlier load does not block
                     // this one.
                     failed = false;
                 }

                 @Override
                 public void onPageFinished(WebView view, String url)
                 {
                     super.onPageFinished(view, url);
                     System.out.println("finish -> " + url);
                     if (failed)
                     {
                         // The static flag is cleared on failure too, so a failed page does not
                         // leave a download marked as running.
                         downloading = false;
                         ToastUtil.makeText(Util.getResString(R.string.msg_network_error));
                         return;
                     }
                     // Saved only in onPageFinished, after the page has loaded into the WebView.
                     WebArchiveUtil.saveArchive(webView, entry);
                     downloading = false; //修改下载状态
                 }

                 @Override
                 public void onReceivedError(WebView view, int errorCode,
                         String description, String failingUrl)
                 {
                     super.onReceivedError(view, errorCode, description,
                             failingUrl);
                     // Marks the load as failed; onPageFinished for the same load then shows the
                     // network-error toast instead of saving.
                     failed = true;
                 }

                 @Override
                 public void onReceivedSslError(WebView view,
                         SslErrorHandler handler, SslError error)
                 {
                     // 证书错误时取消加载
                     handler.cancel();
                     // Also marked failed, so if onPageFinished follows, nothing is saved.
                     failed = true;
                 }

             });
            webView.loadUrl(entry.getH5Url());
            
        }
        catch (Exception e)
        {
            Log.d("tag", "onCreate", e);
        }
    }
}
