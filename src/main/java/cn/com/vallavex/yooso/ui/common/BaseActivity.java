/*
 * Base activity that puts a subclass layout under a shared toolbar, manages a reusable loading
 * dialog, and registers itself with the application's activity list between onCreate and
 * onDestroy. A subclass calls setBaseContentView with its layout, which inflates it into the
 * shared frame, injects views and looks up the toolbar slots; the addToolbar methods then fill a
 * slot and reveal the toolbar. Activity results are routed to fragments held by the main
 * activity's current fragment manager, and then recursively to their child fragments. On Lollipop
 * and later the status bar is tinted with the theme colour.
 */
package cn.com.vallavex.yooso.ui.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.application.AppYooso;
import cn.com.vallavex.yooso.ui.MainActivity;

import com.m.base.log.MLog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Activity基类
 * 
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	public static final String TAG = BaseActivity.class.getSimpleName();
	/** 是否为Fragment */
	public boolean isFragment = true;
	private ProgressDialog mProgressDialog;
	private LinearLayout toolbar, llContent;
	protected LinearLayout layoutTopLeft, layoutTopTitle, layoutTopRight;
	public RelativeLayout rl_toolbar_base_right_area;
	public Context mContext;
	//浏览器加载进度的
	protected ProgressBar pb_loading;

	/**
	 * The activity_base frame is set here, so layout_base and the toolbar slots exist before any
	 * subclass calls setBaseContentView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_base);
		AppYooso.getInstance().addActivity(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 获取当前窗口
			Window window = this.getWindow();
			// 清除透明状态栏
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// 需要设置这个 flag 才能设置状态栏颜色
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// 设置状态栏颜色
			window.setStatusBarColor(getResources().getColor(R.color.theme));
		}
	}

	/**
	 * 创建带有toolbar的Acitvity
	 *
	 * @param layoutID
	 */
	public void setBaseContentView(int layoutID) {
		// The toolbar stays hidden until one of the addToolbar methods adds a view. The toolbar
		// field is only assigned here, so those methods need this method to have run first.
		toolbar = (LinearLayout) findViewById(R.id.toolbar_base);
		toolbar.setVisibility(View.GONE);
		llContent = (LinearLayout) findViewById(R.id.layout_base);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layoutID, llContent);

		// Injection runs after inflation so that the subclass's annotated views are found in the
		// layout just added.
		ButterKnife.inject(this);
		initView();
	}

	private void initView() {
		layoutTopLeft = (LinearLayout) findViewById(R.id.layout_toolbar_base_left);
		layoutTopTitle = (LinearLayout) findViewById(R.id.layout_toolbar_base_middle);
		layoutTopRight = (LinearLayout) findViewById(R.id.layout_toolbar_base_right);

		rl_toolbar_base_right_area = (RelativeLayout) findViewById(R.id.rl_toolbar_base_right_area);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

	}

	@Override
	protected void onDestroy() {
		// Any showing loading dialog is dismissed before the activity is torn down.
		hideProgressDialog();
		super.onDestroy();
		// Removes this activity from the list it joined in onCreate.
		AppYooso.getInstance().getActivityList().remove(this);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 添加toolbar左侧菜单布局，并显示toolbar
	 *
	 * @param view
	 */
	public void addToolbarLeft(View view) {
		toolbar.setVisibility(View.VISIBLE);
		layoutTopLeft.addView(view);
	}

	/**
	 * 添加toolbar中间菜单布局，并显示toolbar
	 *
	 * @param view
	 */
	public void addToolbarTitle(View view) {
		toolbar.setVisibility(View.VISIBLE);
		layoutTopTitle.addView(view);

	}

	/**
	 * 添加toolbar右侧菜单布局，并显示toolbar
	 *
	 * @param view
	 */
	public void addToolbarRight(View view) {
		toolbar.setVisibility(View.VISIBLE);
		layoutTopRight.addView(view);
	}

	/**
	 * 处理 FragmentActivity.onActivityResult
	 * 根据requestCode找到对应的Fragment，并分发给它及其子Fragment处理
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Fragments come from the main activity's current fragment manager, not necessarily from
		// this activity's own.
		FragmentManager fm = MainActivity.getCurrentFragmentManager();
		// 高16位为Fragment索引（从1开始，0表示不是Fragment发起的请求）
		int index = requestCode >> 16;
		// A request code of 3333 has zero upper bits, so without this it would be ignored. When
		// isFragment is true it is sent to the first fragment (index 1 becomes position 0).
		if (requestCode == 3333 && this.isFragment) {
			index = 1;
		}

		// Example: requestCode 0x20005 gives index 2, which is decremented to position 1, and that
		// fragment receives code 5. A code with zero upper bits, other than the 3333 case, is
		// dropped without a log.
		if (index != 0) {
			index--;
			if (fm.getFragments() != null && index >= 0 && index < fm.getFragments().size()) {
				Fragment frag = fm.getFragments().get(index);
				if (frag == null) {
					MLog.w(TAG, "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode));
				} else {
					handleResult(frag, requestCode, resultCode, data);
				}
			} else {
				MLog.w(TAG, "Activity result fragment index out of range: 0x" + Integer.toHexString(requestCode));
			}
		}
	}

	/**
	 * Delivers only the low 16 bits of the code to the fragment, then walks its child fragment
	 * manager depth first so nested fragments also see the result. Null entries in the child list
	 * are skipped.
	 */
	private void handleResult(Fragment frag, int requestCode, int resultCode, Intent data) {
		frag.onActivityResult(requestCode & 0xffff, resultCode, data); // requestCode: low 16 bit
		List<Fragment> frags = frag.getChildFragmentManager().getFragments();
		if (frags != null) {
			for (Fragment f : frags) {
				if (f != null) {
					handleResult(f, requestCode, resultCode, data);
				}
			}
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
		System.out.println("onResume..........");
        // Umeng analytics session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
		System.out.println("onPause........");
        MobclickAgent.onPause(this);
    }

	/**
	 * 显示进度条
	 */
	public void showProgressDialog() {
		try {
			// The dialog is created once and then reused. It stays up on outside touches but can
			// be cancelled with back. Any exception while showing it is swallowed.
			if (mProgressDialog == null) {
				if (mContext != null) {
					mProgressDialog = ProgressDialog.show(mContext, null, mContext.getString(R.string.dlg_loading), true, true);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.setCancelable(true);
				}
			} else if (mProgressDialog.getContext() != null) {
				mProgressDialog.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 关闭进度条
	 */
	public void hideProgressDialog() {
		try {
			// It is safe to call repeatedly or before any dialog exists. Exceptions from
			// dismissing are ignored.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
}
