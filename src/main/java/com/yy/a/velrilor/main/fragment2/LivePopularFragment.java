/*
 * Shows a two-column grid of popular live rooms, loaded through HotLiveViewModel and refreshed by
 * pull, load-more, retry, a repeating countdown and teenager-mode changes. Every load path goes
 * through loadPage, which asks the view model for data and restarts the countdown. A LiveData
 * observer turns each response into one expandable tab item whose rooms become grid cells. The
 * loadingMore and offset fields are shared between the request side and the observer: loadingMore
 * decides how a response is shown, and offset is set from the response size. The countdown runs
 * only while the page is visible to the user, and teenager mode swaps the list for a notice view.
 */
package com.yy.a.velrilor.main.fragment2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.State;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.basesdk.commbean.AdBannerData;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.RepeatTimer;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.main.live.decoration.SpaceItemDecoration;
import com.yy.a.velrilor.main.adapter2.LivePopularAdapter;
import com.yy.a.velrilor.main.item.LiveRoomItem;
import com.yy.a.velrilor.main.item.LiveTabItem;
import com.yy.a.velrilor.main.hotlive.HotLiveViewModel;
import com.yy.a.velrilor.pk.live.httpApi.Response.BaseLiveBean;
import com.yy.a.velrilor.pk.live.httpApi.Response.HotLiveData;
import com.yy.a.velrilor.teenagermode.config.TeenagerModeState;
import com.yy.a.velrilor.teenagermode.TeenagerModeCore;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.a.velrilor.widget.AdBannerView;
import com.yy.a.velrilor.widget.CustomEasyRefreshLayout;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LivePopularFragment extends BaseFragment<HotLiveViewModel> {

    private static final String TAG = "LivePopularFragment";

    View rootView;
    Unbinder unbinder;
    RecyclerView recyclerView;
    CustomEasyRefreshLayout refreshLayout;
    ConstraintLayout contentLayout;
    /**
     * Set true only by load-more; the response observer reads it to choose between finishing a
     * refresh and finishing a load-more.
     */
    boolean loadingMore = false;

    int pageSize = 20;
    /**
     * Reset to 0 on every refresh, overwritten with the size of each successful response, and
     * raised by 20 on load-more before being passed to the query.
     */
    int offset = 0;
    LivePopularAdapter adapter;
    ArrayList<MultiItemEntity> dataList;
    RepeatTimer countDownTimer;
    /**
     * Holds the time left from the latest countdown tick.
     */
    long countDownSeconds;
    /**
     * Last value passed to setUserVisibleHint; onResume and onParentHiddenChanged restart the
     * timer only when it is true.
     */
    boolean userVisible;
    private ServerLoadingViewAnimator loadingAnimator;
    private AdBannerView adBannerView;

    private Disposable subscription;
    private View teenagerNotifyView;

    public static LivePopularFragment newInstance() {
        return new LivePopularFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_main, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The view model must exist before observeHotLives registers on it, and initViews must run
        // before updateVisibility, which uses the notice view and loading animator that initViews
        // finds.
        initViewModel();
        initViews();
        observeHotLives();
        final LivePopularFragment mFragment = this;

        // Listens for teenager mode changes on the event bus taken from component 3; the
        // disposable is kept so onDestroyView can stop delivery once the views are gone.
        subscription = ComMgrImpl.getInstance().getComponentById(
                3,
                EventBus.class
        ).subscribe(TeenagerModeState.class, (event) -> {
            mFragment.onTeenagerModeChanged(event);
        }, true);

        // Passes false so the first show only sets visibility, because initViews has already
        // posted the first page load.
        updateVisibility(TeenagerModeCore.INSTANCE.isTeenagerModeOpen(), false);
        return rootView;
    }

    /**
     * Handles a change of the teenager mode state.
     */
    private void onTeenagerModeChanged(TeenagerModeState teenagerModeStateChangeEvent) throws Exception {
        Logger.info(TAG, "on teenagerModeStateChangeEvent newState = %s", teenagerModeStateChangeEvent.getEnabled());
        // Events pass true, so turning the mode off also triggers a refresh.
        updateVisibility(teenagerModeStateChangeEvent.getEnabled(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.error(TAG, "onResume");
        // The timer restarts only if this page is the visible one and the timer is not already
        // running, so resuming behind another tab leaves it stopped.
        if (userVisible) {
            if (countDownTimer != null && !countDownTimer.isRunning()) {
                countDownTimer.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.error(TAG, "onPause");
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        Logger.debug(TAG, "setUserVisibleHint status = %s", isVisibleToUser);
        if (userVisible) {
            if (countDownTimer != null && !countDownTimer.isRunning()) {
                countDownTimer.start();
            }
        } else {
            if (countDownTimer != null) {
                countDownTimer.stop();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Banner flipping is stopped before the view is torn down; the subscription is disposed
        // and cleared so later teenager events do not reach unbound views.
        if (adBannerView != null) {
            adBannerView.stopFlipping();
        }
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    /**
     * Hiding stops the timer; showing restarts it only if this page is also the one visible to the
     * user.
     */
    public void onParentHiddenChanged(boolean hidden) {
        Logger.debug(TAG, "onParentHiddenChanged status = %s", hidden);
        if (hidden) {
            if (countDownTimer != null) {
                countDownTimer.stop();
            }
        } else {
            if (userVisible) {
                if (countDownTimer != null && !countDownTimer.isRunning()) {
                    countDownTimer.start();
                }
            }
        }
    }

    public void startRefreshing() {
        // Drives the refresh header of the parent EasyRefreshLayout through its private methods
        Class cls = refreshLayout.getClass().getSuperclass();
        try {
            Method method = cls.getDeclaredMethod("changeState", State.class);
            method.setAccessible(true);
            // Switching to REFRESHING and moving the spinner down 70dp shows the header as if the
            // user had pulled.
            method.invoke(refreshLayout, State.REFRESHING);
            Method method1 = cls.getDeclaredMethod("moveSpinner", float.class);
            method1.setAccessible(true);
            // This local offset is the spinner distance in pixels and shadows the paging field of
            // the same name.
            float offset = ScreenUtils.dpToPx(getActivity(), 70.0F);
            method1.invoke(refreshLayout, offset);
        } catch (Exception e) {
            Logger.info(this, e);
        }
        // A refresh always starts over: load-more is cleared, offset is zeroed and the request
        // passes pageSize.
        loadingMore = false;
        offset = 0;
        loadPage(pageSize);
    }

    RepeatTimer.TickListener countDownListener = new RepeatTimer.TickListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onTick(int timeLeft) {
            countDownSeconds = timeLeft;
        }

        @Override
        public void onFinish() {
            // 倒数完成，刷新接口
            Logger.debug(TAG, "refresh count down finish");
            // startRefreshing ends in loadPage, which restarts the countdown, so timed refreshes
            // repeat for as long as the timer is not stopped.
            startRefreshing();

        }
    };

    private void startCountDown() {
        // The timer is created once, with 300 and 1000L, and then reused; reset before start makes
        // every load restart the countdown from the beginning.
        if (countDownTimer == null) {
            countDownTimer = new RepeatTimer(300, 1000L);
            countDownTimer.setListener(countDownListener);
        }
        countDownTimer.reset();
        countDownTimer.start();
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(HotLiveViewModel.class);
    }

    private void loadPage(int offset) {
        // Every load path comes here, so each request, including load-more, also restarts the
        // refresh countdown.
        viewModel.queryHotLive(offset);
        startCountDown();
    }

    //初始化页面视图
    private void initViews() {
        dataList = new ArrayList<>();
        // The adapter starts with this empty list; later responses replace it through setNewData.
        adapter = new LivePopularAdapter(dataList);

        loadingAnimator = rootView.findViewById(R.id.loading_animator);
        // Retry after a failure behaves like a refresh from the first page.
        loadingAnimator.setRetryClickListener(new ServerLoadingViewAnimator.RetryClickListener() {
            @Override
            public void onRetry() {
                loadingMore = false;
                offset = 0;
                loadPage(pageSize);
            }
        });
        loadingAnimator.showLoadingPage();

        // The loading animator inflates the content layout around the adapter, and the refresh
        // layout and recycler view are looked up inside it, so those lookups must follow this
        // call.
        contentLayout = (ConstraintLayout) loadingAnimator.showWithRecyclerAdapter(R.layout.layout_live_main, adapter, getString(R.string.loading_empty_content));
        refreshLayout = contentLayout.findViewById(R.id.easylayout);
        recyclerView = refreshLayout.findViewById(R.id.rv_live);

        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Room cells take one of the two spans, so rooms sit two per row; any other row
                // type, such as the tab header or the ad banner header, spans the full width.
                if (adapter.getItemViewType(position) != LiveRoomItem.TYPE_LIVE_ROOM) {
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        SpaceItemDecoration spaceDecoration = new SpaceItemDecoration(2, ScreenUtils.dpToPx(4), 0);
        recyclerView.addItemDecoration(spaceDecoration);
        recyclerView.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                offset = 0;
                loadingMore = false;
                loadPage(pageSize);
            }

            @Override
            public void onLoadMore() {
                loadingMore = true;
                // Adds 20 to the offset last set from the response size; for example, a 20-room
                // response leaves offset at 20, and the next load-more queries with 40.
                offset += 20;
                loadPage(offset);
            }
        });

        initAdBanner();
        teenagerNotifyView = rootView.findViewById(R.id.v_teenager_mode_notify);
        rootView.findViewById(R.id.v_teenager_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openTeenagerModeClose(getActivity());
            }
        });
        // Posting runs the first load from the message queue after view setup instead of inside
        // onCreateView.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadPage(pageSize);
            }
        });
    }

    private void initAdBanner() {
        adBannerView = new AdBannerView(getActivity());
        // The banner height is a third of the screen width, so a 1080px-wide screen gives 360px;
        // the banner is added as a header only when a response carries ad data.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth((Context) getActivity()) / 3);
        adBannerView.setLayoutParams(layoutParams);
        adBannerView.setType("LiveMainPageFragment");
    }

    private void observeHotLives() {
        viewModel.getHotLiveResult().observe(getViewLifecycleOwner(), new Observer<HotLiveData>() {
            @Override
            public void onChanged(HotLiveData hotLiveData) {
                handleHotLives(hotLiveData);
            }

            public void handleHotLives(HotLiveData hotLiveData) {
                // A missing list or a failed flag ends whichever of refresh or load-more is
                // running and shows the failure page; offset and the current items stay as they
                // were.
                if (hotLiveData.liveHots == null || !hotLiveData.dataSuccess) {
                    if (refreshLayout.isRefreshing())
                        refreshLayout.refreshComplete();
                    if (refreshLayout.isLoading())
                        refreshLayout.loadMoreComplete();
                    loadingAnimator.showFail();
                } else {
                    // Stores the returned count, to which load-more adds 20.
                    offset = hotLiveData.liveHots.size();
                    // A refresh builds the tab item as selected so its header shows, and a
                    // load-more builds it unselected, hiding the header. In both cases the new
                    // items replace what the adapter held.
                    if (!loadingMore) {
                        refreshLayout.refreshComplete();
                        adapter.setNewData(buildItems(hotLiveData, true));
                        // expandAll inserts each tab item's rooms after it as their own rows;
                        // without it, only the header would be listed.
                        adapter.expandAll();
                    } else {
                        refreshLayout.loadMoreComplete();
                        adapter.setNewData(buildItems(hotLiveData, false));
                        adapter.expandAll();
                    }
                    adapter.notifyDataSetChanged();
                    // The banner is updated on every successful response and left alone on
                    // failures.
                    updateAdBanner(hotLiveData.adBannerData);
                }
            }
        });
    }

    /**
     * Wraps at most one list, so the result holds at most one tab item, with group index 0. Each
     * room records its group and position, so the third room becomes LiveRoomItem(0, 2, bean). An
     * empty list still yields a tab item with no rooms.
     */
    private ArrayList<MultiItemEntity> buildItems(HotLiveData hotLiveData, boolean liveSelect) {
        List<List<BaseLiveBean>> datas = new ArrayList<>();
        if(hotLiveData.liveHots!=null)
            datas.add(hotLiveData.liveHots);
        ArrayList<MultiItemEntity> items = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            LiveTabItem liveTabItem = new LiveTabItem(i, liveSelect);
            for (int j = 0; j < datas.get(i).size(); j++) {
                LiveRoomItem liveRoomItem = new LiveRoomItem(i, j, datas.get(i).get(j));
                liveTabItem.addSubItem(liveRoomItem);
            }
            items.add(liveTabItem);
        }
        return items;
    }

    private void updateAdBanner(List<AdBannerData> adData) {
        if (!CollectionUtils.isEmpty(adData)) {
            adBannerView.setAdData(adData);
            // The header count check keeps the banner from being added twice; it is removed again
            // when a response has no ad data.
            if (adapter.getHeaderLayoutCount() == 0)
                adapter.addHeaderView(adBannerView);
        } else if (adapter.getHeaderLayoutCount() > 0) {
            adapter.removeHeaderView(adBannerView);
        }
    }

    /**
     * @param teenagerModeOpen true when teenager mode is on
     */
    private void updateVisibility(boolean teenagerModeOpen, boolean isEventNotify) {
        // With teenager mode on, the notice shows and the whole loading and list area is hidden;
        // with it off, the reverse.
        teenagerNotifyView.setVisibility(teenagerModeOpen ? View.VISIBLE : View.GONE);
        loadingAnimator.setVisibility(teenagerModeOpen ? View.GONE : View.VISIBLE);
        // only refresh when notified by an event, not on the first show
        if (!teenagerModeOpen && isEventNotify) {
            // The refresh is posted, so it runs after the visibility change rather than inside the
            // event callback.
            loadingAnimator.post(new Runnable() {
                @Override
                public void run() {
                    startRefreshing();
                }
            });
        }
    }
}
