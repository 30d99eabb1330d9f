/*
 * Shows a two-column list of live entries grouped under headers, with an optional ad banner on
 * top, fed by a LiveViewModel. The first load, pull-to-refresh and the retry button all call
 * startPk on the view model. The pk-state observer then either fills the adapter and banner or
 * shows the failure view and reports an error code. The static pkReported flag allows the
 * live-count tip on the hosting MainPageActivity's action bar to appear once. Until then, onResume
 * and onHiddenChanged keep scheduling a delayed count report and a resetPk call through
 * mainHandler.
 */
package com.yy.a.velrilor.main.live.fragment;

import android.os.Bundle;
import android.os.Handler;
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
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.basesdk.commbean.MainCategoryData;
import com.yy.a.velrilor.basesdk.commbean.MainLiveData;
import com.yy.a.velrilor.basesdk.push.bean.PushMessage;
import com.yy.a.velrilor.basesdk.push.event.PushMessageEvent;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.a.velrilor.main.live.adapter.LiveListAdapter;
import com.yy.a.velrilor.main.live.decoration.SpaceItemDecoration;
import com.yy.a.velrilor.main.live.entity.LiveItem;
import com.yy.a.velrilor.main.live.entity.PkHeaderItem;
import com.yy.a.velrilor.main.live.viewmodel.LiveViewModel;
import com.yy.a.velrilor.pk.live.event.PkMainLive;
import com.yy.a.velrilor.widget.AdBannerView;
import com.yy.a.velrilor.widget.CustomEasyRefreshLayout;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.Collection;

public class LiveMainFragment extends BaseFragment<LiveViewModel> {

    View rootView;
    Unbinder unbinder;
    RecyclerView recyclerView;
    CustomEasyRefreshLayout refreshLayout;

    //刷新后存储的数据list
    ArrayList<MultiItemEntity> items;
    LiveListAdapter adapter;

    ServerLoadingViewAnimator loadingAnimator;
    ConstraintLayout contentLayout;
    /**
     * Cleared by whichever of onCreateView or setUserVisibleHint starts the first load, so that
     * initial fetch runs once per fragment instance.
     */
    boolean needsLoad = true;

    // 广告Banner
    private AdBannerView adBannerView;

    Handler mainHandler;
    /**
     * Posted from onResume with a one-second delay, so scheduleRefresh runs after the page has
     * settled.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            scheduleRefresh();
        }
    };
    /**
     * Posted three seconds after scheduleRefresh, so the count shown is whatever getPkCount holds
     * by then.
     */
    Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            showLiveCount(viewModel.getPkCount());
        }
    };

    public static LiveMainFragment newInstance() {
        return new LiveMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_live_main, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        mainHandler = new Handler();
        initViews();
        observeViewModel();
        // The fragment loads here only if it is already visible; otherwise the first later visible
        // hint triggers the load.
        if (getUserVisibleHint() && needsLoad) {
            needsLoad = false;
            loadData();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // viewModel is still null before onCreateView runs, so an early hint leaves needsLoad set
        // and onCreateView does the load instead.
        if (isVisibleToUser && needsLoad && viewModel != null) {
            needsLoad = false;
            loadData();
        }
    }

    private void initViews() {
        items = new ArrayList<>();
        adapter = new LiveListAdapter(items);

        loadingAnimator = rootView.findViewById(R.id.loading_animator);
        loadingAnimator.setRetryClickListener(new ServerLoadingViewAnimator.RetryClickListener() {
            @Override
            public void onRetry() {
                viewModel.startPk();
            }
        });
        // The animator inflates the content layout around the adapter and returns it, so the
        // refresh layout and list must be looked up inside the returned view.
        contentLayout = (ConstraintLayout) loadingAnimator.showWithRecyclerAdapter(R.layout.layout_live_main, adapter, getString(R.string.loading_empty_content));

        refreshLayout = contentLayout.findViewById(R.id.easylayout);
        recyclerView = refreshLayout.findViewById(R.id.rv_live);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                int viewType = adapter.getItemViewType(i);
                // A view type of 1 takes one of the two spans, so two such items share a row;
                // every other type fills the whole row.
                return viewType != 1 ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2, ScreenUtils.dpToPx(4), 0));
        recyclerView.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                viewModel.startPk();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Only pull-to-refresh is active, which is why onLoadMore is empty.
        refreshLayout.setLoadMoreModel(LoadModel.NONE);
        initAdBanner();
    }

    private void initAdBanner() {
        adBannerView = new AdBannerView(getActivity());
        // The banner height is a third of the screen width, e.g. 360px on a 1080px-wide screen; it
        // is only attached as a header once banner data arrives.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenWidth(getActivity()) / 3
        );
        adBannerView.setLayoutParams(params);
        adBannerView.setType("LiveMainPageFragment");
    }

    private void observeViewModel() {
        // viewModel is assigned here, after initViews has set listeners that call it; those
        // listeners only fire on user action, so the order holds.
        viewModel = createViewModel();
        viewModel.getPkStateData().observe(getViewLifecycleOwner(), new Observer<PkMainLive>() {
            @Override
            public void onChanged(PkMainLive pkLive) {
                // Success needs list data plus either the live or finished flag; missing data or
                // both flags false goes to the failure view.
                if (pkLive.mainLiveData != null && (pkLive.live || pkLive.finished)) {
                    Logger.info("PkLiveMonitor", "success");
                    refreshLayout.refreshComplete();
                    adapter.setNewData(buildCategoryItems(pkLive.mainLiveData));
                    adapter.expandAll();
                    adapter.notifyDataSetChanged();

                    //设置adbanner
                    updateAdBanner(pkLive.mainLiveData);
                    com.yy.a.velrilor.stats2.HiidoReporter.reportPkResult(500L, "0");
                } else {
                    refreshLayout.refreshComplete();
                    loadingAnimator.showFail();
                    // The code is "-" plus one digit per false flag, e.g. selected true, live
                    // false and finished false give "-23".
                    StringBuilder errorCode = new StringBuilder("-");
                    if (!pkLive.selected) {
                        errorCode.append("1");
                    }
                    if (!pkLive.live) {
                        errorCode.append("2");
                    }
                    if (!pkLive.finished) {
                        errorCode.append("3");
                    }
                    String f = errorCode.toString();
                    Logger.info("PkLiveMonitor", "fail errorCode = %s", f);
                    com.yy.a.velrilor.stats2.HiidoReporter.reportPkResult(500L, f);
                }
                // 上报调用主播艺人列表接口返回错误
                if (pkLive.mainLiveData != null) {
                   // This runs whenever data is present, so a flag that is false is still reported
                   // after a successful refresh.
                   reportPkErrors(pkLive);
                }
            }
        });

        viewModel.getPkRoomData().observe(getViewLifecycleOwner(), new Observer<PushMessageEvent>() {
            @Override
            public void onChanged(PushMessageEvent pushMessageEvent) {
                onPushMessage(pushMessageEvent.message);
            }
        });
        viewModel.getPushData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                showLiveCount(integer);
            }
        });
    }

    /**
     * Sends one error event per false flag, each carrying the field (anchor name, cover or tag)
     * that matches that flag.
     */
    private void reportPkErrors(PkMainLive pkLive) {
        if (!pkLive.selected) {
            // 约战PK_banner接口
            Logger.info("PkLiveMonitor", "reportMainLiveError 约战PK_banner接口");
            Property property = new Property();
            property.putString("约战PK_banner接口", pkLive.anchorName);
            HiidoReporter.reportEventWithProperty("yy_pk_main_page_error_event", "约战PK_banner接口", property);
        }
        if (!pkLive.live) {
            // 约战PK_热门接口
            Logger.info("PkLiveMonitor", "reportMainLiveError 约战PK_热门接口");
            Property property = new Property();
            property.putString("约战PK_热门接口", pkLive.cover);
            HiidoReporter.reportEventWithProperty("yy_pk_main_page_error_event", "约战PK_热门接口", property);
        }
        if (!pkLive.finished) {
            // 约战PK_新秀接口
            Logger.info("PkLiveMonitor", "reportMainLiveError 约战PK_新秀接口");
            Property property = new Property();
            property.putString("约战PK_新秀接口", pkLive.tag);
            HiidoReporter.reportEventWithProperty("yy_pk_main_page_error_event", "约战PK_新秀接口", property);
        }
    }

    /**
     * 直播数量提示只显示一次
     */
    public static boolean pkReported;

    /**
     * The flag is set before the zero check, so a count of 0 also uses up the single chance to
     * show the tip. The host activity must be a MainPageActivity for the cast to hold.
     */
    private void showLiveCount(int liveCount) {
        if (!pkReported) {
            pkReported = true;
            if (liveCount == 0) {
                // 没有主播直播，不显示
                return;
            }
            String count = String.valueOf(liveCount);
            final String text = count;
            ((MainPageActivity) getActivity()).liveActionBar.showTip(text, true);
        }
    }

    private void onPushMessage(PushMessage message) {
        // A push with empty text is ignored; of the rest, only "liveStart" pushes show the
        // sender's nick as a tip.
        if (CollectionUtils.isEmpty((CharSequence) message.message)) {
            return;
        }
        if (message.type.equals("liveStart")) {
            final String msg = message.nick;
            ((MainPageActivity) getActivity()).liveActionBar.showTip(msg, false);
        }
    }

    private LiveViewModel createViewModel() {
        LiveViewModel viewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        return viewModel;
    }

    public void loadData() {
        viewModel.startPk();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume waits one second, then runs scheduleRefresh; with the three-second report
        // delay, the count tip appears about four seconds after resume.
        mainHandler.postDelayed(refreshRunnable, 1000L);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hiding and showing, posting the report and resetting the view model each
        // time until pkReported is set.
        scheduleRefresh();
    }

    /**
     * If this runs again before the earlier post fires, reportRunnable is queued a second time;
     * only the first run can show the tip because of pkReported.
     */
    private void scheduleRefresh() {
        if (!pkReported) {
            mainHandler.postDelayed(reportRunnable, 3000L);
            viewModel.resetPk();
        }
    }

    /**
     * Headers keep the original category index even when empty categories are dropped, e.g.
     * categories with 2, 0 and 1 lives give headers 0 and 2 with 2 and 1 sub items.
     */
    private ArrayList<MultiItemEntity> buildCategoryItems(MainLiveData mainLiveData) {

        ArrayList<MultiItemEntity> list = new ArrayList<>();
        for (int i = 0; i<mainLiveData.getMainCategoryData().size(); i++) {
            PkHeaderItem headerItem = new PkHeaderItem(i);
            MainCategoryData categoryData = mainLiveData.getMainCategoryData().get(i);
            if (categoryData != null && !CollectionUtils.isEmpty((Collection) categoryData.lives)) {
                for (int j = 0; j<categoryData.lives.size(); j++) {
                    LiveItem item = new LiveItem(i,j,mainLiveData.getMainCategoryData().get(i).lives.get(j));
                    headerItem.addSubItem(item);
                }
            }
            if (!CollectionUtils.isEmpty((Collection) headerItem.getSubItems())) {
                list.add(headerItem);
            }
        }
        return list;
    }

    private void updateAdBanner(MainLiveData mainLiveData) {
        if (!CollectionUtils.isEmpty((Collection) mainLiveData.getAdBannerData())) {
            adBannerView.setAdData(mainLiveData.getAdBannerData());
            // The count check keeps repeated refreshes from stacking the banner; when there is no
            // banner data, an existing header is removed.
            if (adapter.getHeaderLayoutCount() == 0) {
                adapter.addHeaderView(adBannerView);
            }
        } else {
            if (adapter.getHeaderLayoutCount() > 0) {
                adapter.removeHeaderView(adBannerView);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Pending runnables are removed first so they cannot touch the view model or activity
        // after the view is gone; banner flipping stops before the base class tears down the view.
        mainHandler.removeCallbacks(refreshRunnable);
        mainHandler.removeCallbacks(reportRunnable);
        // 清理广告Banner
        if (adBannerView != null) {
            adBannerView.stopFlipping();
        }
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
