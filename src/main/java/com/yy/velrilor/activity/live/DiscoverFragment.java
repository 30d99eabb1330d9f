/*
 * Shows the discover page as a swipeable set of tabs. onCreateView inflates the tab layout, builds
 * a DiscoverPagerAdapter over the three fixed tabs from createTabs, sets it on the ViewPager and
 * links the tab strip to that pager, with DiscoverPageChangeListener told of page switches. Each
 * page is a DiscoverMainPageFragment that receives its Tab as the "tab" argument.
 */
package com.yy.velrilor.activity.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.a.appmodel.live.Tab;
import com.yy.androidlib.widget.R;
import com.yy.app.velrilor.activity.BaseFragment;
import com.yy.app.velrilor.activity.discover.DiscoverMainPageFragment;
import com.yy.androidlib.widget.tab.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseFragment
{
    private DiscoverPagerAdapter pagerAdapter;
    private RelativeLayout rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_live_tabs, container, false);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        pagerAdapter = new DiscoverPagerAdapter(getChildFragmentManager(), createTabs());
        viewPager.setAdapter(pagerAdapter);
        tabs.setViewPager(viewPager);
        tabs.setTextColorResource(2130838270);
        tabs.setOnPageChangeListener(new DiscoverPageChangeListener(this));
        return rootView;
    }

    public static DiscoverFragment newInstance()
    {
        DiscoverFragment discoverFragment = new DiscoverFragment();

        return discoverFragment;
    }

    /**
     * Builds the tabs in display order: recommend (1001), new (1002) and group (1006). getString
     * needs the fragment to be attached, which holds when onCreateView calls this.
     */
    public List<Tab> createTabs()
    {
        List<Tab> tabs = new ArrayList<Tab>();

        Tab tab;
        tab = new Tab();
        tab.tabId = 1001;
        tab.name = getString(R.string.category_recommend);
        tabs.add(tab);

        tab = new Tab();
        tab.tabId = 1002;
        tab.name = getString(R.string.category_new);
        tabs.add(tab);

        tab = new Tab();
        tab.tabId = 1006;
        tab.name = getString(R.string.category_group);
        tabs.add(tab);

        return tabs;
    }

    public static class DiscoverPagerAdapter extends FragmentPagerAdapter
    {

        private List<Tab> tabs;

        public DiscoverPagerAdapter(FragmentManager fm, List<Tab> tabs)
        {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public int getCount()
        {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position;
            // the Tab goes into the arguments as a Serializable.
            DiscoverMainPageFragment tabFragment = new DiscoverMainPageFragment();
            Bundle args = new Bundle();
            args.putSerializable("tab", tabs.get(position));
            tabFragment.setArguments(args);
            return tabFragment;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return tabs.get(position).name;
        }

        /**
         * Swaps the list and refreshes the count and titles; pages the adapter has already created
         * keep the fragment, and so the tab, they were built with.
         */
        public void setTabs(List<Tab> tabs)
        {
            this.tabs = tabs;
            notifyDataSetChanged();
        }

    }

}
