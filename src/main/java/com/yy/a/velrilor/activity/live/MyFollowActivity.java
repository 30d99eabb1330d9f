/*
 * Hosts two swipeable pages, PK follows and ordinary follows, under a sliding tab strip bound to a
 * ViewPager. A FragmentPagerAdapter creates a new fragment for each position and supplies the tab
 * titles, which it reads from resources when the adapter is constructed.
 */
package com.yy.a.velrilor.activity.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.androidlib.widget.tab.PagerSlidingTabStrip;

public class MyFollowActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_live);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter is set before tabs.setViewPager because the strip reads the page count and
        // titles from it.
        viewPager.setAdapter(new FollowPagerAdapter(getSupportFragmentManager()));
        // Bind the tabs to the ViewPager
        tabs.setTextColorResource(2130838767);
        tabs.setViewPager(viewPager);
    }

    private class FollowPagerAdapter extends FragmentPagerAdapter {
        String pkTitle = getResources().getString(R.string.pk_tab_follow);
        String followTitle = getResources().getString(R.string.tab_follow);

        public FollowPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at two pages, so getItem and getPageTitle are only asked for positions 0 and
            // 1.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet;
            // position 0 is the PK list and 1 the follow list.
            if (position == 0) {
                return new MyPkFollowFragment();
            } else if(position == 1) {
                return new MyFollowFragment();
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the follow title.
            if (position == 0) {
                return pkTitle;
            } else {
                return followTitle;
            }
        }
    }

}
