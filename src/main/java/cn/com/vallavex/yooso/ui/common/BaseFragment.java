/*
 * Base fragment that wraps a subclass layout in its own copy of the shared toolbar frame and
 * offers toolbar, back-navigation and loading-dialog helpers. onCreateView saves the inflater and
 * container, and a subclass then calls initBaseContentView from its own onCreateView and returns
 * the view it produces. Building that view hides the host activity's toolbar, so only the
 * fragment's toolbar is shown. The toolbar methods all rely on initBaseContentView having run.
 */
package cn.com.vallavex.yooso.ui.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.application.AppYooso;
import cn.com.vallavex.yooso.ui.MainActivity;

import com.m.base.log.MLog;

/**
 * Fragment基类
 * 
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	public static final String TAG = BaseFragment.class.getSimpleName();
	private ProgressDialog mProgressDialog;
	protected LayoutInflater inflater;
	protected View baseView;
	protected ViewGroup container;
	public Context mContext;

	private LinearLayout toolbar;
	LinearLayout layoutTopLeft, layoutTopTitle, layoutTopRight;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// These are kept for initBaseContentView. The super call returns the default Fragment
		// view, so a subclass must build and return its own view.
		this.inflater = inflater;
		this.container = container;
		mContext = getActivity();
		MLog.d(this.getClass().getSimpleName(), " -> onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 创建带有toolbar的Fragment视图
	 *
	 */
	public View initBaseContentView(int layoutId) {
		// Hides the activity-level toolbar so it does not stack above this fragment's own toolbar.
		getActivity().findViewById(R.id.toolbar_base).setVisibility(View.GONE);
		// Not attached to the container, because the fragment manager attaches the returned view
		// itself.
		baseView = inflater.inflate(R.layout.activity_base, container, false);
		toolbar = (LinearLayout) baseView.findViewById(R.id.toolbar_base);
		toolbar.setVisibility(View.GONE);
		LinearLayout llContent = (LinearLayout) baseView.findViewById(R.id.layout_base);

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layoutId, llContent, true);

		// Views are bound against baseView, since the fragment's views are not yet part of the
		// activity hierarchy.
		ButterKnife.inject(this, baseView);
		initView();
		return baseView;
	}

	@Override
	public void onClick(View v) {
	}

	private void initView() {
		layoutTopLeft = (LinearLayout) baseView.findViewById(R.id.layout_toolbar_base_left);
		layoutTopTitle = (LinearLayout) baseView.findViewById(R.id.layout_toolbar_base_middle);
		layoutTopRight = (LinearLayout) baseView.findViewById(R.id.layout_toolbar_base_right);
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
	 * 隐藏Toolbar
	 */
	public void hideToolbar(){
		toolbar.setVisibility(View.GONE);
	}

	/**
	 * 显示Toolbar
	 */
	public void showToolbar(){
		toolbar.setVisibility(View.VISIBLE);
	}

	/**
	 * 返回
	 */
	public void back() {
		// Pops the main activity's back stack, then drops this fragment from the application's
		// fragment registry.
		MainActivity.getCurrentFragmentManager().popBackStack();
		AppYooso.getInstance().removeFragment(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MLog.d(this.getClass().getSimpleName(), " -> onResume");
	}

	/**
	 * 显示进度条
	 */
	public void showProgressDialog() {
		try {
			// Same lazy, reusable dialog as the activity's: created once with mContext, which is
			// null until onCreateView runs, in which case nothing is shown. Exceptions are
			// swallowed.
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
		// Does nothing if no dialog exists or it is already hidden. Errors on dismiss are ignored.
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
}
