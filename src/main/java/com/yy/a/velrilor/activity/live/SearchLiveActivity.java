/*
 * Shows a live-channel search screen: a custom search view sits in the action bar, and a result
 * list sits inside a loading and error animator. The first query comes from the launching intent.
 * Each search, whether initial, retried or submitted, sends the query to the live model and
 * records it as a recent search for the current user. Results arrive through onResult and are
 * shown only when they match the latest query. Tapping a row enters that channel.
 */
package com.yy.a.velrilor.activity.live;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.live.Live;
import com.yy.a.appmodel.live.RecentSearch;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.main.search.widget.serchView.PkStyleSearchView;
import com.yy.a.velrilor.main.search.widget.serchView.SearchViewType;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.sdk.SelfInfoModel;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.appmodel.stats.StatsReporter;

import java.util.List;

public class SearchLiveActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, LiveCallback.SearchLive,
		PkStyleSearchView.OnCloseSearchViewListener, PkStyleSearchView.OnQueryTextListener, ServerLoadingViewAnimator.RetryClickListener {
	/**
	 * Intent extra key holding the initial search text; onCreate reads it and uses its length to
	 * place the cursor.
	 */
	public static final String EXTRA_SEARCH = "extra_search";
	private ServerLoadingViewAnimator loadingAnimator;
	private LiveListAdapter resultAdapter;
	/**
	 * Most recent query sent to the model; onResult compares incoming results against it so that
	 * responses to older queries are dropped.
	 */
	private String query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_live);

		PkStyleSearchView searchView = new PkStyleSearchView(getPageActivity(), SearchViewType.TextInputAndFocusClear);
		searchView.setCloseText(getResources().getString(R.string.search_cancel));
		searchView.setQueryHint(getResources().getString(R.string.live_list_search_hint));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(searchView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		searchView.setOnCloseSearchViewListener(this);
		searchView.setOnQueryTextListener(this);
		// Below API 19 the search text field gets an explicit edit-text background drawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			searchView.findViewById(R.id.search_src_text).setBackgroundResource(R.drawable.bg_edittext);
		}

		query = getIntent().getStringExtra(EXTRA_SEARCH);
		searchView.setSearchViewText(query);
		searchView.setCursorPosition(query.length());
		loadingAnimator = (ServerLoadingViewAnimator) findViewById(R.id.loading_animator);
		loadingAnimator.setRetryClickListener(this);
		resultAdapter = new LiveListAdapter();

		// The animator builds the list view from the layout and ties it to the adapter, using the
		// given message as the no-result text.
		ListView listView = (ListView) loadingAnimator.showWithAdapter(R.layout.common_listview, resultAdapter, getString(R.string.loading_error_for_no_result));
		listView.setAdapter(resultAdapter);
		listView.setOnItemClickListener(this);
		// Starts the first search right away with the query from the intent.
		finishIfPaused();
	}

	/**
	 * Fires a search for the current query and stores the query in the per-user recent search
	 * list; the outcome comes back through onResult or onFail.
	 */
	private void finishIfPaused() {
		AppModel.INSTANCE.getLiveModel().searchLive(query);
		RecentSearch.getInstance(this).addRecentSearch(SelfInfoModel.uid(), query);
	}

	@Override
	public void onFail() {
		loadingAnimator.showFail();
	}

	@Override
	public void onResult(String query, List<Live> channels) {
		// only show results that belong to the current query
		if (query.equals(this.query)) {
			// Reports the query with its result count, so a search that finds 3 channels reports
			// 3.
			StatsReporter.reportSearch(query, channels.size());
			resultAdapter.setData(channels);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Live channel = resultAdapter.getItem(position);
		if (channel != null) {
			ChannelNavigator.enterChannel(this, channel.sid, channel.ssid, "enter_channel_type_search_live");
		}
	}

	@Override
	public void onRetry() {
		finishIfPaused();
	}

	@Override
	public void onClose() {
		finish();
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Empty submissions are ignored; otherwise the loading page is shown before the new search
		// is sent, replacing the old results.
		if (!CollectionUtils.isEmpty((CharSequence) query)) {
			this.query = query;
			loadingAnimator.showLoadingPage();
			finishIfPaused();
			KeyboardUtils.hideKeyboard(getPageActivity());
		}
		// Returning true marks the submit as handled by this listener.
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Typing alone starts no search; only a submit does.
		return false;
	}
}
