// Stand-in for the sign-in SDK's page list (com.yy.udbauth.ui.tools.FragmentTracker): the sign-in
// pages alive now; closeAll closes the screens that show them.
package com.yy.udbauth.ui.tools;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentTracker {
    private static final List<Fragment> pages = new ArrayList<>();

    public static synchronized void add(Fragment page) {
        pages.add(page);
    }

    public static synchronized void remove(Fragment page) {
        pages.remove(page);
    }

    public static synchronized Fragment findFragment(Class<? extends Fragment> kind) {
        for (Fragment page : pages) {
            if (kind.isInstance(page)) {
                return page;
            }
        }
        return null;
    }

    public static synchronized void closeAll() {
        for (Fragment page : new ArrayList<>(pages)) {
            Activity screen = page.getActivity();
            if (screen != null && !screen.isFinishing()) {
                screen.finish();
            }
        }
    }
}
