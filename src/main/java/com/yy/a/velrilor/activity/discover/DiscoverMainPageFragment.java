/*
 * Shows one discover tab's live listing as an expandable, pull-to-refresh list with an ad banner
 * as its header. The tab comes from the fragment arguments; onCreateView builds the adapter,
 * loading view, list and banner, then shows any cached listing for that tab straight away.
 * Results, failures and single-PK lists arrive through callbacks that carry a tab id, and each is
 * ignored unless it matches this fragment's tab. A pull-down or a retry asks the live model for
 * the listing again, and showLiveList binds the ads and categories when it arrives.
 */
package com.yy.a.velrilor.activity.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.live.MainLive;
import com.yy.a.appmodel.live.SinglePkLive;
import com.yy.a.appmodel.live.Tab;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.yylivekit.utils.CollectionUtils;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.appmodel.stats.StatsReporter;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.util.image.BitmapCache;
import com.yy.a.velrilor.widget.AdBannerView;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshBase;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.yy.app.velrilor.activity.discover.CategoryExpandableAdapter;

import java.util.List;

public class DiscoverMainPageFragment extends BaseFragment implements LiveCallback.LiveListOnMainPage,
        LiveCallback.SinglePkLiveListOnDiscoverPage, ServerLoadingViewAnimator.RetryClickListener, PullToRefreshBase.OnRefreshListener {
    /**
     * Argument key for the serialized Tab; onCreateView reads it without a null check, so it must
     * be set.
     */
    public static final String ARG_TAB = "tab";

    private Tab tab;
    private PullToRefreshExpandableListView listView;
    private CategoryExpandableAdapter adapter;
    private ServerLoadingViewAnimator loadingView;
    /**
     * Header banner, created in addAdBanner and nulled in onDestroyView; bindAds and onResult test
     * it to know whether a banner exists.
     */
    private AdBannerView adBanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_discover_main_category, container, false);
        tab = (Tab) getArguments().getSerializable(ARG_TAB);
        adapter = new CategoryExpandableAdapter(getActivity(), tab.tabId);

        loadingView = (ServerLoadingViewAnimator) root.findViewById(R.id.loading_view);
        loadingView.setRetryClickListener(this);
        listView = (PullToRefreshExpandableListView) loadingView.inflateContentView(R.layout.pull_to_refresh_scrollview2, adapter,
                getString(R.string.no_live));
        listView.setOnRefreshListener(this);
        listView.setNoGroupExpand();
        // Image loading is paused during flings but not during ordinary touch scrolls.
        listView.setOnScrollListener(new PauseOnScrollListener(BitmapCache.getImageLoader(), false, true));

        // The banner header is attached before the adapter, which is set only when the first
        // result is shown.
        addAdBanner();

        // show local cache
        MainLive cacheLive = AppModel.INSTANCE.getLiveModel().getCachedMainLive(tab.tabId);
        if (cacheLive != null) {
            onResult(tab.tabId, cacheLive);
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        // Stops the banner's flipping and drops it, so later callbacks skip binding ads to a
        // destroyed view.
        if (adBanner != null) {
            adBanner.stopFlipping();
            adBanner = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onGetSinglePkFail(int tabId) {

    }

    @Override
    public void onGetSinglePkResult(int tabId, List<SinglePkLive> singlePkList) {
        // Only a non-empty list for this tab replaces the adapter's PK lives; otherwise the
        // previous ones stay.
        if (tabId == tab.tabId && !CollectionUtils.isEmpty(singlePkList)) {
            adapter.setSinglePkLives(singlePkList);
        }
    }

    @Override
    public void onFail(int tabId) {
        if (tab.tabId == tabId) {
            loadingView.showFail();
        }
    }

    @Override
    public void onResult(int tabId, MainLive allLive) {
        if (tab.tabId == tabId) {
            // Recreates the header banner when a result arrives while neither a banner nor an
            // adapter is present.
            if (adBanner == null && listView.getAdapter() == null) {
                addAdBanner();
            }
            showLiveList(tabId, allLive);
            reportCount(tabId, allLive.size());
        }
    }

    /**
     * Only the three listed tab ids report a count; any other tab reports nothing.
     */
    private void reportCount(int tabId, int size) {
        if (tabId == 1001) {
            StatsReporter.reportTab1001LiveCount(size);
        } else if (tabId == 1002) {
            StatsReporter.reportTab1002LiveCount(size);
        } else if (tabId == 1006) {
            StatsReporter.reportTab1006LiveCount(size);
        }
    }

    /**
     * Same three tab ids as reportCount, reporting a refresh instead of a count.
     */
    private void reportVisit(int tabId) {
        if (tabId == 1001) {
            StatsReporter.reportTab1001Refresh();
        } else if (tabId == 1002) {
            StatsReporter.reportTab1002Refresh();
        } else if (tabId == 1006) {
            StatsReporter.reportTab1006Refresh();
        }
    }

    @Override
    public void onPullDownToRefresh() {
        reportVisit(tab.tabId);

        requestLiveList();
    }

    @Override
    public void onLastItemVisible() {

    }

    @Override
    public void onRetry() {
        AppModel.INSTANCE.getStatistics().reportEvent("discover_tab_retry_load_click");
        requestLiveList();
    }

    private void requestLiveList() {
        AppModel.INSTANCE.getLiveModel().requestMainLive(tab.tabId);
    }

    /**
     * Bind ads to `ListView` header.
     *
     * @param ads the ads.
     */
    private void bindAds(MainLive ads) {
        // No banner while the view is destroyed; onCreateView makes a new one and binds the cache.
        if (adBanner == null) {
            return;
        }
        // With ads the banner is filled and shown; without ads it is hidden.
        if (!CollectionUtils.isEmpty(ads.ads)) {
            adBanner.setAdData(ads.ads);
            // The height is restored only when coming back from GONE, at a third of the screen
            // width; a 1080 px wide screen gives a 360 px banner.
            if (adBanner.getVisibility() == View.GONE) {
                // make the banner visible
                AbsListView.LayoutParams layout = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DisplayUtils.getScreenWidth(getActivity()) / 3);
                adBanner.setLayoutParams(layout);
            }
            adBanner.setVisibility(View.VISIBLE);
        } else {
            // A zero-height layout is set along with GONE so the header row takes no space in the
            // list.
            if (adBanner.getVisibility() == View.VISIBLE) {
                // close the banner
                AbsListView.LayoutParams layout = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                adBanner.setLayoutParams(layout);
            }
            adBanner.setVisibility(View.GONE);
        }
    }

    private void showLiveList(int tabId, MainLive ads) {
        bindAds(ads);

        // The adapter is attached only once, on the first result shown.
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }

        // Null categories keep the adapter's current ones; the list is expanded and the refresh
        // indicator stopped either way.
        if (ads.categories != null) {
            adapter.setCategories(ads.categories);
        }
        listView.expandAll();
        listView.onRefreshComplete();
    }

    private void addAdBanner() {
        // Creates the banner at most once per view and attaches it as a header at most once.
        if (adBanner == null) {
            adBanner = new AdBannerView(getActivity());
            AbsListView.LayoutParams layout = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.getScreenWidth(getActivity()) / 3);
            adBanner.setLayoutParams(layout);
        }
        // The header check keeps a repeat call from onResult from adding the banner twice.
        if (!listView.hasHeadView()) {
            listView.addHeadView(adBanner);
        }
    }

}
