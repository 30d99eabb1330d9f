/*
 * Hosts a four-page ViewPager of live tabs under a swipe bar and switches the screen into and out
 * of teenager mode. onCreateView binds the views, subscribes to TeenagerModeState events on the
 * EventBus, builds the pager and applies the current teenager state; onDestroyView undoes the
 * binding and the subscription. LivePagerAdapter records the fragment at each position, so this
 * fragment can forward hidden-state changes and refresh requests to the first page.
 */
package com.yy.a.velrilor.main.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.ent.discover.DiscoverFragment;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.main.live.widget.LiveSwipeBar;
import com.yy.a.velrilor.main.fragment2.LivePopularFragment;
import com.yy.a.velrilor.teenagermode.TeenagerModeCore;
import com.yy.a.velrilor.teenagermode.config.TeenagerModeState;
import com.yy.a.velrilor.widget.HorizontalScrollableViewPager;

import io.reactivex.disposables.Disposable;

public class LiveFragment extends BaseFragment {
    @BindView(R.id.live_pager)
    HorizontalScrollableViewPager livePager;
    @BindView(R.id.live_swipe_bar)
    LiveSwipeBar liveSwipeBar;
    @BindView(R.id.v_teenager_check)
    View teenagerCheck;
    Unbinder unbinder;

    private LivePagerAdapter pagerAdapter;
    private Disposable subscription;
    private int currentPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_live, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The disposable is kept so onDestroyView can unsubscribe it. The handler calls
        // applyTeenagerMode, which uses the bound views, so the subscription must not outlive the
        // view.
        subscription = ComMgrImpl.getInstance().getComponentById(3, EventBus.class).subscribe(TeenagerModeState.class,
                this::onTeenagerModeChanged, true);
        pagerAdapter = new LivePagerAdapter(getChildFragmentManager());
        // A limit of 10 is more than the four pages, so each page stays alive once created and
        // getExistingFragment keeps returning it.
        livePager.setOffscreenPageLimit(10);
        livePager.setAdapter(pagerAdapter);

        livePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the selected page so refresh can tell whether the first page is showing.
                // Positions 1 to 3 each log a tab-entry event; position 0 logs nothing.
                currentPage = position;
                switch (position) {
                    case 1:
                        HiidoReporter.reportEvent("homepage_enterPKtab");
                        break;
                    case 2:
                        HiidoReporter.reportEvent("homepage_entergamebabytab");
                        break;
                    case 3:
                        HiidoReporter.reportEvent("homepage_enterwonderfulvideotab");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The swipe bar is attached only after the adapter is set, so it sees the four pages.
        refreshSwipeBar();
        livePager.setCurrentItem(0);
        // Runs after the pager is set to page 0; if teenager mode is already on, this also locks
        // the pager on that page.
        applyTeenagerMode(TeenagerModeCore.INSTANCE.isTeenagerModeOpen());
        return view;
    }

    /**
     * Called from the EventBus with each new TeenagerModeState; it applies the new state's enabled
     * flag.
     */
    private void onTeenagerModeChanged(TeenagerModeState newState) throws Exception {
        Logger.info("LiveFragment", "on teenagerModeStateChangeEvent newState = %s", newState.getEnabled());
        applyTeenagerMode(newState.getEnabled());
    }

    public void refreshSwipeBar() {
        liveSwipeBar.setViewPager(livePager);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug("LiveFragment", "onHiddenChanged status = %s", hidden);
        if (pagerAdapter != null) {
            // Only the first page receives the hidden-state change, and only once it exists as a
            // LivePopularFragment. Before that page is instantiated its slot is null and the call
            // is skipped.
            if (pagerAdapter.getExistingFragment(0) != null && pagerAdapter.getExistingFragment(0) instanceof LivePopularFragment) {
                ((LivePopularFragment) pagerAdapter.getExistingFragment(0)).onParentHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, then removes the subscription made in onCreateView. Every
        // onCreateView creates a new subscription, so each one must be paired with this call.
        unbinder.unbind();
        ComMgrImpl.getInstance().getComponentById(3, EventBus.class).unsubscribe(subscription);
    }

    /**
     * Starts a refresh of the popular page only when page 0 is current and already instantiated;
     * otherwise it does nothing.
     */
    public void refresh() {
        if (currentPage == 0) {
            if (pagerAdapter != null) {
                if (pagerAdapter.getExistingFragment(0) != null && pagerAdapter.getExistingFragment(0) instanceof LivePopularFragment) {
                    ((LivePopularFragment) pagerAdapter.getExistingFragment(0)).startRefreshing();
                }
            }
        }
    }

    @OnClick(R.id.v_teenager_check)
    public void onTeenagerCheckClick(View view) {
        // Tapping the teenager-mode overlay asks TeenagerModeCore to show its exit dialog for the
        // host activity.
        TeenagerModeCore.INSTANCE.showExitDialog(getActivity());
    }

    // in teenager mode only the first page is shown and swiping is disabled
    private void applyTeenagerMode(boolean enabled) {
        if (enabled) {
            // setCurrentItem(0) fires onPageSelected only if the page actually changes, so
            // currentPage is also set directly to keep it 0 in every case.
            livePager.setCurrentItem(0);
            currentPage = 0;
            livePager.setCanScroll(false);
            liveSwipeBar.resetSwipeBar();
            teenagerCheck.setVisibility(View.VISIBLE);
        } else {
            // Turning the mode off enables swiping again and reattaches the swipe bar to the
            // pager, the same call refreshSwipeBar makes.
            livePager.setCanScroll(true);
            liveSwipeBar.setViewPager(livePager);
            teenagerCheck.setVisibility(View.GONE);
        }
    }

    public static class LivePagerAdapter extends FragmentPagerAdapter {

        /**
         * Holds the current fragment for each position, whether built by getItem or restored by the
         * fragment manager.
         */
        private Fragment[] fragments = new Fragment[4];

        LivePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when its fragment manager has no fragment for the
         * position. Fragments restored after recreation skip it, which is why instantiateItem also
         * records them. Positions 1 and 2 use two LiveMainFragment classes from different
         * packages, and positions outside 0 to 3 return null.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    fragments[0] = LivePopularFragment.newInstance();
                    return fragments[0];
                case 1:
                    fragments[1] = LiveMainFragment.newInstance();
                    return fragments[1];
                case 2:
                    fragments[2] = com.yy.a.velrilor.main.fragment.LiveMainFragment.newInstance();
                    return fragments[2];
                case 3:
                    fragments[3] = new DiscoverFragment();
                    return fragments[3];
                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Overwrites the slot with whatever the base class returns, new or restored. position
            // must be 0 to 3, matching the array length and getCount.
            fragments[position] = fragment;
            return fragment;
        }

        /**
         * Returns null until the page has been instantiated; a position above 3 throws
         * ArrayIndexOutOfBoundsException.
         */
        Fragment getExistingFragment(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Gives fixed titles for the four pages; any other position gets an empty string.
            switch (position) {
                case 0:
                    return "热门";
                case 1:
                    return "约战PK";
                case 2:
                    return "游戏宝贝";
                case 3:
                    return "娱乐";
                default:
                    return "";
            }
        }
    }
}
