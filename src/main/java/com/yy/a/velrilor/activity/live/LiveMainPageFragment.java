/*
 * Shows one live tab's categorized channel list in a pull-to-refresh expandable list, wrapped by a
 * loading animator and topped by an ad banner header. The Tab comes from the arguments. Data comes
 * from the live model's cached MainLive at creation and from the LiveListOnMainPage callback,
 * which acts only for this fragment's tab id. Pull-down and retry both re-read the cached MainLive
 * and render it again. Rendering sets the ads, binds the adapter on first use, expands all groups
 * and ends the refresh.
 */
package com.yy.a.velrilor.activity.live;

import android.os.Bundle;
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
import com.yy.a.appmodel.stats.StatsReporter;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.util.image.BitmapCache;
import com.yy.a.velrilor.widget.AdBannerView;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.app.velrilor.activity.discover.CategoryExpandableAdapter;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshBase;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshExpandableListView;

public class LiveMainPageFragment extends BaseFragment implements LiveCallback.LiveListOnMainPage,
        ServerLoadingViewAnimator.RetryClickListener, PullToRefreshBase.OnRefreshListener {
	private PullToRefreshExpandableListView listView;
	private CategoryExpandableAdapter adapter;
    private ServerLoadingViewAnimator loadingAnimator;
	private Tab tab;
    private AdBannerView adBanner;
    public static final String TAB_KEY = "tab";

	/**
	 * Stores the tab under the given key, but onCreateView reads it from TAB_KEY, so callers pass
	 * "tab".
	 */
	public static LiveMainPageFragment newInstance(String key, Tab tab) {
		LiveMainPageFragment fragment = new LiveMainPageFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, tab);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.live_main_page_layout, container, false);
		// The arguments must hold a Tab under TAB_KEY, as set by newInstance.
		tab = (Tab) getArguments().getSerializable(TAB_KEY);
		adapter = new CategoryExpandableAdapter(getActivity(), tab.tabId);
        loadingAnimator = (ServerLoadingViewAnimator) view.findViewById(R.id.progress_view);
        loadingAnimator.setRetryClickListener(this);
		listView = (PullToRefreshExpandableListView)loadingAnimator.inflateContentView(
				R.layout.live_expandable_list_view_layout, 
				adapter, getString(R.string.pull_to_refresh_empty));
		listView.setOnRefreshListener(this);
        listView.setNoGroupExpand();
        // Image loading keeps running during slow scrolls and pauses during flings.
        listView.setOnScrollListener(new PauseOnScrollListener(BitmapCache.getImageLoader(), false, true));
        adBanner = null;
        setupHeader();
		// Renders any list the model already holds, so the page shows data without waiting for the
		// callback.
		MainLive live = AppModel.INSTANCE.getLiveModel().getMainLive(tab.tabId);
		
		if(live != null) {
			onResult(tab.tabId, live);
		}
		return view;
	}

	@Override
	public void onResult(int tabId, MainLive live) {
		// The model reports every tab's list through the same callback; other tab ids are ignored.
		if (tab.tabId == tabId) {
            if(adBanner==null && listView.getAdapter()==null){
                setupHeader();
            }
            showLive(tabId, live);
		}
	}

	@Override
	public void onFail(int tabId) {

	}

	@Override
	public void onDestroyView() {
		// Stops the banner's rotation before the view is torn down.
		if (adBanner != null) {
			adBanner.stopFlipping();
		}
        super.onDestroyView();
    }

    @Override
    public void onPullDownToRefresh() {
        // Tab ids 0 and 1 each send their own refresh statistic; other tabs only reload.
        if(tab.tabId==0){
            StatsReporter.reportMainTabRefresh();
        } else if(tab.tabId==1){
            StatsReporter.reportPunishTabRefresh();
        }
        reloadData();
    }

    @Override
    public void onLastItemVisible() {
    }

    /**
     * Creates the banner once, as a full-width header whose height is a third of the screen width.
     * It is added to the list only when the list has no header yet, so repeated calls do not stack
     * headers.
     */
    private void setupHeader() {
        if (adBanner == null) {
            adBanner = new AdBannerView(getActivity());
            // The height is one third of the screen width, e.g. 1080px gives 360px.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    DisplayUtils.getScreenWidth(getActivity()) / 3);
            adBanner.setLayoutParams(params);
            adBanner.setType("LiveMainPageFragment");
        }
        if (!listView.hasHeadView()) {
            listView.addHeadView(adBanner);
        }
    }

	private void showLive(int tabId, MainLive live) {
        updateAds(live);
        // The adapter is bound on the first render, after setupHeader has added the header.
        if(listView.getAdapter()==null){
            listView.setAdapter(adapter);
        }
		// Null categories leave the adapter's previous categories in place and skip the count
		// report.
		if (live.categories != null) {
			adapter.setCategories(live.categories);
			reportTabCount(tabId, live.size());
		}
		
        listView.expandAll();
        listView.onRefreshComplete();
        // The content page replaces the loading view only when the model reports that tab's list
        // as loaded; tabs other than 0 and 1 never switch here.
        if(tabId==0 && AppModel.INSTANCE.getLiveModel().isMainLiveLoaded()){
            loadingAnimator.showContentPage();
        }
        if(tabId==1 && AppModel.INSTANCE.getLiveModel().isPunishLiveLoaded()){
            loadingAnimator.showContentPage();
        }
	}

    /**
     * With ads, the banner receives them and, if it was hidden, gets its third-of-width height
     * back. Without ads it is hidden and its height is set to 0, so a hidden header takes no
     * space.
     */
    private void updateAds(MainLive live) {
        if(!CollectionUtils.isEmpty(live.ads)){
            adBanner.setAdData(live.ads);
            if(adBanner.getVisibility()==View.GONE){
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        DisplayUtils.getScreenWidth(getActivity()) / 3);
                adBanner.setLayoutParams(params);
            }
            adBanner.setVisibility(View.VISIBLE);
        } else {
            if(adBanner.getVisibility()==View.VISIBLE) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
                adBanner.setLayoutParams(params);
            }
            adBanner.setVisibility(View.GONE);
        }
    }

    private void reportTabCount(int tabId, int size) {
        // Only tab 1 reports its list size.
        if(tabId == 1) {
            StatsReporter.reportPunishTabCount(size);
        }
    }

    @Override
    public void onRetry() {
        AppModel.INSTANCE.getStatisticsModel().report("live_tab_retry_load_click");
        reloadData();
    }

    public void release() {
	}

    /**
     * Renders the model's cached list for this tab again; when the model holds none, nothing is
     * updated, including the refresh indicator.
     */
    private void reloadData() {
        MainLive live = AppModel.INSTANCE.getLiveModel().getMainLive(tab.tabId);

        if(live != null) {
            onResult(tab.tabId, live);
        }
    }
}
