/*
 * Shows one tab of the main live page as a pull-to-refresh list with an ad banner header, fed by
 * the MainLive object for the Tab held in the fragment's arguments. Data arrives through onResult,
 * both from loadLive reading the live model's current value and from the live-list callback.
 * onResult ignores other tab ids and then refreshes the banner and list through updateLive and
 * updateAdBanner. The banner is built in onCreateView and released in onDestroyView, and
 * updateAdBanner skips it while it is null. Pull-down refresh reloads after a short delay.
 */
package com.yy.a.velrilor.activity.live;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.live.MainLive;
import com.yy.a.appmodel.live.Tab;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.yylivekit.utils.CollectionUtils;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.util.image.BitmapCache;
import com.yy.a.velrilor.widget.AdBannerView;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshBase;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshListView;

public class LiveMainPagePunishFragment extends BaseFragment
        implements LiveCallback.LiveListOnMainPage,
        ServerLoadingViewAnimator.RetryClickListener,
        PullToRefreshBase.OnRefreshListener {

    /**
     * Bundle key that onCreate reads the Tab from.
     */
    public static final String TAB_KEY = "tab";

    private AdBannerView adBannerView;
    private Tab tab;
    private OnFragmentInteractionListener listener;
    private LiveListAdapter adapter;
    private ServerLoadingViewAnimator serverLoadingViewAnimator;
    private PullToRefreshListView listView;
    /**
     * onPullDownToRefresh posts its delayed reload to this handler.
     */
    private Handler handler = new Handler();

    /**
     * Stores the Tab under the given key, but onCreate reads only TAB_KEY, so callers pass TAB_KEY
     * for the tab to be found.
     */
    public static LiveMainPagePunishFragment newInstance(String key, Tab v) {
        LiveMainPagePunishFragment fragment = new LiveMainPagePunishFragment();
        Bundle args = new Bundle();
        args.putSerializable(key, v);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tab = (Tab) getArguments().getSerializable(TAB_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_live_main_page, container, false);

        adapter = new LiveListAdapter();

        serverLoadingViewAnimator = (ServerLoadingViewAnimator) rootView.findViewById(R.id.serverLoadingView);
        serverLoadingViewAnimator.setRetryClickListener(this);

        // The loading animator builds the list from the footer layout, adapter and "no more" text,
        // and the adapter is then also set on the list directly.
        listView = (PullToRefreshListView) serverLoadingViewAnimator.showWithAdapter(
                R.layout.widge_list_item_help_anymore_tail, adapter, getString(R.string.no_more)
        );
        // Image loading pauses while the list flings (third argument true) but keeps going during
        // touch scrolls (second argument false).
        listView.setOnScrollListener(new PauseOnScrollListener(BitmapCache.getImageLoader(), false, true));
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);

        // The banner header is added before loadLive so that a cached result can fill it at once.
        initAdBanner();
        loadLive();
        return rootView;
    }

    @Override
    public void onRetry() {
        loadLive();
    }

    @Override
    public void onFail(int langCode) {

    }

    @Override
    public void onPullDownToRefresh() {
        // The reload runs 500 ms after the pull rather than at once; loadLive leads to onResult,
        // which calls onRefreshComplete to close the refresh header.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadLive();
            }
        }, 500);
    }

    @Override
    public void onLastItemVisible() {

    }

    /**
     * Both loadLive and the live-list callback arrive here. Results for another tab are dropped,
     * so while tab 1 is shown a result for tabId 0 changes nothing. The banner is rebuilt only
     * when it and the list adapter are both missing, and the refresh header is closed after each
     * update.
     */
    @Override
    public void onResult(int tabId, MainLive mainLive) {
        if (tab.tabId == tabId) {
            if (adBannerView == null && listView.getRefreshableView().getAdapter() == null) {
                initAdBanner();
            }
            updateLive(tabId, mainLive);
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        // Stopping and clearing the banner makes updateAdBanner return early until onCreateView
        // builds a new one.
        if (adBannerView != null) {
            adBannerView.stopFlipping();
            adBannerView = null;
        }

        super.onDestroyView();
    }


    private void initAdBanner() {
        if (adBannerView == null) {
            adBannerView = new AdBannerView(getActivity());
            // The banner's height is one third of the screen width; a 1080 px wide screen gives a
            // 360 px tall header.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    DisplayUtils.getScreenWidth(getActivity()) / 3);
            adBannerView.setLayoutParams(lp);
        }

        // Guards against adding the banner twice when onResult calls this method again.
        if (!listView.hasHeaderView()) {
            listView.addHeaderView(adBannerView);
        }
    }

    private void updateLive(int tabId, MainLive mainLive) {
        updateAdBanner(mainLive);
        // Reattaches the adapter if the list has lost it.
        if (listView.getRefreshableView().getAdapter() == null) {
            listView.setAdapter(adapter);
        }
        // A null result leaves the adapter's earlier data in place.
        if (mainLive != null) {
            adapter.setMainLive(mainLive);
        }

        // Tab ids 0 and 1 each have their own failure flag in the live model; for any other id
        // this method never shows the fail page.
        if (tabId == 0 && AppModel.INSTANCE.getLiveModel().isFirstTabFailed()) {
            serverLoadingViewAnimator.showFail();
        }
        if (tabId == 1 && AppModel.INSTANCE.getLiveModel().isSecondTabFailed()) {
            serverLoadingViewAnimator.showFail();
        }
    }

    private void updateAdBanner(MainLive mainLive) {
        // No banner while the view is destroyed; onCreateView makes a new one and loads the data.
        if (adBannerView == null) {
            return;
        }
        // When there are ads, the banner gets the data and is given back its one-third-width
        // height if it had been hidden.
        if (!CollectionUtils.isEmpty(mainLive.ads)) {
            adBannerView.setAdData(mainLive.ads);

            if(adBannerView.getVisibility() == View.GONE) {
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        DisplayUtils.getScreenWidth(getActivity()) / 3);
                adBannerView.setLayoutParams(lp);
            }

            adBannerView.setVisibility(View.VISIBLE);
        } else {
            // Without ads, the banner is shrunk to zero height as well as hidden, so the header
            // takes no space in the list.
            if (adBannerView.getVisibility() == View.VISIBLE) {
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        0);
                adBannerView.setLayoutParams(lp);
            }
            adBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the model's current MainLive for this tab; when there is none, nothing changes here and
     * the list waits for the callback.
     */
    private void loadLive() {
        MainLive mainLive = AppModel.INSTANCE.getLiveModel().getMainLive(tab.tabId);
        if (mainLive != null) {
            onResult(tab.tabId, mainLive);
        }
    }

    /**
     * Host callback type; onDetach clears the listener field that holds it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
