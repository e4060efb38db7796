/*
 * Implements the view-holder pattern for list adapters. getView inflates a row only when the list
 * has no recycled one, builds its holder once and stores it in the row's tag. Later calls reuse
 * that holder, so subclasses only bind data in showView. updateSingleRow uses the same showView to
 * refresh one visible row.
 */
package cn.com.vallavex.yooso.adapter.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Base of the list adapters: a row is inflated from getLayoutId() once, its views are found into a
 * holder (createHolder, setHolderRef) kept as the row's tag, and showView binds a position to it.
 */
public abstract class MBaseAdapter extends BaseAdapter {

	public abstract int getLayoutId();

	public abstract Object createHolder();

	public abstract void setHolderRef(Object holder, View convertView);

	public abstract void showView(Object holder, int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
			holder = createHolder();
			setHolderRef(holder, convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row was built by this method, so its tag is the holder created for it.
			holder = convertView.getTag();
		}
		showView(holder, position);
		return convertView;
	}

	/**
	 * Binds position again to its row, if the row is on screen, without redrawing the whole list.
	 */
	public void updateSingleRow(ListView listView, int position) {
		// Child views are counted from the first visible row, with headers included; e.g. position
		// 5 with one header and first visible position 3 gives child index 5 + 1 - 3 = 3.
		int childIndex = position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
		// Rows off screen are skipped; getView binds them again when they scroll into view.
		if (childIndex >= 0 && childIndex < listView.getChildCount()) {
			showView(listView.getChildAt(childIndex).getTag(), position);
		}
	}
}
