/*
 * Swaps the fragment in a container view for a new one and records the swap on the back stack, so
 * the back key restores the previous fragment. The two four-argument overloads only fix the commit
 * mode.
 */
package cn.com.vallavex.yooso.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtil {
    public static void replaceFragment(FragmentManager fm, Fragment fragment, int containerViewId,
            String backStackName, boolean allowingStateLoss) {
        FragmentTransaction ft = fm.beginTransaction();

        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(containerViewId, fragment);
        ft.addToBackStack(backStackName);

        // Plain commit throws IllegalStateException once the activity has saved its state;
        // commitAllowingStateLoss goes ahead, and the change may be lost if that state is
        // restored.
        if (allowingStateLoss) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }

    public static void replaceFragmentAllowingStateLoss(FragmentManager fm, Fragment fragment, int containerViewId,
            String backStackName) {
        replaceFragment(fm, fragment, containerViewId, backStackName, true);
    }

    public static void replaceFragment(FragmentManager fm, Fragment fragment, int containerViewId, String backStackName) {
        replaceFragment(fm, fragment, containerViewId, backStackName, false);
    }
}
