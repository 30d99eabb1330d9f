/*
 * Hosts the live home page: a ViewPager whose tabs come from the live model, bound to the
 * activity's live action bar. Page 0 is a LiveMainPageFragment and every other page is a
 * LiveMainPagePunishFragment. The start page is chosen from the arguments and stored preferences,
 * and it is selected only when the pager is first bound to the tab bar. One second after the view
 * is built, this queries recommend and follow users, and the first reply in the process shows a
 * tip in the action bar with the count of followed users.
 */
package com.yy.a.velrilor.activity.live;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.live.Tab;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.app.appmodel.pk.viewobject.PkUserItem;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragment;
import com.yy.a.velrilor.activity.MainActivity;
import com.yy.a.velrilor.widget.LiveActionBar;
import com.yy.a.velrilor.widget.TabsActionBar;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends BaseFragment implements PkCallback.PKNewRecommendAndFollowUser {
    private SherlockFragmentActivity mActivity;
    private TabPagerAdapter pagerAdapter;

    private RelativeLayout rootView;
    public static final String FIRST_TIME_KEY = "first_time";

    FrameLayout containerLayout;
    private ViewPager viewPager;
    /**
     * Static, so the delayed query and the tip happen once per process rather than once per
     * fragment instance. It is set before the reply is examined, so a reply with a zero count also
     * uses it up.
     */
    public static boolean recommendShown;
    /**
     * The page selected when the pager is first bound; it stays 0 unless start_tab is 5.
     */
    private int currentTab = 0;
    private Handler handler;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        handler = new Handler();
        mActivity = getSherlockActivity();
        rootView = (RelativeLayout) inflater.inflate(R.layout.main_fragment_layout, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.tab_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                ((MainActivity) getActivity()).updatePageName(i);
                if (i == 1) {
                    AppModel.INSTANCE.getStatisticsModel().report("homepag_punishedvideo");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The tab list is read once here; setTabs can replace it later.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), AppModel.INSTANCE.getLiveModel().getTabs());

        viewPager.setAdapter(pagerAdapter);

        // Only a start_tab of 5 changes currentTab; any other value leaves page 0.
        int startIndex = getArguments() != null ? getArguments().getInt("start_tab", 0) : 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int newUser = prefs.getInt("is_new_user", 0);
        long appInstallTime = prefs.getLong("first_launch_time", 0);
        long now = System.currentTimeMillis();
        if (startIndex == 5) {
            // The instant seven days before now: 7*24*60*60*1000 is 604,800,000 ms, which fits in
            // an int before it is widened to long.
            long thirdDays = now - 7 * 24 * 60 * 60 * 1000;
            switch (newUser) {
                // The new-user flag picks the page. 0 stays on page 0. 1 moves to page 1 only when
                // first_launch_time is within the last seven days. 2 moves only when it is
                // earlier. 3 always moves, and other values keep page 0. A missing
                // first_launch_time reads as 0, which counts as earlier than seven days.
                case 0:
                    currentTab = 0;
                    break;
                case 1:
                    if (thirdDays < appInstallTime) {
                        currentTab = 1;
                    }
                    break;
                case 2:
                    if (thirdDays > appInstallTime) {
                        currentTab = 1;
                    }
                    break;
                case 3:
                    currentTab = 1;
                    break;
                default:
                    break;
            }
        }
        updateTabBar();
        maybeShowTip();

        return rootView;
    }

    /**
     * The delayed query is scheduled only while no tip has been shown in this process.
     */
    private void maybeShowTip() {
        if (!recommendShown)
            scheduleRefresh();
    }

    private void scheduleRefresh() {
        // Posted on the Handler created in onCreateView; the reply arrives through
        // onPKRecommendAndFollowUser.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppModel.INSTANCE.getPkModel().queryRecommendAndFollowUser();
            }
        }, 1000);
    }

    /**
     * Binds the pager only when the action bar is a LiveActionBar that has no pager yet, and
     * selects currentTab only at that moment, so later calls leave the user's current page as it
     * is.
     */
    public void updateTabBar() {
        TabsActionBar tabBar = ((MainActivity) getActivity()).getLiveActionBar();
        if (tabBar != null && tabBar instanceof LiveActionBar) {
            if (tabBar.getViewPager() == null) {
                tabBar.setViewPager(viewPager);
                viewPager.setCurrentItem(currentTab);
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public static LiveFragment newInstance() {
        return new LiveFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPKRecommendAndFollowUser(List<PkUserItem> recommendUerList, List<PkUserItem> followUerList) {
        if (!recommendShown) {
            recommendShown = true;
            // Counts follow users after dropping those with pid 1, which is the same filter
            // LiveFollowListFragment applies.
            List<PkUserItem> followList = filterUsers(followUerList);
            int recommendCount = followList.size();
            if (recommendCount != 0) {
                String countStr = String.valueOf(recommendCount);
                SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.title_live_follow_hint, countStr));
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.user_center_need_save));
                // Colors the first countStr.length() characters, so the formatted hint must begin
                // with the count; for example, a count of 12 colors characters 0 and 1.
                int start = 0;
                int end = start + countStr.length();
                builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TabsActionBar tabBar = ((MainActivity) getActivity()).getLiveActionBar();
                ((LiveActionBar) tabBar).showTip(builder);
            }
        }
    }

    /**
     * Returns the users whose pid is not 1, in their original order.
     */
    private List<PkUserItem> filterUsers(List<PkUserItem> followUerList) {
        List<PkUserItem> users = new ArrayList<>();
        for (PkUserItem item:followUerList) {
            long pid = item.pid;
            if(pid!=1){
                users.add(item);
            }
        }
        return users;
    }

    /**
     * Builds page fragments from the tab list and remembers the fragment that is currently shown.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Tab> tabs;
        private Fragment currentFragment;

        public TabPagerAdapter(FragmentManager fm, List<Tab> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Each page receives its Tab under the key "tab", which LiveMainPageFragment reads
            // back through TAB_KEY.
            if (position == 0) {
                fragment = LiveMainPageFragment.newInstance("tab", tabs.get(position));
            } else {
                fragment = LiveMainPagePunishFragment.newInstance("tab", tabs.get(position));
            }
            return fragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Recorded on every primary page change so that refreshMainPage can reach the visible
            // page.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).name;
        }

        public void setTabs(List<Tab> newTabs) {
            tabs = newTabs;
            notifyDataSetChanged();
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }


    }

    /**
     * Acts only when the visible page is a LiveMainPageFragment; before any page has become
     * primary, nothing happens.
     */
    public void refreshMainPage() {
        Fragment fragment = pagerAdapter.getCurrentFragment();
        if (fragment != null && fragment instanceof LiveMainPageFragment) {
            ((LiveMainPageFragment) fragment).release();
        }
    }

    public int getCurrentTabIndex() {
        // Returns 0 before the view exists.
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

}
