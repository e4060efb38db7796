/*
 * Stand-in for the jingchen pull-to-refresh library (a locally modified fork that no registry
 * serves), written from this app's callers. The layout holds a list (given in XML). Dragged down
 * past a threshold while the list is at its top, it shows a "refreshing" header and calls
 * OnRefreshListener.onRefresh; dragged up past the threshold at the list's end, it shows a
 * "loading" footer and calls onLoadMore. refreshFinish / loadmoreFinish / finishPage hide them.
 */
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jingchen.pulltorefresh.pullableview.PullableListView;

public class PullToRefreshLayout extends RelativeLayout {

	/** Told when the user pulls the list down (refresh) or up (load more). */
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private static final int IDLE = 0;
	private static final int REFRESHING = 1;
	private static final int LOADING = 2;

	/** Drag distance, in dp, that starts a refresh or a load. */
	private static final int PULL_DISTANCE_DP = 60;

	private final TextView headerView;
	private final TextView footerView;
	private final float pullDistance;
	private final int touchSlop;

	private OnRefreshListener listener;
	private boolean haveViewPager;
	private int state = IDLE;

	private float downX;
	private float downY;
	/** The current gesture was taken as a pull: the list no longer sees it. */
	private boolean pulled;
	/** The current gesture was found mostly sideways (only decided with a pager inside). */
	private boolean sideways;
	private boolean directionKnown;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = createIndicator(context, "正在刷新...");
		footerView = createIndicator(context, "正在加载...");
	}

	private static TextView createIndicator(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(0xFF666666);
		tv.setBackgroundColor(0xFFF0F0F0);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setVisibility(View.GONE);
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after the XML children so that they are drawn over the list.
		LayoutParams head = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		head.addRule(ALIGN_PARENT_TOP);
		addView(headerView, head);
		LayoutParams foot = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		foot.addRule(ALIGN_PARENT_BOTTOM);
		addView(footerView, foot);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** With a pager inside the list, mostly sideways drags are left to the pager. */
	public void setHaveViewPager(boolean haveViewPager) {
		this.haveViewPager = haveViewPager;
	}

	/** Ends the refresh when page is the first page, else the load-more. */
	public void finishPage(int page) {
		if (page <= 1) {
			refreshFinish(0);
		} else {
			loadmoreFinish(0);
		}
	}

	/** Ends a refresh; the result code (0 = succeeded) is not shown by this stand-in. */
	public void refreshFinish(int refreshResult) {
		headerView.setVisibility(View.GONE);
		if (state == REFRESHING) {
			state = IDLE;
		}
	}

	/** Ends a load-more; the result code (0 = succeeded) is not shown by this stand-in. */
	public void loadmoreFinish(int refreshResult) {
		footerView.setVisibility(View.GONE);
		if (state == LOADING) {
			state = IDLE;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			pulled = false;
			sideways = false;
			directionKnown = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!pulled && !sideways && state == IDLE && listener != null) {
				float dx = ev.getX() - downX;
				float dy = ev.getY() - downY;
				if (haveViewPager && !directionKnown && Math.abs(dx) + Math.abs(dy) > touchSlop) {
					directionKnown = true;
					sideways = Math.abs(dx) > Math.abs(dy);
				}
				if (!sideways) {
					// A refresh or load starts the moment the finger passes pullDistance, while it
					// is still down, and the list itself never moves; the jingchen layout drags
					// the list along with the finger and starts only when it is released past the
					// threshold.
					if (dy > pullDistance && canPull(true)) {
						startPull(ev, REFRESHING);
					} else if (dy < -pullDistance && canPull(false)) {
						startPull(ev, LOADING);
					}
				}
			}
			break;
		}
		if (pulled) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startPull(MotionEvent ev, int newState) {
		pulled = true;
		// The list loses the rest of this gesture.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
		state = newState;
		if (newState == REFRESHING) {
			headerView.setVisibility(View.VISIBLE);
			listener.onRefresh(this);
		} else {
			footerView.setVisibility(View.VISIBLE);
			listener.onLoadMore(this);
		}
	}

	/** Whether the list is at its top (down) or at its end (up) and allows that pull. */
	private boolean canPull(boolean down) {
		// The content is the first AbsListView among the children, else the first child; the
		// jingchen layout takes its second child as the content, and its first and third children,
		// given in XML, as the header and footer.
		View content = getChildAt(0);
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AbsListView) {
				content = getChildAt(i);
				break;
			}
		}
		if (content == null || content == headerView) {
			return false;
		}
		if (content instanceof PullableListView) {
			PullableListView list = (PullableListView) content;
			if (!(down ? list.isPullDownEnable() : list.isPullUpEnable())) {
				return false;
			}
		}
		if (content instanceof AbsListView) {
			return !((AbsListView) content).canScrollList(down ? -1 : 1);
		}
		return !content.canScrollVertically(down ? -1 : 1);
	}
}
