/*
 * Hosts two swipeable pages under a sliding tab strip. Page 0 is RoleChannelFragment and page 1 is
 * FavoritesChannelsFragment, with titles taken from string resources.
 */
package com.yy.client.velrilor.activity.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.yy.androidlib.widget.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.androidlib.widget.tab.PagerSlidingTabStrip;

/**
 * 我的频道界面
 */
public class MyChannelsActivity extends BaseFragmentActivity {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ChannelPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_channels);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The pager must already have its adapter, because the tab strip builds its tabs from the
        // adapter's count and page titles.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColorResource(R.drawable.channel_tab_text_color_selector);
    }

    public class ChannelPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles;


        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
            // Title order must match the positions in getItem, and the array length sets the page
            // count.
            this.titles = new String[]{
                    getString(R.string.tab_title_play_room),
                    getString(R.string.tab_title_favorites)
            };
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the favorites page. FragmentPagerAdapter calls this
            // only when no fragment for that position is already held by the manager.
            return position == 0 ? new RoleChannelFragment() : new FavoritesChannelsFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
