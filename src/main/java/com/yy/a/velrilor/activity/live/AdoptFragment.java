/*
 * Hosts the adopt section as a two-page ViewPager, with AcademyFragment first and
 * MyAdoptListFragment second, whose titles come from buildTabs. The fragment's user-visible hint
 * is passed through the pager adapter to whichever page is primary, together with an auto-refresh
 * flag derived from it. The pager is also attached to the host activity's adopt action bar when
 * that bar has none yet.
 */
package com.yy.a.velrilor.activity.live;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.live.Tab;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.adopt.fragment.AdoptLiveFragment;
import com.yy.a.velrilor.widget.AdoptActionBar;
import com.yy.a.velrilor.widget.actionbar.base.TabsActionBar;
import com.yy.app.velrilor.main.MainPageActivity;

import java.util.ArrayList;
import java.util.List;

public class AdoptFragment extends BaseFragment {
    private ViewPager viewPager;
    private AdoptPagerAdapter pagerAdapter;
    /**
     * Latest value from setUserVisibleHint; the adapter reads it to set each primary page's
     * auto-refresh flag.
     */
    private boolean userVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_adopt_game, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // Child fragment manager, so the page fragments belong to this fragment rather than to the
        // activity.
        pagerAdapter = new AdoptPagerAdapter(getChildFragmentManager(), buildTabs());
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only selecting the second page sends a statistics event.
                if(position == 1) {
                    AppModel.INSTANCE.getStatistics().report("60005", "0026");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        bindActionBar();
    }

    public void bindActionBar() {
        // Assumes the host is MainPageActivity. The bar is bound only once: it is skipped if it
        // already has a ViewPager.
        TabsActionBar dataBar = ((MainPageActivity) getActivity()).getAdoptActionBar();
        if(dataBar != null && dataBar instanceof AdoptActionBar && dataBar.getViewPager() == null) {
            dataBar.setViewPager(viewPager);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before dispatch, so the adapter reads the new visibility when it sets the
        // auto-refresh flag.
        userVisible = isVisibleToUser;
        // The adapter is null until onViewCreated, so a visibility hint that arrives earlier is
        // only stored.
        if (null != pagerAdapter) {
            pagerAdapter.dispatchUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * The tab ids 0 and 1 match the page positions, but getItem chooses the page by position
     * alone.
     */
    public List<Tab> buildTabs() {
        List<Tab> tabs = new ArrayList<Tab>();
        Tab tab = new Tab();
        tab.tabId = 0;
        tab.name = getString(R.string.adopt_intern);
        tabs.add(tab);
        Tab passTab = new Tab();
        passTab.tabId = 1;
        passTab.name = getString(R.string.adopt_live);
        tabs.add(passTab);
        return tabs;
    }

    public class AdoptPagerAdapter extends FragmentPagerAdapter {
        private List<Tab> tabs;
        /**
         * The page last passed to setPrimaryItem, which receives the visibility hints.
         */
        AdoptLiveFragment currentFragment;

        public AdoptPagerAdapter(FragmentManager fragmentManager, List<Tab> tabs) {
            super(fragmentManager);
            this.tabs = tabs;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Every page must be an AdoptLiveFragment, because this cast runs on each primary
            // page.
            currentFragment = (AdoptLiveFragment)object;
            // Auto-refresh is set to the opposite of the stored visibility.
            currentFragment.setAutoRefresh(! userVisible);
            super.setPrimaryItem(container, position, object);
        }

        public void dispatchUserVisibleHint(boolean visible) {
            if (null != currentFragment) {
                // Uses the stored userVisible, which setUserVisibleHint has just set equal to
                // visible.
                currentFragment.setAutoRefresh(!userVisible);
                currentFragment.setUserVisibleHint(visible);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the academy page, and every other position gives the user's own adopt
            // list.
            if(position == 0)
                return new AcademyFragment();

            return new MyAdoptListFragment();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).name;
        }
    }
}
