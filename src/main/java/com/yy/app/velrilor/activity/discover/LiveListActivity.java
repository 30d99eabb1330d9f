/*
 * Lists the lives of one tab with pull-to-refresh and load-more paging. Each load asks the contact
 * manager for the first count lives of the tab and remembers count in requestedNum. onLiveList
 * replaces the whole list and shows the loading footer when the reply filled the request. Reaching
 * the last item then asks for pageSize more than are shown, while pull-down or retry starts over
 * from one page. Clicking a live joins its channel.
 */
package com.yy.app.velrilor.activity.discover;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.live.Live;
import com.yy.a.appmodel.live.Tab;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.velrilor.activity.live.LiveListAdapter;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshBase;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class LiveListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
                                                                      LiveCallback.LiveList, ServerLoadingViewAnimator.OnRetryClickListener, PullToRefreshBase.OnRefreshListener {
    /**
     * Intent extra holding the Serializable Tab; onCreate reads it and its name without a null
     * check.
     */
    public static final String EXTRA_TAB = "extra_tab";
    private Tab tab;
    private PullToRefreshListView listView;
    private LiveListAdapter adapter;
    private ServerLoadingViewAnimator loadingAnimator;
    /**
     * Lives added per page; the first load and every refresh or retry ask for exactly this many.
     */
    private int pageSize = 20;
    /**
     * Total number asked for by the latest request.
     */
    private int requestedNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list);
        loadingAnimator = (ServerLoadingViewAnimator) findViewById(R.id.loading_animator);
        adapter = new LiveListAdapter();
        listView = (PullToRefreshListView) loadingAnimator
                .bindAdapter(R.layout.common_listview, adapter, getString(R.string.empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        tab = (Tab) getIntent().getSerializableExtra(EXTRA_TAB);
        getSupportActionBar().setTitle(tab.name);
        loadPage(pageSize);
    }

    /**
     * Paging requests the whole list up to a total rather than an offset page, so count grows 20,
     * then 40, then 60.
     */
    private void loadPage(int count) {
        requestedNum = count;
        AppManager.INSTANCE.getContactManager().requestLiveList(tab, count);
    }

    @Override
    public void onFail() {
        // Shows the retry view on any failure; this callback carries no tab, so it is not filtered
        // the way onLiveList is.
        loadingAnimator.showRetryView(this);
    }

    @Override
    public void onLiveList(Tab tab, List<Live> lives) {
        // Replies for other tabs are ignored; Tab.equals decides which tab counts as the same.
        if (tab.equals(this.tab)) {
            adapter.setLives(lives);
            listView.onRefreshComplete();
            // As many lives as asked for is read as more being available. For example, 40 lives
            // for 40 asked show the footer and 35 hide it. An empty list also hides it.
            if (lives.size() > 0 && lives.size() >= requestedNum)
                listView.showFootLoading();
            else
                listView.hideFootLoadView();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Null items are skipped, so a click that maps to no live does nothing.
        Live live = (Live) parent.getAdapter().getItem(position);
        if (null != live)
            NavigationUtil.joinChannelAndTrack(this, live.sid, live.ssid, "enter_channel_from_discover");
    }

    @Override
    public void onPullDownToRefresh() {
        loadPage(pageSize);
    }

    @Override
    public void onLastItemVisible() {
        // Loads more only when the list is as long as the last request. With 40 asked and 40 shown
        // it asks for 60; with 35 shown it does nothing.
        if (adapter.getCount() > 0 && adapter.getCount() >= requestedNum) {
            loadPage(adapter.getCount() + pageSize);
        }
    }

    @Override
    public void onRetryClick() {
        // Retry starts again from a single page.
        loadPage(pageSize);
    }
}
