/*
 * Shows one tab's main-page categories in a pull-to-refresh expandable list, with loading and
 * retry states handled by ServerLoadingViewAnimator. The tab comes from the fragment arguments,
 * and any cached main-page data for it is shown at once. Pull-down or retry asks the contact
 * manager to request the data again. Results and failures arrive through the LiveListOnMainPage
 * callbacks and are ignored unless their tabId matches this fragment's tab.
 */
package com.yy.app.velrilor.activity.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.live.MainLive;
import com.yy.a.appmodel.live.Tab;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragment;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshBase;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshExpandableListView;

public class DiscoverMainPageFragment extends BaseFragment implements LiveCallback.LiveListOnMainPage,
																	  ServerLoadingViewAnimator.OnRetryClickListener, PullToRefreshBase.OnRefreshListener {
	/**
	 * Argument key for the Serializable Tab. onCreateView reads it without a null check, so the
	 * fragment must be created with this argument.
	 */
	public static final String TAB_ARG = "tab";
	private PullToRefreshExpandableListView listView;
	private CategoryExpandableAdapter adapter;
	private ServerLoadingViewAnimator loadingAnimator;
	private Tab tab;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.fragment_discover, container, false);
		adapter = new CategoryExpandableAdapter(getActivity());
		loadingAnimator = (ServerLoadingViewAnimator)rootView.findViewById(R.id.loading_animator);
		listView = (PullToRefreshExpandableListView)loadingAnimator.bindExpandableAdapter(
			R.layout.common_expandable_listview, adapter, getString(R.string.empty));
		listView.setOnRefreshListener(this);
		listView.setNoGroupExpand();
		// Pauses image loading while the list flings (last argument true) but not during a touch
		// scroll (false).
		listView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		tab = (Tab) getArguments().getSerializable(TAB_ARG);
		// Cached data for the tab is rendered right away through the same path as a server result;
		// otherwise the list waits for onResult.
		MainLive main = AppManager.INSTANCE.getContactManager().getMainLive(tab.tabId);
		if (null != main) {
			onResult(tab.tabId, main);
		}
		return rootView;
	}

	@Override
	public void onFail(int tabId) {
		// Failures for other tabs are skipped because the callback carries the tab it belongs to.
		if (tab.tabId == tabId)
			loadingAnimator.showRetryView(this);
	}

	@Override
	public void onResult(int tabId, MainLive main) {
		if (tab.tabId == tabId) {
			// The adapter is attached only once, on the first matching result.
			if (null == listView.getAdapter())
				listView.setAdapter(adapter);
			adapter.setCategories(main.categories);
			// Every group is expanded after each update so that all categories show their rows.
			listView.expandAll();
			// Ends the pull-to-refresh spinner started by onPullDownToRefresh.
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onPullDownToRefresh() {
		AppManager.INSTANCE.getMessageManager().report("discover_tab_pullDownToRefresh");
		requestLives();
	}

	@Override
	public void onLastItemVisible() {

	}

	@Override
	public void onRetryClick() {
		AppManager.INSTANCE.getMessageManager().report("discover_tab_retry_load_click");
		requestLives();
	}

	private void requestLives() {
		AppManager.INSTANCE.getContactManager().requestMainLive(tab.tabId);
	}

}
