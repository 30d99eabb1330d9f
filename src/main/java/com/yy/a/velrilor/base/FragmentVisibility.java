/*
 * Sends a visible or invisible signal to the fragments of a FragmentManager, walking the list from
 * end to start. It calls onVisible or onInvisible only on VisibilityAware fragments that are
 * currently visible and have a true user-visible hint. Only the manager's direct fragments are
 * reached, not child fragments nested inside them.
 */
package com.yy.a.velrilor.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class FragmentVisibility {

    public static void dispatchVisibility(FragmentManager fragmentManager, boolean visible) {
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (null == fragmentList) {
            return;
        }
        for (int i = fragmentList.size() - 1; i >= 0; --i) {
            Fragment fragment = fragmentList.get(i);
            dispatchFragmentVisibility(fragment, visible);
        }
    }

    private static void dispatchFragmentVisibility(Fragment fragment, boolean visible) {
        if (null == fragment || !fragment.isVisible() || !fragment.getUserVisibleHint()){
            return;
        }

        if (fragment instanceof VisibilityAware) {
            VisibilityAware visibilityAware = (VisibilityAware) fragment;
            if (visible) {
                visibilityAware.onVisible();
            } else {
                visibilityAware.onInvisible();
            }
        }
    }
}
