/*
 * Shows the live list for one tab, taken from the intent extras, in a refreshable list inside a
 * loading-animator view. Every fetch goes through canLockScreen, which asks the repository for the
 * first pageSize entries and passes the reply to the adapter. Pull-to-refresh, load-more and retry
 * only change pageSize and loadingMore before calling it again. A single callback shape handles
 * every reply, and finishLoading uses loadingMore to end whichever spinner is showing.
 */
package com.yy.a.velrilor.ent.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.ent.adapter.MoreLiveAdapter;
import com.yy.a.velrilor.ent.live.EntLiveRepository;
import com.yy.a.velrilor.ent.live.response.EntMoreLiveData;
import com.yy.velrilor.R;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.widget.CustomEasyRefreshLayout;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;

public class EntMoreLiveListActivity extends BaseFragmentActivity implements ServerLoadingViewAnimator.RetryClickListener {

    private RecyclerView recyclerView;
    private MoreLiveAdapter adapter;
    private CustomEasyRefreshLayout refreshLayout;
    private ServerLoadingViewAnimator loadingAnimator;
    private EntLiveRepository liveService;
    private String tabName;
    private int tabId;
    private int parentId;
    /**
     * Number of items asked for. It starts at 20, onLoadMore() adds 20 and onRefreshing() resets it
     * to 20. Example:
     * two onLoadMore() calls in a row ask for 60.
     */
    private int pageSize = 20;
    /**
     * Read by the shared callback to choose between loadMoreComplete and refreshComplete.
     */
    private boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading_animator);
        loadingAnimator = findViewById(R.id.loading_animator);
        loadingAnimator.setRetryClickListener(this);
        adapter = new MoreLiveAdapter(this);
        // The returned view is cast to CustomEasyRefreshLayout, and the RecyclerView is found
        // inside it, so both lookups depend on this inflated layout.
        refreshLayout = (CustomEasyRefreshLayout) loadingAnimator.showWithRecyclerAdapter(R.layout.item_ent_more_list_layout, adapter, getString(R.string.nocontent));
        recyclerView = refreshLayout.findViewById(R.id.ls_my_channel);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        tabName = getIntent().getStringExtra("extra_tab");
        // A missing extra becomes 0, and 0 is passed to the repository unchanged.
        tabId = getIntent().getIntExtra("tabId", 0);
        parentId = getIntent().getIntExtra("pId", 0);
        // If component 101 is not registered, liveService stays null and every later canLockScreen
        // call sends nothing.
        liveService = ComMgrImpl.getInstance().getComponentById(101, EntLiveRepository.class);
        if (tabName != null) {
            setTitle(tabName);
        } else {
            setTitle("更多频道");
        }
        // The first load starts before the refresh listener is attached; loadingMore is still
        // false, so its reply ends with refreshComplete.
        canLockScreen();
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {//加载更多
                // No offset is passed to loadMoreLive, so a load-more request asks again for all
                // items from the start, now 20 more than before.
                pageSize = pageSize + 20;
                loadingMore = true;
                canLockScreen();
            }

            @Override
            public void onRefreshing() {//刷新
                pageSize = 20;
                loadingMore = false;
                canLockScreen();
            }
        });
        refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
    }

    /**
     * Does nothing when liveService is null, so no completion call follows and a started refresh
     * or load-more is never ended.
     */
    private void canLockScreen() {
        if (liveService != null) {
            liveService.loadMoreLive(tabId, parentId,pageSize, new ErrorAwareCallback<EntMoreLiveData>() {
                @Override
                public void onSuccess(EntMoreLiveData entMoreLiveData) {
                    // loadingMore is read when the reply arrives, not when the request was sent,
                    // so a later onLoadMore() or onRefreshing() call decides how an earlier reply
                    // is applied.
                    adapter.setItems(entMoreLiveData.getLiveList(), false);
                    finishLoading();
                }

                @Override
                public void onError(int error, String responseBody) {
                    // Ending the spinner on error as well keeps the layout from staying in its
                    // loading state; the adapter keeps its current items.
                    finishLoading();
                }
            });
        }
    }

    private void finishLoading() {
        if (loadingMore) {
            refreshLayout.loadMoreComplete();
        } else {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onRetry() {
        // Retry reuses the current pageSize and loadingMore, so after a failed load-more it asks
        // for the same enlarged page again.
        canLockScreen();
    }
}
