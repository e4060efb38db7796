/*
 * Shows the stored browsing history as a grouped list with every group expanded, and lets the user
 * open an entry or wipe the whole history. onCreate sets the layout, then initView builds the
 * toolbar, reads the grouped map from MSharePreference once and hands it to showList, which
 * creates the adapter over that same map. delete empties both the stored history and the in-memory
 * map and then refreshes the adapter, so the list empties without being rebuilt.
 */
package cn.com.vallavex.yooso.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.adapter.AdapterSecondPageExpandable;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.EntryEntity;
import cn.com.vallavex.yooso.ui.common.BaseActivity;
import cn.com.vallavex.yooso.ui.index.DetailActivity;
import cn.com.vallavex.yooso.util.ViewUtil;

import java.util.List;
import java.util.Map;

public class HistoryActivity extends BaseActivity
{
    @InjectView(R.id.list_view)
    ExpandableListView list_view;

    /**
     * Created in showList over dataMap; delete relies on it sharing that map, since it clears the
     * map and only notifies the adapter.
     */
    AdapterSecondPageExpandable adapterSecondPageExpandable;

    /*
     * 数据源
     */
    Map<String, List<EntryEntity>> dataMap;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_history);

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
        addToolbarTitle(ViewUtil.createTextView("浏览历史"));

        // RIGHT
        addToolbarRight(ViewUtil.createImageView(R.drawable.ic_delete_white, new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                delete();
            }
        }));

        // Read once at creation and never reloaded, so history added while this screen is open
        // does not appear.
        dataMap = MSharePreference.getInstance().getBrowseHistory();
        showList();
    }

    private void delete()
    {
        MSharePreference.getInstance().deleteBrowseHistory();
        // A null map means there is nothing in memory to clear; the stored history has still been
        // deleted above.
        if (dataMap != null)
        {
            dataMap.clear();
            adapterSecondPageExpandable.notifyDataSetChanged();
        }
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

    // 列表
    private void showList()
    {
        adapterSecondPageExpandable = new AdapterSecondPageExpandable(dataMap);
        list_view.setAdapter(adapterSecondPageExpandable);
        // Null removes the expand/collapse arrow drawn beside each group.
        list_view.setGroupIndicator(null);
        // 全部展开
        for (int i = 0; i < adapterSecondPageExpandable.getGroupCount(); i++)
        {
            // Expands each group once after the adapter is set; with a group count of 3 this
            // expands positions 0, 1 and 2.
            list_view.expandGroup(i);
        }

        // 分组点击事件
        ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                    int groupPosition, long id)
            {
                // Returning true consumes the click, so tapping a header never collapses the
                // groups expanded above.
                return true;
            }
        };
        list_view.setOnGroupClickListener(groupClickListener);
        
        // 子项点击事件
        ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id)
            {
                EntryEntity entryEntity = adapterSecondPageExpandable.getChild(groupPosition, childPosition);
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("entry", entryEntity);
                startActivity(intent);
                // False leaves the click unconsumed by this listener; the detail screen has
                // already been started under the extra key "entry".
                return false;
            }
        };
        list_view.setOnChildClickListener(onChildClickListener);
    }

}
