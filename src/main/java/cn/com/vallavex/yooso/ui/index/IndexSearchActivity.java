/*
 * Runs a search screen with a text box, a stored history list and one button whose role follows
 * the text. The button's Boolean tag, flipped by the text watcher, decides what a click does: it
 * closes the screen when the box is empty and runs mohusousuo otherwise. mohusousuo saves the
 * keyword to history, posts a search, and opens either a result list or a no-result page. showList
 * rebuilds the history list from stored history after each change.
 */
package cn.com.vallavex.yooso.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.AdapterIndexSearchList;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.ResponseSearch;
import cn.com.vallavex.yooso.ui.common.BaseActivity;

import com.android.volley.VolleyError;
import com.m.base.network.MNetWork;
import com.m.base.network.MNetWorkListener;
import com.m.base.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页搜索页面
 */
public class IndexSearchActivity extends BaseActivity {
	/**
	 * These values are sent as the type parameter of entrySearch.action; mohusousuo sends 2.
	 */
	public static final int TYPE_JINGQUESOUSUO = 1;
	public static final int TYPE_MOHUSOUSUO = 2;
	/** 搜索 */
	@InjectView(R.id.tv_cancel_search)
	TextView tv_cancel_search;

	/** 清除历史记录 */
	@InjectView(R.id.tv_clear_history)
	TextView tv_clear_history;

	/** 搜索历史 */
	@InjectView(R.id.lv_index_search_history)
	ListView lv_index_search_history;

	/** 输入框 */
	@InjectView(R.id.et_search)
	EditText et_search;

	/** 清空搜索框内容 */
	@InjectView(R.id.iv_delete)
	ImageView iv_delete;


	AdapterIndexSearchList adapterIndexSearchList;

	/**
	 * Holds the last submitted keyword. The response callbacks and toNoResult read this field when
	 * they run, not a copy taken when the request was sent.
	 */
	private String keyword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_index_search);
		// Keeps the soft keyboard shown when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		initView();
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		// Starts in cancel mode to match the empty box, because the watcher only fires on a later
		// text change.
		tv_cancel_search.setTag(false);
		tv_cancel_search.setOnClickListener(this);
		lv_index_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Setting the text fires the watcher, so choosing a history entry also switches
				// the button to search mode and shows the delete icon.
				et_search.setText(adapterIndexSearchList.getItem(position));
			}
		});

		// 编辑框改变监听
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Checks the whole box rather than just the change. A box holding only spaces
				// counts as non-empty here but is rejected by mohusousuo after trimming.
				if (et_search.getText().toString().isEmpty()) {
					iv_delete.setVisibility(View.GONE);
					tv_cancel_search.setText("取消");
					tv_cancel_search.setTag(false);
				} else {
					iv_delete.setVisibility(View.VISIBLE);
					tv_cancel_search.setText("搜索");
					tv_cancel_search.setTag(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		showList();
		tv_clear_history.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_clear_history:
			MSharePreference.getInstance().clearSearchHistory();
			showList();
			break;
		case R.id.iv_delete:
			// Clearing triggers the watcher, which hides this icon and returns the button to
			// cancel mode.
			et_search.getText().clear();
			break;
		case R.id.tv_cancel_search:
			// The tag holds the Boolean set by the watcher, and equals compares it against the
			// autoboxed literal.
			if(tv_cancel_search.getTag().equals(false)){
				finish();
			}else if(tv_cancel_search.getTag().equals(true)){
				mohusousuo();
			}
			break;
		
		}
	}


	/**
	 * 进入词条页面
	 */
	@SuppressWarnings("unused")
	private void jinrutiaomu() {
		keyword = et_search.getText().toString().trim();

		if (keyword.isEmpty()) {
			ToastUtil.makeText("请输入百科条目!");
		} else {
			MSharePreference.getInstance().addSearchHistory(keyword);

			Map param = new HashMap();
			param.put("keyword", keyword);
			param.put("type", ""+TYPE_JINGQUESOUSUO);
			param.put("pageNumber", "1");

			showProgressDialog();
			MNetWork.getInstance().post("entrySearch.action", param, new MNetWorkListener<String>() {

				@Override
				public void onResponse(String str) {
					ResponseSearch responseSearch = ResponseSearch.fromJson(ResponseSearch.class, str);
					if (responseSearch.isServiceSuccess()) {
						if(responseSearch.getEntry().size()>0){
							Intent intent = new Intent(mContext, DetailActivity.class);
							intent.putExtra("entry", responseSearch.getEntry().get(0));
							startActivity(intent);
						}else{
							toNoResult();
						}
					}

					hideProgressDialog();
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					hideProgressDialog();
				}
			});

			showList();
		}
	}

	/**
	 * 模糊搜索
	 */
	private void mohusousuo() {
		keyword = et_search.getText().toString().trim();

		if (keyword.isEmpty()) {
			ToastUtil.makeText("请输入百科条目!");
		} else {
			// History is saved before the request, so it records the keyword even when the search
			// fails.
			MSharePreference.getInstance().addSearchHistory(keyword);

			Map param = new HashMap();
			param.put("keyword", keyword);
			param.put("type", ""+TYPE_MOHUSOUSUO);
			param.put("pageNumber", "1");

			// Both callbacks hide the progress dialog. A service failure hides it without
			// navigating or showing a message.
			showProgressDialog();
			MNetWork.getInstance().post("entrySearch.action", param, new MNetWorkListener<String>() {

				@Override
				public void onResponse(String str) {
					ResponseSearch responseSearch = ResponseSearch.fromJson(ResponseSearch.class, str);
					if (responseSearch.isServiceSuccess()) {
						if(responseSearch.getEntry().size()>0){
							Intent intent = new Intent(mContext, IndexSearchMohuActivity.class);
							// Passes the whole result list as "data" and the keyword as the screen
							// title.
							intent.putExtra("data", responseSearch.getEntry());
							intent.putExtra("title", keyword);
							startActivity(intent);
						}else{
							toNoResult();
						}
					}

					hideProgressDialog();
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					hideProgressDialog();
				}
			});

			// Runs right after the request is queued, not after the response, so the list shows
			// the new keyword at once.
			showList();
		}
	}

	/**
	 * 展示搜索历史记录
	 */
	private void showList() {
		// Builds a new adapter from the stored history on each call, replacing the previous one.
		List<String> dataLisst = MSharePreference.getInstance().getSearchHistory();
		adapterIndexSearchList = new AdapterIndexSearchList(dataLisst);
		lv_index_search_history.setAdapter(adapterIndexSearchList);
	}
	
	/**
	 * 跳到无结果页面
	 */
	private void toNoResult() {
		// Opens the no-result page, titled with the current keyword.
		Intent intent = new Intent(mContext, IndexSearchNoResultActivity.class);
		intent.putExtra("title", keyword);
		startActivity(intent);
	}
}
