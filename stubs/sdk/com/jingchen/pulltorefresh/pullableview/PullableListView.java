/*
 * Stand-in for the jingchen pull-to-refresh library's list (a locally modified fork that no
 * registry serves), written from this app's callers: a ListView whose pull-down (refresh) and
 * pull-up (load more) can each be switched off. PullToRefreshLayout reads the switches.
 */
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullableListView extends ListView {

	private boolean pullDownEnable = true;
	private boolean pullUpEnable = true;

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPullDownEnable(boolean pullDownEnable) {
		this.pullDownEnable = pullDownEnable;
	}

	public void setPullUpEnable(boolean pullUpEnable) {
		this.pullUpEnable = pullUpEnable;
	}

	public boolean isPullDownEnable() {
		return pullDownEnable;
	}

	public boolean isPullUpEnable() {
		return pullUpEnable;
	}
}
