/*
 * Runs the app's main screen as five bottom tabs, each backed by one lazily created fragment
 * placed in the same R.id.fg_main container. A tab click goes through onClick to showFragmentView,
 * which opens one FragmentTransaction and lets hideFragmentView hide every fragment and grey every
 * tab. It then adds or shows the chosen fragment, highlights its tab and commits. The static
 * curTabShow records the visible tab and is read by the static helpers that give other code the
 * current tab's FragmentManager and container id. A back press first pops the current tab's own
 * fragment list and otherwise falls back to an exit confirmation dialog.
 */
package cn.com.vallavex.yooso.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.application.AppYooso;
import cn.com.vallavex.yooso.config.Const;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.UserInfo;
import cn.com.vallavex.yooso.ui.category.TabCategoryFragment;
import cn.com.vallavex.yooso.ui.common.BaseActivity;
import cn.com.vallavex.yooso.ui.common.BaseFragment;
import cn.com.vallavex.yooso.ui.find.TabFindFragment;
import cn.com.vallavex.yooso.ui.index.TabIndexFragment;
import cn.com.vallavex.yooso.ui.mine.TabMineFragment;
import cn.com.vallavex.yooso.ui.person.TabPersonFragment;
import cn.com.vallavex.yooso.util.ViewUtil;

import com.m.base.log.MLog;
import com.m.base.util.Util;

import java.util.List;

/**
 * 管理5个Fragment TabIndexFragment, TabCategoryFragment, TabFindFragment,
 * TabPersonFragment, TabMineFragment.
 * 
 * 实例化后成为单例模式.
 * 
 */
public class MainActivity extends BaseActivity {
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Tab indices, the cases of showFragmentView.
     */
    public static final int FRAGMENT_INDEX = 0;
    public static final int FRAGMENT_CATEGORY = 1;
    public static final int FRAGMENT_FIND = 2;
    public static final int FRAGMENT_MINE = 3;
    public static final int FRAGMENT_PERSON = 4;
    /**
     * Index of the tab now shown, or -1 when none is. Because it is static it outlives any one
     * MainActivity, which is why onCreate and the exit button reset it to -1.
     */
    public static int curTabShow = -1;

    @InjectView(R.id.layout_tab_index)
    RelativeLayout layout_tab_index;
    @InjectView(R.id.tv_tab_index)
    TextView tv_tab_index;
    @InjectView(R.id.iv_tab_index)
    ImageView iv_tab_index;

    @InjectView(R.id.layout_tab_category)
    RelativeLayout layout_tab_category;
    @InjectView(R.id.tv_tab_category)
    TextView tv_tab_category;
    @InjectView(R.id.iv_tab_category)
    ImageView iv_tab_category;

    @InjectView(R.id.layout_tab_find)
    RelativeLayout layout_tab_find;
    @InjectView(R.id.tv_tab_find)
    TextView tv_tab_find;
    @InjectView(R.id.iv_tab_find)
    ImageView iv_tab_find;

    @InjectView(R.id.layout_tab_mine)
    RelativeLayout layout_tab_mine;
    @InjectView(R.id.tv_tab_mine)
    TextView tv_tab_mine;
    @InjectView(R.id.iv_tab_mine)
    ImageView iv_tab_mine;

    @InjectView(R.id.layout_tab_person)
    RelativeLayout layout_tab_person;
    @InjectView(R.id.tv_tab_person)
    TextView tv_tab_person;
    @InjectView(R.id.iv_tab_person)
    ImageView iv_tab_person;
    
    @InjectView(R.id.layout_main_bottom)
    LinearLayout layout_main_bottom;

    /**
     * Each tab fragment is created the first time its tab is chosen and after that is only hidden
     * and shown, so its state is kept while the user moves between tabs.
     */
    private TabIndexFragment tabIndexFragment;
    private TabCategoryFragment tabCategoryFragment;
    private TabFindFragment tabFindFragment;
    private TabMineFragment tabMineFragment;
    private TabPersonFragment tabPersonFragment;
    /**
     * The transaction of the tab switch in progress. showFragmentView sets it before calling
     * hideFragmentView, which queues its hides on it.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * Set to the newest MainActivity in onCreate; getInstance returns null until the first one has
     * been created.
     */
    static MainActivity _instance;

    public static MainActivity getInstance() {
        return _instance;
    }

    /**
     * 获取当前的FragmentManager;
     */
    public static FragmentManager getCurrentFragmentManager() {
        // Starts from the index tab's manager, so a curTabShow of -1 or any value outside 0..4
        // also yields TabIndexFragment.fragmentManager. For example, right after the exit button
        // resets curTabShow to -1, the index tab's manager is returned.
        FragmentManager fragmentManager = TabIndexFragment.fragmentManager;
        switch (curTabShow) {
        case FRAGMENT_INDEX: {
            fragmentManager = TabIndexFragment.fragmentManager;
            break;
        }
        case FRAGMENT_CATEGORY: {
            fragmentManager = TabCategoryFragment.fragmentManager;
            break;
        }
        case FRAGMENT_FIND: {
            fragmentManager = TabFindFragment.fragmentManager;
            break;
        }
        case FRAGMENT_MINE: {
            fragmentManager = TabMineFragment.fragmentManager;
            break;
        }
        case FRAGMENT_PERSON: {
            fragmentManager = TabPersonFragment.fragmentManager;
            break;
        }
        default:
            break;
        }
        return fragmentManager;
    }

    public static int getFragmentContainerId() {
        // Maps curTabShow to that tab's container id and falls back to the index container in the
        // same cases where getCurrentFragmentManager falls back to the index manager.
        int containerId = R.id.layout_index_container;
        switch (curTabShow) {
        case FRAGMENT_INDEX: {
            containerId = R.id.layout_index_container;
            break;
        }
        case FRAGMENT_CATEGORY: {
            containerId = R.id.layout_category_container;
            break;
        }
        case FRAGMENT_FIND: {
            containerId = R.id.layout_find_container;
            break;
        }
        case FRAGMENT_MINE: {
            containerId = R.id.layout_mine_container;
            break;
        }
        case FRAGMENT_PERSON: {
            containerId = R.id.layout_person_container;
            break;
        }
        default:
            break;
        }
        return containerId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before init because init dereferences the tab layout fields.
        setBaseContentView(R.layout.activity_main);
        _instance = this;
        init();
        AppYooso.getInstance().closeOthers(this);
        // curTabShow may still hold the tab of an earlier instance. Resetting it to -1 lets the
        // following showFragmentView(FRAGMENT_INDEX) pass its equality check and actually add the
        // index fragment.
        curTabShow = -1;
        showFragmentView(FRAGMENT_INDEX);
        AppYooso.getInstance().resetAllFragment();
    }

    /**
     * Routes clicks on all five tab containers to this activity's onClick. It then copies the
     * stored user's access token into Const.ACCESS_TOKEN; with no saved user, the token is left as
     * it was.
     */
    private void init() {
        layout_tab_index.setOnClickListener(this);
        layout_tab_category.setOnClickListener(this);
        layout_tab_find.setOnClickListener(this);
        layout_tab_mine.setOnClickListener(this);
        layout_tab_person.setOnClickListener(this);

        UserInfo userInfo = MSharePreference.getInstance().getUserInfo();
        if (userInfo != null) {
            Const.ACCESS_TOKEN = userInfo.getAccessToken();
        }
    }
    
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        MLog.d(TAG, "onAttachFragment");
        if (tabIndexFragment == null && fragment instanceof TabIndexFragment) {
            tabIndexFragment = (TabIndexFragment) fragment;
        } else if (tabCategoryFragment == null && fragment instanceof TabCategoryFragment) {
            tabCategoryFragment = (TabCategoryFragment) fragment;
        } else if (tabFindFragment == null && fragment instanceof TabFindFragment) {
            tabFindFragment = (TabFindFragment) fragment;
        } else if (tabMineFragment == null && fragment instanceof TabMineFragment) {
            tabMineFragment = (TabMineFragment) fragment;
        } else if (tabPersonFragment == null && fragment instanceof TabPersonFragment) {
            tabPersonFragment = (TabPersonFragment) fragment;
        }
    }

    public void hideFragmentView() {
        // The hides are only queued on the shared transaction and take effect when
        // showFragmentView commits it. While the field is null this method does nothing, including
        // to the tab colours.
        if (fragmentTransaction != null) {
            if (tabIndexFragment != null) {
                fragmentTransaction.hide(tabIndexFragment);
            }
            if (tabCategoryFragment != null) {
                fragmentTransaction.hide(tabCategoryFragment);
            }
            if (tabFindFragment != null) {
                fragmentTransaction.hide(tabFindFragment);
            }
            if (tabMineFragment != null) {
                fragmentTransaction.hide(tabMineFragment);
            }
            if (tabPersonFragment != null) {
                fragmentTransaction.hide(tabPersonFragment);
            }

            // Resets all five tabs to grey text and the normal icon, so showFragmentView only has
            // to highlight the one it selects.
            tv_tab_index.setTextColor(getResources().getColor(R.color.grey));
            iv_tab_index.setImageResource(R.drawable.tab_index_normal);
            tv_tab_category.setTextColor(getResources().getColor(R.color.grey));
            iv_tab_category.setImageResource(R.drawable.tab_category_normal);
            tv_tab_find.setTextColor(getResources().getColor(R.color.grey));
            iv_tab_find.setImageResource(R.drawable.tab_find_normal);
            tv_tab_mine.setTextColor(getResources().getColor(R.color.grey));
            iv_tab_mine.setImageResource(R.drawable.tab_mine_normal);
            tv_tab_person.setTextColor(getResources().getColor(R.color.grey));
            iv_tab_person.setImageResource(R.drawable.tab_person_normal);
        }
    }

    /**
     * Does nothing when indexTab is already showing. Going from the index tab (0) to the category
     * tab (1): curTabShow becomes 1, and a new transaction hides all fragments while every tab is
     * greyed. The category fragment is added to R.id.fg_main on its first visit or shown on later
     * ones, its tab gets the pressed colour and icon, and the transaction is committed.
     */
    public void showFragmentView(int indexTab) {
        if (curTabShow != indexTab) {
            curTabShow = indexTab;
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            hideFragmentView();
            // An indexTab outside 0..4 matches no case, so every fragment ends up hidden and no
            // tab is highlighted, yet curTabShow still records that value.
            switch (indexTab) {
            case FRAGMENT_INDEX:
                if (tabIndexFragment == null) {
                    tabIndexFragment = new TabIndexFragment();
                    fragmentTransaction.add(R.id.fg_main, tabIndexFragment);
                } else {
                    fragmentTransaction.show(tabIndexFragment);
                }
                tv_tab_index.setTextColor(getResources().getColor(R.color.tab_text_pressed));
                iv_tab_index.setImageResource(R.drawable.tab_index_pressed);
                break;
            case FRAGMENT_CATEGORY:
                if (tabCategoryFragment == null) {
                    tabCategoryFragment = new TabCategoryFragment();
                    fragmentTransaction.add(R.id.fg_main, tabCategoryFragment);
                } else {
                    fragmentTransaction.show(tabCategoryFragment);
                }
                tv_tab_category.setTextColor(getResources().getColor(R.color.tab_text_pressed));
                iv_tab_category.setImageResource(R.drawable.tab_category_pressed);
                break;
            case FRAGMENT_FIND:
                if (tabFindFragment == null) {
                    tabFindFragment = new TabFindFragment();
                    fragmentTransaction.add(R.id.fg_main, tabFindFragment);
                } else {
                    fragmentTransaction.show(tabFindFragment);
                }
                tv_tab_find.setTextColor(getResources().getColor(R.color.tab_text_pressed));
                iv_tab_find.setImageResource(R.drawable.tab_find_pressed);
                break;
            case FRAGMENT_MINE:
                if (tabMineFragment == null) {
                    tabMineFragment = new TabMineFragment();
                    fragmentTransaction.add(R.id.fg_main, tabMineFragment);
                } else {
                    fragmentTransaction.show(tabMineFragment);
                }
                tv_tab_mine.setTextColor(getResources().getColor(R.color.tab_text_pressed));
                iv_tab_mine.setImageResource(R.drawable.tab_mine_pressed);
                break;
            case FRAGMENT_PERSON:
                if (tabPersonFragment == null) {
                    tabPersonFragment = new TabPersonFragment();
                    fragmentTransaction.add(R.id.fg_main, tabPersonFragment);
                } else {
                    fragmentTransaction.show(tabPersonFragment);
                }
                tv_tab_person.setTextColor(getResources().getColor(R.color.tab_text_pressed));
                iv_tab_person.setImageResource(R.drawable.tab_person_pressed);
                break;
            }
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        case R.id.layout_tab_index:
            showFragmentView(FRAGMENT_INDEX);
            break;
        case R.id.layout_tab_category:
            showFragmentView(FRAGMENT_CATEGORY);
            break;
        case R.id.layout_tab_find:
            showFragmentView(FRAGMENT_FIND);
            break;
        case R.id.layout_tab_mine:
            showFragmentView(FRAGMENT_MINE);
            break;
        case R.id.layout_tab_person:
            showFragmentView(FRAGMENT_PERSON);
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // The application object keeps the fragments opened in the current tab. With more than
        // one, the last handles the press through back(); with three, for example, get(2).back()
        // runs. With one fragment, an empty list or null, the exit dialog opens instead.
        List<BaseFragment> currentTabFragments = AppYooso.getInstance().getCurrentTabFragments();
        if (currentTabFragments != null && currentTabFragments.size() > 1) {
            MLog.d(TAG, "onBackPressed count:" + (currentTabFragments == null ? "null" : (currentTabFragments.size() + "")));
            BaseFragment curFragment = currentTabFragments.get(currentTabFragments.size() - 1);
            curFragment.back();
        } else {
            backAction();
        }
    }

    /**
     * 弹出退出确认对话框.
     */
    public void backAction() {
        // The positive button resets curTabShow and asks the application object to exit; the
        // neutral button only closes the dialog and leaves the activity as it was.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.main_exit_tip);
        builder.setPositiveButton(R.string.main_exit_tip_yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cleared before exiting so that a later MainActivity does not treat a tab as
                // already shown.
                curTabShow = -1;
                AppYooso.getInstance().exit();
            }
        });
        builder.setNeutralButton(R.string.main_exit_tip_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }
    
    /**
     * Collapses the bottom tab bar by setting its height to 0 rather than changing its visibility.
     * showBottom restores it to 55 dp, converted to pixels for this device.
     */
    public void hideBottom() {
        ViewUtil.setHeight(layout_main_bottom, 0);
    }
    
    public void showBottom() {
        ViewUtil.setHeight(layout_main_bottom, Util.dipToPx(this, 55.0F));
    }
}
