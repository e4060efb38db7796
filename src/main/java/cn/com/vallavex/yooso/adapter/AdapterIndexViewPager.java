/*
 * Supplies the banner pager: one IndexViewPagerFragment per EntryEntity, with page ids and icons
 * worked out from the same list. FragmentPagerAdapter only calls getItem when it holds no fragment
 * for a page's item id, so the entity ids from getItemId decide which pages are rebuilt after the
 * banner list changes.
 */
package cn.com.vallavex.yooso.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.model.EntryEntity;
import cn.com.vallavex.yooso.ui.index.IndexViewPagerFragment;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class AdapterIndexViewPager extends FragmentPagerAdapter implements IconPagerAdapter {
  List<EntryEntity> banners;

  public AdapterIndexViewPager(FragmentManager fm, List<EntryEntity> banners) {
    super(fm);
    this.banners = banners;
  }


  @Override
  public Fragment getItem(int position) {
    // A new fragment is made for each call, and the entry is stored under the "entry" key, so
    // IndexViewPagerFragment must read that key from its arguments.
    Fragment fragment = new IndexViewPagerFragment();
    Bundle args = new Bundle();
    args.putSerializable("entry", banners.get(position));
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getCount() {
    return banners.size();
  }

  /** Pages are kept per banner entry, so after a refresh each position shows its new banner. */
  @Override
  public long getItemId(int position) {
    // getId must be unique among the banners; two entries with the same id would share one stored
    // fragment.
    return banners.get(position).getId();
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so pages
    // are rebuilt instead of keeping stale banners.
    return POSITION_NONE;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // Titles are just the index as text, e.g. "0" for the first page.
    return "" + position;
  }

  protected static final int[] ICONS = new int[] {
      R.drawable.perm_group_calendar,
      R.drawable.perm_group_camera,
      R.drawable.perm_group_device_alarms,
      R.drawable.perm_group_location
  };

  @Override
  public int getIconResId(int index) {
    // Icons repeat through the four entries, e.g. index 5 uses ICONS[1], so any page count works.
    return ICONS[index % ICONS.length];
  }
}
