/*
 * Hosts two channel tabs in a ViewPager with a sliding tab strip: role channels first, favorites
 * second. The titles array sets both the page count and the tab titles, so its order must match
 * getItem.
 */
package com.yy.a.velrilor.activity.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.androidlib.widget.tab.PagerSlidingTabStrip;

public class MyChannelsActivity extends BaseFragmentActivity {
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ChannelPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_channels);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_channel);
        viewPager = (ViewPager) findViewById(R.id.viewpager_channel);
        pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColorResource(R.drawable.all_tabs_textcolor_selector);
    }

    public class ChannelPagerAdapter extends FragmentPagerAdapter {
        /**
         * getString runs on the enclosing activity when the adapter is built, so the adapter can
         * only be built once the activity can read resources, as it is in onCreate.
         */
        private final String[] titles = {getString(R.string.role_channels),
                getString(R.string.favorites_channels)};

        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives role channels, and any other position gives favorites.
            // FragmentPagerAdapter keeps the fragments it has created, so getItem normally runs
            // once per page.
            if (position == 0) {
                return new RoleChannelFragment();
            } else {
                return new FavoritesChannelsFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
