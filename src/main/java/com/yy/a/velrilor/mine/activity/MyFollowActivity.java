/*
 * Shows a two-tab follow screen: a ViewPager holds PkFollowFragment on the first page and
 * FollowFragment on the second, and a PagerSlidingTabStrip with a purple text selector is linked
 * to it. Titles are read from string resources when the adapter is created.
 */
package com.yy.a.velrilor.mine.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.mine.fragment.FollowFragment;
import com.yy.a.velrilor.mine.fragment.PkFollowFragment;
import com.yy.a.velrilor.widget.PagerSlidingTabStrip;

public class MyFollowActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        initTabs();
    }

    private void initTabs() {
        setTitle(R.string.str_my_follow);
        PagerSlidingTabStrip tabs = findViewById(R.id.live_tabs);
        ViewPager pager = findViewById(R.id.live_pager);
        // As in the channels screen, the adapter is set before the tab strip is linked to the
        // pager.
        pager.setAdapter(new FollowPagerAdapter(getSupportFragmentManager()));
        tabs.setTextColorResource(R.drawable.pk_purple_tab_text_selector);
        tabs.setViewPager(pager);
    }

    private class FollowPagerAdapter extends FragmentPagerAdapter {
        /**
         * These field initializers run at construction and use the outer activity's resources,
         * which is why this class is inner rather than static.
         */
        String followTitle = getResources().getString(R.string.pk_follow_title);
        String fansTitle = getResources().getString(R.string.ent_game_follow_title);

        FollowPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            if (index == 0) {
                return new PkFollowFragment();
            } else if (index == 1) {
                return new FollowFragment();
            }
            // Never reached while getCount returns 2, but any larger index would get a null
            // fragment.
            return null;
        }

        @Override
        public int getCount() {
            // This count is hard-coded and must match the branches in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return followTitle;
                case 1:
                    return fansTitle;
            }
            // Any position beyond the two cases falls back to the first title.
            return followTitle;
        }
    }
}
