/*
 * Shows a home screen with a banner pager and title line, a pull-to-refresh entry list, a search
 * bar and four category tiles. The root view is inflated once and cached. Its first creation wires
 * listeners and starts loadData, whose success replaces banners and dataList and reruns initView
 * to rebuild both adapters. Pull-down calls refresh, which installs a fresh list adapter, and
 * pull-up calls loadMore, which appends to dataList and tracks curPage. Tiles open
 * IndexTuijianFragment with a title and URL chosen by getNextPageTitle, the search bar opens
 * IndexSearchActivity, and list items open DetailActivity.
 */
package cn.com.vallavex.yooso.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.m.base.network.MNetWork;
import com.m.base.network.MNetWorkListener;
import com.m.base.util.ToastUtil;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexFragment_Bak extends BaseFragment {
	public static final String TAG = IndexFragment_Bak.class.getSimpleName();

	// fragment根view
	View view;

	@InjectView(R.id.view_pager)
	ViewPager view_pager;

	@InjectView(R.id.indicator)
	PageIndicator indicator;

	/**
	 * Both lists start empty. loadData and refresh replace these references with lists from the
	 * response, which is why the adapters are rebuilt afterwards rather than just notified.
	 */
	List<EntryEntity> banners = new ArrayList<EntryEntity>();
	List<EntryEntity> dataList = new ArrayList<EntryEntity>();
	AdapterIndexListView adapterIndexListView;
	AdapterIndexViewPager adapterIndexViewPager;

	@InjectView(R.id.refresh_view)
	PullToRefreshLayout refresh_view;

	@InjectView(R.id.lv_index)
	ListView lv_index;

	@InjectView(R.id.rl_search_area)
	RelativeLayout rl_search_area;

	@InjectView(R.id.tv_index_search)
	TextView tv_index_search;

	@InjectView(R.id.rl_benzhoutuijian)
	RelativeLayout rl_benzhoutuijian;

	@InjectView(R.id.rl_zuiduotuijian)
	RelativeLayout rl_zuiduotuijian;

	@InjectView(R.id.rl_zhihuichuangxin)
	RelativeLayout rl_zhihuichuangxin;

	@InjectView(R.id.rl_suibiankankan)
	RelativeLayout rl_suibiankankan;

	/** 内容view和loadingview */
	@InjectView(R.id.content)
	LinearLayout content;

	@InjectView(R.id.loading)
	RelativeLayout loading;

	/** pageIndex title */
	@InjectView(R.id.tv_view_page_title)
	TextView tv_view_page_title;

	/**
	 * getNextPageTitle writes title and url, and onClick reads url. When an unmatched ID is
	 * passed, url keeps its previous value.
	 */
	String title;
	String url;
	/**
	 * Holds the last requested load-more page. It is 1 after loadData or refresh, is advanced
	 * before each load-more request, and is stepped back when that request fails.
	 */
	private int curPage = 1;

	private final static int LOADING = 1;
	private final static int LOADING_FINISH = 2;

	/**
	 * Toggles between the content panel and the loading panel. Messages from sendEmptyMessage run
	 * later on the looper of the thread that built the fragment; any other what value is ignored.
	 */
	Handler handler = new Handler() {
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The cached view is null only on the first call for this fragment instance. Later calls
		// reuse the cached tree with its listeners, adapters and loaded data intact.
		if (view == null) {
			view = initBaseContentView(R.layout.fragment_index);
			initView();
			loadData();
		}

		// 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		// This method runs twice in the normal flow: once on first view creation and again from
		// loadData's success. Every setter and listener here is therefore applied again on the
		// second run.
		rl_search_area.setOnClickListener(this);
		rl_benzhoutuijian.setOnClickListener(this);
		rl_zuiduotuijian.setOnClickListener(this);
		rl_zhihuichuangxin.setOnClickListener(this);
		rl_suibiankankan.setOnClickListener(this);

		// Guards the first call, when banners is still the empty initial list.
		if (banners.size() > 0) {
			tv_view_page_title.setText(banners.get(0).getName());
		}

		// The adapter receives the current banners reference. After loadData swaps the list, only
		// this rerun makes the pager see the new banners.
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
				// Reads the banners field at selection time, so position indexes whatever list the
				// field holds then.
				tv_view_page_title.setText(banners.get(position).getName());
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				refresh();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// The pre-increment stores the new page in curPage before the request. For
				// example, starting from 1, the first pull-up asks for page 2.
				loadMore(++curPage);
			}

		});

		adapterIndexListView = new AdapterIndexListView(dataList);
		lv_index.setAdapter(adapterIndexListView);

		lv_index.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				// Passes the tapped adapter item to DetailActivity as the "entry" extra.
				Intent intent = new Intent(mContext, DetailActivity.class);
				intent.putExtra("entry", adapterIndexListView.getItem(position));
				startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.rl_search_area:
			toSearchPage();
			break;

		default:
			// getNextPageTitle also sets the url field as a side effect, so it must run before url
			// is read two lines below.
			String titleNextPage = getNextPageTitle(v.getId());
			Bundle args = new Bundle();
			args.putString("title", titleNextPage);
			args.putString("url", url);
			IndexTuijianFragment fragment = new IndexTuijianFragment();
			fragment.setArguments(args);
			// Replaces the content of MainActivity's fragment container with the new fragment,
			// tagged with this class's TAG.
			FragmentUtil.replaceFragmentAllowingStateLoss(MainActivity.getCurrentFragmentManager(), fragment, MainActivity.getFragmentContainerId(),
					TAG);
			break;
		}
	}

	/**
	 * 获取下一页的标题、URL
	 */
	private String getNextPageTitle(int viewId) {
		// The default title covers IDs not listed below. Such an ID returns the weekly title and
		// leaves url as the previous call set it.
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

		default:
			break;
		}
		return title;
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Resets paging so the next pull-up asks for page 2. It also shows the loading panel until
		// either callback posts LOADING_FINISH.
		curPage = 1;
		handler.sendEmptyMessage(LOADING);
		MNetWork.getInstance().get("homePage.action", null, new MNetWorkListener<String>() {

			@Override
			public void onResponse(String str) {
				handler.sendEmptyMessage(LOADING_FINISH);
				ResponseHomePage responseHomePage = ResponseHomePage.fromJson(ResponseHomePage.class, str);
				// On success, the new lists replace the fields and initView rebuilds both adapters
				// against them. On a service failure, the server message is toasted and the
				// earlier data stays.
				if (responseHomePage.isServiceSuccess()) {
					banners = responseHomePage.getElement().getBanners();
					dataList = responseHomePage.getElement().getEntry();
					initView();
				} else {
					ToastUtil.makeText(responseHomePage.getMessage());
				}

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				handler.sendEmptyMessage(LOADING_FINISH);
			}
		});
	}

	/**
	 * 跳转到搜索页
	 */
	private void toSearchPage() {
		Intent intent = new Intent(mContext, IndexSearchActivity.class);
		startActivity(intent);
	}

	/**
	 * 刷新页面
	 */
	private void refresh() {
		// Unlike loadData, this leaves the loading panel alone and does not touch banners. Every
		// branch ends the pull gesture with refreshFinish.
		curPage = 1;

		MNetWork.getInstance().get("homePage.action", null, new MNetWorkListener<String>() {

			@Override
			public void onResponse(String str) {
				ResponseHomePage responseHomePage = ResponseHomePage.fromJson(ResponseHomePage.class, str);
				if (responseHomePage.isServiceSuccess()) {
					dataList = responseHomePage.getElement().getEntry();
					// The new adapter is stored in the field, so later loadMore calls append to
					// this list and notify this adapter.
					adapterIndexListView = new AdapterIndexListView(dataList);
					lv_index.setAdapter(adapterIndexListView);
					refresh_view.refreshFinish(0);
				} else {
					ToastUtil.makeText(responseHomePage.getMessage());
					refresh_view.refreshFinish(0);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				refresh_view.refreshFinish(0);
			}
		});
	}

	/**
	 * 加载更多
	 */
	private void loadMore(final int pageNumber) {
		// The page number is sent as a string; for example, page 2 becomes "2".
		Map param = new HashMap();
		param.put("pageNumber", "" + pageNumber);
		MNetWork.getInstance().get("getRecommendEntry.action", param, new MNetWorkListener<String>() {

			@Override
			public void onResponse(String str) {
				ResponseRecommendMore responseRecommendMore = ResponseRecommendMore.fromJson(ResponseRecommendMore.class, str);
				if (responseRecommendMore.isServiceSuccess()) {
					// Appends to the list the current adapter holds and then notifies it, so the
					// new rows appear below the existing ones.
					if (dataList != null) {
						dataList.addAll(responseRecommendMore.getEntry());
						adapterIndexListView.notifyDataSetChanged();
					}
				} else if (curPage == pageNumber) {
					curPage--; // the next load-more asks for this page again
				}
				refresh_view.loadmoreFinish(0);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				refresh_view.loadmoreFinish(0);
				// Same step back as a failed service response. With curPage at 3 and page 3
				// failing, curPage returns to 2, so the next pull-up retries page 3.
				if (curPage == pageNumber) {
					curPage--;
				}
			}
		});
	}
}
