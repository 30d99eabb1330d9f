/*
 * Lists the lives of one tab in a pull-to-refresh list, taking the tab from the launching intent.
 * Paging asks for a growing total, not an offset: each request asks for the whole list up to a
 * count, which requestedNum remembers. A reply for this tab replaces the adapter's data and keeps
 * the footer loader only when the reply filled the request. Reaching the end asks for one more
 * page, and tapping an item enters its channel.
 */
package com.yy.a.velrilor.activity.discover;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.live.Live;
import com.yy.a.appmodel.live.Tab;
import com.yy.a.appmodel.notification.callback.LiveCallback;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.activity.live.LiveListAdapter;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshBase;
import com.yy.androidlib.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class LiveListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
        LiveCallback.LiveList, ServerLoadingViewAnimator.RetryClickListener, PullToRefreshBase.OnRefreshListener {
    public static final String EXTRA_TAB = "extra_tab";

    private PullToRefreshListView listView;
    private LiveListAdapter adapter;
    private Tab tab;
    private ServerLoadingViewAnimator loadingView;
    /**
     * Items added per page; the first request, a pull-down and a retry all ask for just this many.
     */
    private int pageSize = 20;
    /**
     * Total number asked for by the latest request.
     */
    private int requestedNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.float_middle);
        loadingView = (ServerLoadingViewAnimator) findViewById(R.id.loading_view);
        loadingView.setRetryClickListener(this);
        adapter = new LiveListAdapter();

        listView = (PullToRefreshListView) loadingView.showWithAdapter(R.layout.pull_to_refresh_listview, adapter,
                getString(R.string.tip_nothig));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);

        tab = (Tab) getIntent().getSerializableExtra(EXTRA_TAB);
        if (tab != null) {
            getSupportActionBar().setTitle(tab.name);
        } else {
            // Without a tab a fixed title is shown, and the request below is still sent with the
            // null tab.
            getSupportActionBar().setTitle("更多频道");
        }

        requestLives(pageSize);
    }

    private void requestLives(int num) {
        // Set before sending so that onLiveList and onLastItemVisible compare against the newest
        // request.
        requestedNum = num;
        AppModel.INSTANCE.getLiveModel().requestLiveList(tab, num);
    }

    @Override
    public void onFail() {
        loadingView.showFail();
    }

    @Override
    public void onLiveList(Tab t, List<Live> list) {
        if (t.equals(tab)) {
            adapter.setData(list);
            listView.onRefreshComplete();

            // a full page means more may follow
            if (list.size() > 0 && list.size() >= requestedNum) {
                listView.showFootLoading();
            } else {
                listView.hideFootLoadView();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken through the parent's adapter at the clicked position; a null item is
        // ignored.
        Live live = (Live) parent.getAdapter().getItem(position);
        if (live != null) {
            ChannelNavigator.enterChannel(this, live.sid, live.ssid, "enter_channel_from_discover");
        }
    }

    @Override
    public void onPullDownToRefresh() {
        requestLives(pageSize);
    }

    @Override
    public void onLastItemVisible() {
        // With 20 shown and 20 requested this asks for 40; until that reply lands the count stays
        // 20, below 40, so repeated end-of-list events send no further request.
        if (adapter.getCount() > 0 && adapter.getCount() >= requestedNum) {
            requestLives(adapter.getCount() + pageSize);
        }
    }

    @Override
    public void onRetry() {
        requestLives(pageSize);
    }

}
