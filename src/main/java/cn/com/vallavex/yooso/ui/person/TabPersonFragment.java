/*
 * Hosts the person tab's own page stack in a child FragmentManager, starts it with PersonFragment
 * on first creation, and publishes that manager through a static field.
 */
package cn.com.vallavex.yooso.ui.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.vallavex.yooso.R;

/**
 * The person tab: holds its pages in layout_person_container, with PersonFragment as the first one.
 * Pages opened over it go into the same container through fragmentManager, on its back stack.
 */
public class TabPersonFragment extends Fragment {

	/**
	 * This tab's child FragmentManager, which holds its pages (read by
	 * MainActivity.getCurrentFragmentManager).
	 */
	public static FragmentManager fragmentManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reassigned on every creation, so the static field always follows the newest instance of
		// this tab.
		fragmentManager = getChildFragmentManager();
		// After a re-creation the manager restores the first page itself.
		if (savedInstanceState == null) {
			fragmentManager.beginTransaction().add(R.id.layout_person_container, new PersonFragment()).commit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to its
		// container itself.
		return inflater.inflate(R.layout.fragment_tab_person, container, false);
	}
}
