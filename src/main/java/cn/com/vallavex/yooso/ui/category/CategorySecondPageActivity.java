/*
 * Shows the entries of one category as a grouped, expandable list with pull-to-refresh and
 * load-more paging, plus a settings popup for night mode, font size and image loading. initView
 * reads the title and category id from the launching intent, builds the toolbar and list, then
 * requests page 1. Every page request goes through loadData, whose callbacks merge the fetched
 * groups into dataMap, refresh the adapter and end the pull animation. curPage is shared between
 * the load-more trigger and loadData's failure handling. Popup choices are written straight to
 * SettingsUtil from onClick.
 */
package cn.com.vallavex.yooso.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.AdapterSecondPageExpandable;
import cn.com.vallavex.yooso.model.EntryEntity;
import cn.com.vallavex.yooso.model.ResponseEntryByCategory;
import cn.com.vallavex.yooso.ui.common.BaseActivity;
import cn.com.vallavex.yooso.ui.index.DetailActivity;
import cn.com.vallavex.yooso.ui.index.IndexSearchActivity;
import cn.com.vallavex.yooso.util.DataMapUtil;
import cn.com.vallavex.yooso.util.ListUtil;
import cn.com.vallavex.yooso.util.SettingsUtil;
import cn.com.vallavex.yooso.util.ViewUtil;

import com.android.volley.VolleyError;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.m.base.network.MNetWork;
import com.m.base.network.MNetWorkListener;
import com.m.base.util.ToastUtil;
import com.m.base.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Calls inherited helpers for the content view, toolbar slots, progress dialog and mContext, and
 * overrides the inherited onClick.
 */
public class CategorySecondPageActivity extends BaseActivity {

    /**
     * Intent extra keys the launcher must fill; both are read in initView. A missing extra leaves
     * the field null, and the heading then shows the title as "null".
     */
    public static final String KEY_CATEGORY_ID = "categoryId";
    public static final String KEY_TITLE = "title";
    /**
     * Set by the toolbar's second icon before finishing, so the caller can tell that exit apart
     * from the back icon, which sets no result.
     */
    public static final int RESULT_CODE_TO_INDEX = 1;

    public static final String TAG = CategorySecondPageActivity.class.getSimpleName();

    @InjectView(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @InjectView(R.id.list_view)
    ExpandableListView list_view;
    AdapterSecondPageExpandable adapterSecondPageExpandable;

    String categoryId;
    String title;

    @InjectView(R.id.tv_count)
    TextView tv_count;
    @InjectView(R.id.tv_title_show)
    TextView tv_title_show;

    /**
     * TreeMap orders groups by the natural order of their String keys, whatever order the server
     * sends them in. The adapter is built on this map.
     */
    Map<String, List<EntryEntity>> dataMap = new TreeMap<String, List<EntryEntity>>(); // 保证有序性

    /**
     * Starts at 1 to match the first request made in initView.
     */
    int curPage = 1;

    @InjectView(R.id.ll_setting_popup_layer)
    LinearLayout ll_setting_popup_layer;
    @InjectView(R.id.ll_setting_popup)
    LinearLayout ll_setting_popup;
    /**
     * Whether the settings popup is open. showSettingsPopUp flips it and hideSettingsPopUp clears
     * it, keeping it in step with the two views' visibility.
     */
    boolean isShow = false;
    @InjectView(R.id.night_off)
    RadioButton night_off;
    @InjectView(R.id.night_on)
    RadioButton night_on;
    @InjectView(R.id.font_small)
    RadioButton font_small;
    @InjectView(R.id.font_middle)
    RadioButton font_middle;
    @InjectView(R.id.font_big)
    RadioButton font_big;
    @InjectView(R.id.load_img_all)
    RadioButton load_img_all;
    @InjectView(R.id.load_img_wifi)
    RadioButton load_img_wifi;
    @InjectView(R.id.load_img_none)
    RadioButton load_img_none;
    @InjectView(R.id.tip_text)
    LinearLayout tip_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_category_second_page);
        initView();
    }

    private void initView() {
        // Read first because processToolBar and the heading below both use it. For example, a
        // title of X makes the heading read “X”分类中有.
        title = getIntent().getStringExtra(KEY_TITLE);
        processToolBar();
        tv_title_show.setText("“" + title + "”分类中有");
        // Checks the radio buttons from stored settings before their click listeners are attached
        // below.
        processSettingsCheck();

        // Tapping the dimmed layer closes the popup. All nine views route their clicks to this
        // activity's onClick.
        ll_setting_popup_layer.setOnClickListener(this);
        night_off.setOnClickListener(this);
        night_on.setOnClickListener(this);
        font_small.setOnClickListener(this);
        font_middle.setOnClickListener(this);
        font_big.setOnClickListener(this);
        load_img_all.setOnClickListener(this);
        load_img_wifi.setOnClickListener(this);
        load_img_none.setOnClickListener(this);

        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down always restarts from page 1, which makes loadData clear the list on
                // success.
                loadData(1);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // For example, with pages 1 and 2 loaded, curPage is 2 and this asks for page 3.
                loadData(curPage + 1);
            }
        });

        // Must be read before loadData(1), because every request sends it as the categoryId
        // parameter.
        categoryId = getIntent().getStringExtra(KEY_CATEGORY_ID);

        // The adapter must exist before loadData's callbacks call notifyDataSetChanged on it.
        initList();
        loadData(1);
        // Both loadData callbacks hide this dialog again.
        showProgressDialog();
    }

    private void processToolBar() {
        addToolbarLeft(ViewUtil.createImageView(R.drawable.ic_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        addToolbarLeft(ViewUtil.createTextView("| "));
        addToolbarLeft(ViewUtil.createImageView(R.drawable.ic_oil_white, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the screen like the back icon, but reports RESULT_CODE_TO_INDEX to the
                // caller first.
                setResult(RESULT_CODE_TO_INDEX);
                finish();
            }
        }));
        addToolbarTitle(ViewUtil.createTextView(title));

        addToolbarRight(ViewUtil.createImageView(R.drawable.ic_search_white, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toSearchPage();
            }
        }));
        addToolbarRight(ViewUtil.createImageView(R.drawable.ic_set_white, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This is a toggle, so a second tap on the icon closes an open popup.
                showSettingsPopUp();
            }
        }));
    }

    private void initList() {
        adapterSecondPageExpandable = new AdapterSecondPageExpandable(dataMap);
        list_view.setAdapter(adapterSecondPageExpandable);
        list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The group and child positions index into the adapter's grouping of dataMap. The
                // tapped entry is passed whole to DetailActivity under the extra "entry".
                EntryEntity entryEntity = adapterSecondPageExpandable.getChild(groupPosition, childPosition);
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("entry", entryEntity);
                startActivity(intent);
                // Returning false leaves the click unconsumed, so ExpandableListView's own
                // child-click handling still runs.
                return false;
            }
        });
        // The style is applied here, and again in loadData after each data change.
        ListUtil.initExpandableListStyle(list_view);
    }

    /**
     * 跳转到搜索页
     */
    private void toSearchPage() {
        Intent intent = new Intent(this, IndexSearchActivity.class);
        startActivity(intent);
    }

    private void loadData(final int pageNumber) {
        // The callbacks act on the page that they asked for; a failed load-more sets curPage back.
        curPage = pageNumber;
        Map<String, String> param = new HashMap<String, String>();
        param.put("categoryId", categoryId);
        // pageNumber is sent as a decimal string; for example, 3 becomes "3".
        param.put("pageNumber", pageNumber + "");
        MNetWork.getInstance().post("getEntryByCategory.action", param, new MNetWorkListener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseEntryByCategory responseEntryByCategory = ResponseEntryByCategory.fromJson(ResponseEntryByCategory.class, response);
                if (responseEntryByCategory.isServiceSuccess()) {
                    // Shows the total count from the response, not the number of rows loaded so
                    // far.
                    tv_count.setText(responseEntryByCategory.getCategory().getCount() + "");
                    Map<String, List<EntryEntity>> fetchMap = responseEntryByCategory.getCategory().getDataMap();
                    if (pageNumber == 1) { // 第一页，先清空列表数据
                        // Because the list is cleared only for page 1, a refresh replaces the list
                        // while later pages are appended to it.
                        dataMap.clear();
                    }
                    if (fetchMap != null) { // 1.网络访问成功，2.解析成功且有数据
                        // Merges the fetched groups into dataMap. When fetchMap is null nothing is
                        // added, but the list is still refreshed and the pull animation finished.
                        DataMapUtil.addMoreMap(dataMap, fetchMap);
                    }
                    adapterSecondPageExpandable.notifyDataSetChanged();
                    ListUtil.initExpandableListStyle(list_view); // notify 之后，重新设置样式
                    refresh_view.finishPage(pageNumber); // 分页加载，使用 finishPage

                    // The tip row appears after any successful response and is not hidden again in
                    // this class.
                    tip_text.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.makeText(responseEntryByCategory.getMessage());
                    refresh_view.finishPage(pageNumber);
                    // The curPage == pageNumber check skips the rollback when a newer request has
                    // since set curPage. For example, a pull-down refresh that reset curPage to 1
                    // while page 3 was loading is left alone.
                    if (pageNumber > 1 && curPage == pageNumber) {
                        curPage--;
                    }
                }
                // Reached after both a service success and a service failure.
                hideProgressDialog();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                refresh_view.finishPage(pageNumber);
                // A network failure takes the same guarded rollback, after closing the dialog and
                // the pull animation.
                if (pageNumber > 1 && curPage == pageNumber) {
                    curPage--;
                }
                ToastUtil.makeText(Util.getResString(R.string.msg_network_error));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. Ids not listed below have no further effect
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_setting_popup_layer:
                hideSettingsPopUp();
                break;
            // Each option is saved as soon as it is tapped. The popup stays open until the layer
            // is tapped or the toolbar icon is pressed again.
            case R.id.load_img_all:
                SettingsUtil.setLoadImage(SettingsUtil.VALUE_LOAD_IMAGE_ALL);
                break;
            case R.id.load_img_wifi:
                SettingsUtil.setLoadImage(SettingsUtil.VALUE_LOAD_IMAGE_WIFI);
                break;
            case R.id.load_img_none:
                SettingsUtil.setLoadImage(SettingsUtil.VALUE_LOAD_IMAGE_NONE);
                break;
            case R.id.font_small:
                SettingsUtil.setFontSizeType(SettingsUtil.VALUE_FONT_TYPE_SMALL);
                break;
            case R.id.font_middle:
                SettingsUtil.setFontSizeType(SettingsUtil.VALUE_FONT_TYPE_MIDDLE);
                break;
            case R.id.font_big:
                SettingsUtil.setFontSizeType(SettingsUtil.VALUE_FONT_TYPE_BIG);
                break;
            case R.id.night_off:
                SettingsUtil.setNightMode(false);
                break;
            case R.id.night_on:
                SettingsUtil.setNightMode(true);
                break;
        }
    }

    private void showSettingsPopUp() {
        // Flipping the flag first decides which branch runs: VISIBLE when the popup was closed,
        // GONE when it was open.
        isShow = !isShow;
        if (isShow) {
            ll_setting_popup.setVisibility(View.VISIBLE);
            ll_setting_popup_layer.setVisibility(View.VISIBLE);
        } else {
            ll_setting_popup.setVisibility(View.GONE);
            ll_setting_popup_layer.setVisibility(View.GONE);
        }
    }

    private void hideSettingsPopUp() {
        // Clears the flag as well, so the next toolbar tap opens the popup instead of toggling it
        // closed.
        isShow = false;
        ll_setting_popup.setVisibility(View.GONE);
        ll_setting_popup_layer.setVisibility(View.GONE);
    }

    private void processSettingsCheck() {
        // Only reads the settings to set the buttons. A stored font or image value that matches no
        // case leaves that group with nothing checked.
        if (SettingsUtil.getNightMode()) {
            night_on.setChecked(true);
        } else {
            night_off.setChecked(true);
        }
        switch (SettingsUtil.getFontSizeType()) {
            case SettingsUtil.VALUE_FONT_TYPE_SMALL:
                font_small.setChecked(true);
                break;
            case SettingsUtil.VALUE_FONT_TYPE_MIDDLE:
                font_middle.setChecked(true);
                break;
            case SettingsUtil.VALUE_FONT_TYPE_BIG:
                font_big.setChecked(true);
                break;
        }
        switch (SettingsUtil.getLoadImage()) {
            case SettingsUtil.VALUE_LOAD_IMAGE_ALL:
                load_img_all.setChecked(true);
                break;
            case SettingsUtil.VALUE_LOAD_IMAGE_WIFI:
                load_img_wifi.setChecked(true);
                break;
            case SettingsUtil.VALUE_LOAD_IMAGE_NONE:
                load_img_none.setChecked(true);
                break;
        }
    }

}
