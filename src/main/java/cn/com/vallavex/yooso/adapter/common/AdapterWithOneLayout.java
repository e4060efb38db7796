/*
 * Fills a list with one fixed row, such as a placeholder view, by always reporting a single item
 * and inflating the layout into it once.
 */
package cn.com.vallavex.yooso.adapter.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list of one row of the given layout (e.g. a "no data" view). The row cannot be clicked.
 */
public class AdapterWithOneLayout extends BaseAdapter {

	private int layoutId;

	public AdapterWithOneLayout(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// There is no backing data behind the row, so the item is always null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Together with isEnabled, this stops the list from drawing a selector or reporting taps
		// for the only row.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled view already holds this same layout, so it is returned unchanged and
			// never inflated again.
			convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		}
		return convertView;
	}
}
