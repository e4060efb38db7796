/*
 * Builds the home screen: a list of entries under a header that holds an auto-advancing banner
 * pager and four topic tiles, filled from homePage.action. The adapters are built over banners and
 * dataList, and every load changes those lists in place and then calls notifyDataSetChanged. One
 * main-thread handler switches between the content and loading areas and drives the carousel with
 * a TO_NEXT_VIEW_PAGE message that re-posts itself every 4000 ms; refresh removes it before
 * starting a new loop, and onDestroy removes it. Pull-down reloads page 1, pull-up requests the
 * next page, and the tiles open IndexTuijianFragment.
 */
package cn.com.vallavex.yooso.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.AdapterIndexListView;
import cn.com.vallavex.yooso.adapter.AdapterIndexViewPager;
import cn.com.vallavex.yooso.application.AppYooso;
import cn.com.vallavex.yooso.model.EntryEntity;
import cn.com.vallavex.yooso.model.ResponseHomePage;
import cn.com.vallavex.yooso.model.ResponseRecommendMore;
import cn.com.vallavex.yooso.ui.MainActivity;
import cn.com.vallavex.yooso.ui.common.BaseFragment;
import cn.com.vallavex.yooso.util.FragmentUtil;
import cn.com.vallavex.yooso.util.ViewUtil;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.m.base.network.MNetWork;
import com.m.base.network.MNetWorkListener;
import com.m.base.util.ToastUtil;
import com.m.base.util.Util;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页Fragment
 */
public class IndexFragment extends BaseFragment {


    public static final String TAG = IndexFragment.class.getSimpleName();
    /**
     * Carousel message code; it must differ from LOADING (1) and LOADING_FINISH (2) because all
     * three share one handler.
     */
    private static final int TO_NEXT_VIEW_PAGE = 3;
    /**
     * Filled by loadData, which appends, and by refresh, which replaces. The pager adapter and the
     * banner title both read from it.
     */
    List<EntryEntity> banners = new ArrayList<>();
    View view;
    View headerView;
    @InjectView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @InjectView(R.id.lv_index)
    PullableListView lv_index;
    ViewPager view_pager;
    PageIndicator indicator;       //Viewpage小原点
    RelativeLayout rl_benzhoutuijian;
    RelativeLayout rl_zuiduotuijian;
    RelativeLayout rl_zhihuichuangxin;
    RelativeLayout rl_suibiankankan;
    @InjectView(R.id.rl_search_area)
    RelativeLayout rl_search_area;
    @InjectView(R.id.tv_index_search)
    TextView tv_index_search;
    AdapterIndexListView adapterIndexListView;
    AdapterIndexViewPager adapterIndexViewPager;
    List<EntryEntity> dataList = new ArrayList<>();
    private float xLast;
    private float xDistance;
    private float yLast;
    private float yDistance;

    /**
     * Number of the last list page requested. Page 1 is the home page data, and load-more
     * increments this before its request and steps it back on failure.
     */
    private int curPage = 1;
    private static final int LOADING = 1;
    private static final int LOADING_FINISH = 2;
    @InjectView(R.id.content)
    LinearLayout content;
    @InjectView(R.id.loading)
    RelativeLayout loading;
    String title;
    /**
     * Endpoint of the tile last clicked. getNextPageTitle sets it and onClick passes it to
     * IndexTuijianFragment.
     */
    String url;
    TextView tv_view_page_title;
    RelativeLayout view_pager_area;
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case LOADING:
                    content.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    break;
                case LOADING_FINISH:
                    content.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    break;
                case TO_NEXT_VIEW_PAGE:
                    myScroll();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppYooso.getInstance().addFragment(this);
    }

    @Override
    public void onDestroy() {
        // The banner carousel reschedules itself, so it is stopped with the fragment.
        handler.removeMessages(TO_NEXT_VIEW_PAGE);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept across view recreation, so setup and the first load run once
        // per fragment instance.
        if (view == null) {
            view = initBaseContentView(R.layout.fragment_index);
            initView();
            loadData();
        }
        // A cached view may still be attached to the previous container, and a view that has a
        // parent can't be added to another, so it is detached before it is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 初始化头部视图
     */
    private void initHeaderView() {
        view_pager = (ViewPager) headerView.findViewById(R.id.view_pager);
        indicator = (PageIndicator) headerView.findViewById(R.id.indicator);
        rl_benzhoutuijian = (RelativeLayout) headerView.findViewById(R.id.rl_benzhoutuijian);
        rl_zuiduotuijian = (RelativeLayout) headerView.findViewById(R.id.rl_zuiduotuijian);
        rl_zhihuichuangxin = (RelativeLayout) headerView.findViewById(R.id.rl_zhihuichuangxin);
        rl_suibiankankan = (RelativeLayout) headerView.findViewById(R.id.rl_suibiankankan);
        tv_view_page_title = (TextView) headerView.findViewById(R.id.tv_view_page_title);
        // While a finger is down or moving on the pager, pull-down refresh is turned off so
        // horizontal swipes don't start a refresh. Lifting the finger turns it back on.
        view_pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventaction = event.getAction();
                switch (eventaction) {
                    case MotionEvent.ACTION_DOWN:
                        lv_index.setPullDownEnable(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        // finger leaves the screen
                        lv_index.setPullDownEnable(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        lv_index.setPullDownEnable(false);
                        break;
                }
                // Returning false leaves the event to the pager, so swiping still works.
                return false;
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        System.out.println(" -> initView");
        headerView = ViewUtil.getView(R.layout.fragment_index_header);
        initHeaderView();
        lv_index.addHeaderView(headerView, null, false);

        rl_search_area.setOnClickListener(this);
        rl_benzhoutuijian.setOnClickListener(this);
        rl_zuiduotuijian.setOnClickListener(this);
        rl_zhihuichuangxin.setOnClickListener(this);
        rl_suibiankankan.setOnClickListener(this);

        refresh_view.setHaveViewPager(true);
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page counter is advanced before the request, and loadMore steps it back if
                // that page fails.
                loadMore(++curPage);
            }
        });
        adapterIndexViewPager = new AdapterIndexViewPager(getChildFragmentManager(), banners);
        view_pager.setAdapter(adapterIndexViewPager);
        indicator.setViewPager(view_pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("page => " + position);
                tv_view_page_title.setText(banners.get(position).getName());
                // Keeps the carousel index in step with manual swipes, so the next automatic step
                // continues from the page the user left.
                curPageViewPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /** ListView 初始化 */
        adapterIndexListView = new AdapterIndexListView(dataList);
        lv_index.setAdapter(adapterIndexListView);
        lv_index.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(mContext, DetailActivity.class);
                // With a header added, the list's adapter counts the header as position 0. Reading
                // the item through adapterView.getAdapter() takes that offset into account, where
                // indexing dataList directly would be off by one.
                EntryEntity entity = (EntryEntity) adapterView.getAdapter().getItem(position);
                intent.putExtra("entry", entity);
                startActivity(intent);
            }
        });
    }

    private int curPageViewPage = 0;

    /**
     * Advances the banner one page and wraps at the end. With 3 banners and curPageViewPage at 2,
     * (2 + 1) % 3 gives 0 and the first banner shows again. With no pager or no banners it only
     * re-posts, so the loop keeps running every 4000 ms until the message is removed.
     */
    private void myScroll() {
        if (view_pager != null && adapterIndexViewPager.getCount() > 0) {
            curPageViewPage++;
            curPageViewPage = curPageViewPage % adapterIndexViewPager.getCount();
            indicator.setCurrentItem(curPageViewPage);
        }
        handler.sendEmptyMessageDelayed(TO_NEXT_VIEW_PAGE, 4000);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_search_area:
                toSearchPage();
                break;

            // Any other clicked view is taken as one of the four tiles. getNextPageTitle must run
            // before url is put in the arguments, because it is what sets that field.
            default: {
                String titleNextPage = getNextPageTitle(v.getId());
                Bundle args = new Bundle();
                args.putString("title", titleNextPage);
                args.putString("url", url);
                IndexTuijianFragment fragment = new IndexTuijianFragment();
                fragment.setArguments(args);
                FragmentUtil.replaceFragmentAllowingStateLoss(
                        MainActivity.getCurrentFragmentManager(),
                        fragment, MainActivity.getFragmentContainerId(), TAG);
            }
            break;
        }
    }

    /**
     * Maps a tile id to its title and sets the url field as a side effect. An id not listed here
     * keeps the default title 本周推荐 and leaves url unchanged, which is null if no tile was clicked
     * before.
     */
    private String getNextPageTitle(int viewId) {
        title = "本周推荐";
        switch (viewId) {
            case R.id.rl_benzhoutuijian:
                url = "getWeeklyTopSearchEntry.action";
                title = "本周推荐";
                break;
            case R.id.rl_zuiduotuijian:
                url = "getNoTimeLimitTopSearchEntry.action";
                title = "最多推荐";
                break;
            case R.id.rl_zhihuichuangxin:
                url = "getInnovationEntry.action";
                title = "智慧创新";
                break;
            case R.id.rl_suibiankankan:
                url = "getExcellentEntry.action";
                title = "油你油我";
                break;
        }
        return title;
    }

    /**
     * 初始化数据
     */
    private void loadData() {
        // Shows the loading area until the request ends; the success path and the error path both
        // send LOADING_FINISH first.
        curPage = 1;
        handler.sendEmptyMessage(LOADING);
        MNetWork.getInstance().get("homePage.action", null, new MNetWorkListener<String>() {
            @Override
            public void onResponse(String response) {
                handler.sendEmptyMessage(LOADING_FINISH);
                ResponseHomePage responseHomePage = ResponseHomePage.fromJson(ResponseHomePage.class, response);
                if (responseHomePage.isServiceSuccess()) {
                    List<EntryEntity> fetchBanners = responseHomePage.getElement().getBanners();
                    List<EntryEntity> fetchDataList = responseHomePage.getElement().getEntry();
                    if (fetchBanners != null) {
                        // Results are appended without clearing, because this runs once per cached
                        // view. A null list from the server is skipped.
                        banners.addAll(fetchBanners);
                    }
                    if (fetchDataList != null) {
                        dataList.addAll(fetchDataList);
                    }
                    if (banners.size() > 0) {
                        tv_view_page_title.setText(banners.get(0).getName());
                    }
                    adapterIndexListView.notifyDataSetChanged();
                    adapterIndexViewPager.notifyDataSetChanged();
                    //开始轮播
                    handler.sendEmptyMessageDelayed(TO_NEXT_VIEW_PAGE, 4000);
                } else {
                    // On an unsuccessful response the carousel is not started. A later pull-down
                    // starts it in every outcome except a successful one with no banners.
                    ToastUtil.makeText(Util.getResString(R.string.msg_network_error));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                handler.sendEmptyMessage(LOADING_FINISH);
                ToastUtil.makeText(Util.getResString(R.string.msg_network_error));
            }
        });
    }

    private void toSearchPage() {
        Intent intent = new Intent(mContext, IndexSearchActivity.class);
        startActivity(intent);
    }

    /**
     * 刷新
     */
    private void refresh() {
        curPage = 1;
        // The pending carousel step is removed first, because the branches below may post a new
        // one, and two pending steps would advance the pager twice per interval.
        handler.removeMessages(TO_NEXT_VIEW_PAGE);
        MNetWork.getInstance().get("homePage.action", null, new MNetWorkListener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseHomePage responseHomePage = ResponseHomePage.fromJson(ResponseHomePage.class, response);
                if (responseHomePage.isServiceSuccess()) {
                    List<EntryEntity> fetchBanners = responseHomePage.getElement().getBanners();
                    List<EntryEntity> fetchDataList = responseHomePage.getElement().getEntry();
                    // A null banner or entry list keeps the current data, while a non-null one,
                    // even an empty one, replaces it.
                    if (fetchBanners != null) {
                        banners.clear();
                        banners.addAll(fetchBanners);
                    }
                    adapterIndexViewPager.notifyDataSetChanged();
                    if (banners.size() > 0) {
                        // The carousel restarts from the first banner; with an empty banner list
                        // it stays stopped.
                        curPageViewPage = 0;
                        indicator.setCurrentItem(curPageViewPage);
                        tv_view_page_title.setText(banners.get(0).getName());
                        handler.sendEmptyMessageDelayed(TO_NEXT_VIEW_PAGE, 4000);
                    }
                    if (fetchDataList != null) {
                        dataList.clear();
                        dataList.addAll(fetchDataList);
                    }
                    adapterIndexViewPager.notifyDataSetChanged();
                    adapterIndexListView.notifyDataSetChanged();
                } else {
                    ToastUtil.makeText(responseHomePage.getMessage());
                    handler.sendEmptyMessageDelayed(TO_NEXT_VIEW_PAGE, 4000);
                }
                // finishPage is called after success and failure alike, always with page 1.
                refresh_view.finishPage(curPage);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                refresh_view.finishPage(curPage);
                ToastUtil.makeText(Util.getResString(R.string.msg_network_error));
                handler.sendEmptyMessageDelayed(TO_NEXT_VIEW_PAGE, 4000);
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore(final int pageNumber) {
        /** ListView 更多数据 */
        Map param = new HashMap<>();
        param.put("pageNumber", "" + pageNumber);
        MNetWork.getInstance().get("getRecommendEntry.action", param, new MNetWorkListener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseRecommendMore responseRecommendMore = ResponseRecommendMore.fromJson(ResponseRecommendMore.class, response);
                if (responseRecommendMore.isServiceSuccess()) {
                    List<EntryEntity> fetchDataList = responseRecommendMore.getEntry();
                    if (fetchDataList != null) {
                        dataList.addAll(fetchDataList);
                    }
                    adapterIndexListView.notifyDataSetChanged();
                }
                refresh_view.finishPage(pageNumber);
                // The rollback applies only while no newer request has changed curPage. If a
                // pull-down refresh reset it to 1 while page 2 was loading, then 1 != 2 and
                // nothing is decremented.
                if (!responseRecommendMore.isServiceSuccess() && curPage == pageNumber) {
                    curPage--; // the next load-more asks for this page again
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                refresh_view.finishPage(pageNumber);
                // Worked case: curPage is 1, a pull-up makes it 2, page 2 fails, and curPage
                // returns to 1, so the next pull-up requests 2 again.
                if (curPage == pageNumber) {
                    curPage--;
                }
                ToastUtil.makeText(Util.getResString(R.string.msg_network_error));
            }
        });
    }
}
