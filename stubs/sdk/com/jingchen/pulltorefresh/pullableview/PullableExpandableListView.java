/*
 * Stand-in for the jingchen pull-to-refresh library's expandable list (no registry serves the
 * library), written from this app's layouts, whose code casts it to ExpandableListView. It is a
 * plain ExpandableListView; PullToRefreshLayout checks whether it is at its top or end.
 */
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class PullableExpandableListView extends ExpandableListView {

	public PullableExpandableListView(Context context) {
		super(context);
	}

	public PullableExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
