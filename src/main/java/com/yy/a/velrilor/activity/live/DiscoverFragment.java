/*
 * Hosts the discover section as a ViewPager with two tabs. Each page is a DiscoverMainPageFragment
 * that receives its Tab as an argument. Page changes are reported to the host MainActivity, and
 * the pager is attached to that activity's discover action bar once. An options-menu item opens
 * the discover menu page, or the login page when the user is not logged in.
 */
package com.yy.a.velrilor.activity.live;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.MenuItem;
import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.live.Tab;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.BaseFragment;
import com.yy.a.velrilor.activity.MainActivity;
import com.yy.a.velrilor.activity.discover.DiscoverMainPageFragment;
import com.yy.a.velrilor.widget.DiscoverActionBar;
import com.yy.a.velrilor.widget.TabsActionBar;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseFragment {

    private ViewPager viewPager;

    /**
     * Id of the options item that onOptionsItemSelected handles here; other ids go to the
     * superclass.
     */
    private static final int MENU_ITEM_ID = 1;

    private RelativeLayout headerContainer;

    private DiscoverPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        headerContainer = (RelativeLayout) inflater.inflate(R.layout.fragment_discovery, container, false);

        viewPager = (ViewPager) headerContainer.findViewById(R.id.view_pager);
        // A limit of 3 is more than the two tabs, so both pages stay created while the pager
        // lives.
        viewPager.setOffscreenPageLimit(3);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Each selection updates the host activity's page name, and the cast needs
            // MainActivity as host; selecting the second tab also sends a statistics event.
            @Override
            public void onPageSelected(int position) {
                ((MainActivity) getActivity()).updatePageName(position);

                if(position == 1) {
                    AppModel.INSTANCE.getStatistics().report("discover_clickgame");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The adapter is set after the page listener is added, so that listener is in place before
        // any page can be selected.
        pagerAdapter = new DiscoverPagerAdapter(getChildFragmentManager(), buildTabs());
        viewPager.setAdapter(pagerAdapter);

        bindActionBar();

        return headerContainer;
    }

    /**
     * Binds only a DiscoverActionBar that has no ViewPager yet, so a recreated view does not
     * rebind it.
     */
    public void bindActionBar() {
        TabsActionBar dataBar = ((MainActivity) getActivity()).getDiscoverActionBar();
        if (dataBar != null && dataBar instanceof DiscoverActionBar && dataBar.getViewPager() == null) {
            dataBar.setViewPager(viewPager);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables this fragment's options menu once the activity exists.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == MENU_ITEM_ID) {
            // A logged-out user is sent to login instead of the menu page; the item counts as
            // handled either way.
            if (!AppModel.INSTANCE.getLoginModel().hasLogin()) {
                ActivityNavigator.toLogin((Context) getActivity());
            } else {
                ActivityNavigator.toDiscoverMenuPage(getActivity());
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public List<Tab> buildTabs() {

        List<Tab> tabs = new ArrayList<Tab>();

        Tab calendarTab = new Tab();
        // Tab ids 1001 and 1002 travel inside the Tab object to each page; the page order is the
        // order in which the tabs are added here.
        calendarTab.tabId = 1001;
        calendarTab.name = getString(R.string.str_tab_calendar);
        tabs.add(calendarTab);

        Tab homeTab = new Tab();
        homeTab.tabId = 1002;
        homeTab.name = getString(R.string.home_page_game_gridview);
        tabs.add(homeTab);

        return tabs;
    }

    public int getCurrentPosition() {
        // Returns 0 before the view is created, the same value as the first page.
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }


    /**
     * Static, so it holds no reference to the fragment; it depends only on the tab list it is
     * given.
     */
    public static class DiscoverPagerAdapter extends FragmentPagerAdapter {

        private List<Tab> tabs;

        public DiscoverPagerAdapter(FragmentManager fm, List<Tab> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            DiscoverMainPageFragment fragment = new DiscoverMainPageFragment();
            Bundle args = new Bundle();
            // Each page gets its own Tab under the "tab" key, which requires Tab to be
            // Serializable.
            args.putSerializable("tab", tabs.get(position));
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).name;
        }


        /**
         * Replaces the tab list and tells the pager the count and titles have changed.
         */
        public void setTabs(List<Tab> tabs) {
            this.tabs = tabs;
            notifyDataSetChanged();
        }
    }

}
