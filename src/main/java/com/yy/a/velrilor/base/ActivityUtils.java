package com.yy.a.velrilor.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Description: Activity fragment utils.
 */

public class ActivityUtils {

    /**
     * A null list from getFragments() means the press was not handled.
     */
    public static boolean handleBackPressed(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null) {
            return false;
        }
        // Walks from the last fragment to the first and stops at the first one that handles the
        // press.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (isBackHandled(fragments.get(i))) {
                return true;
            }
        }
        // If no fragment handled it and getBackStackEntryCount() is positive, popBackStack() is
        // called and the press counts as handled.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    public static boolean handleBackPressed(Fragment fragment) {
        return handleBackPressed(fragment.getChildFragmentManager());
    }

    public static boolean handleBackPressed(androidx.fragment.app.FragmentActivity activity) {
        return handleBackPressed(activity.getSupportFragmentManager());
    }

    /**
     * True for an activity that is neither finishing nor destroyed, so a window may still be shown
     * on it.
     */
    public static boolean isActivityValid(android.app.Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Lets the activity's fragments take a back press when the activity enables it.
     */
    public static boolean interceptBackPressed(BaseActivity<?> activity) {
        return activity.isBackInterceptEnabled() && handleBackPressed(activity.getSupportFragmentManager());
    }

    /**
     * Requires a non-null fragment that passes isVisible() and getUserVisibleHint() and is a
     * Pausable reporting isPaused().
     */
    public static boolean isBackHandled(Fragment fragment) {
        return fragment != null && fragment.isVisible() && fragment.getUserVisibleHint() && fragment instanceof Pausable && ((Pausable) fragment).isPaused();
    }
}
