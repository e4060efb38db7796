/*
 * Feeds the welcome pager with one WelcomeViewPagerFragment per image in imgs. Each page receives
 * its position under the "image_index" argument, which the fragment uses to choose its picture.
 * The page count comes from imgs. Each page's indicator icon comes from ICONS, with the index
 * wrapping around.
 */
package cn.com.vallavex.yooso.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.ui.index.WelcomeViewPagerFragment;

import com.viewpagerindicator.IconPagerAdapter;

public class AdapterWelcomeViewPager extends FragmentPagerAdapter implements IconPagerAdapter {


    /**
     * Used only for the page indicator. getIconResId wraps the index, so index 5 maps to the
     * second icon.
     */
    protected static final int[] ICONS = new int[]{
            R.drawable.perm_group_calendar,
            R.drawable.perm_group_camera,
            R.drawable.perm_group_device_alarms,
            R.drawable.perm_group_location
    };
    /**
     * 引导的图片id
     */
    public static final int[] imgs = {
            R.drawable.welcome_0,
            R.drawable.welcome_1,
            R.drawable.welcome_2,
            R.drawable.welcome_3
    };

    public AdapterWelcomeViewPager(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment already kept for the
        // position, so a new instance is correct here.
        Fragment fragment = new WelcomeViewPagerFragment();
        Bundle args = new Bundle();
        // Passing the position in arguments lets the fragment read it again when the system
        // recreates it.
        args.putInt("image_index", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return imgs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are the page numbers as text, for example "0" for the first page.
        return position + "";
    }

    @Override
    public int getIconResId(int index) {
        return ICONS[index % ICONS.length];
    }

}
