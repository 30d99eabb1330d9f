/*
 * Shows the live home page: a two-column grid of sections and room tiles, an optional ad banner
 * header, pull-to-refresh, and loading, failure and empty states. Data flows from loadData or a
 * refresh or retry into viewModel.loadBabyLive, back through the observed LiveData into
 * handleBabyLiveData, then through buildItems into the adapter. The first automatic load runs
 * once, from onCreateView or setUserVisibleHint, whichever sees the fragment visible first with a
 * view model in place. onCreateView must create the view model before it observes data or loads.
 */
package com.yy.a.velrilor.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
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
import com.yy.a.velrilor.basesdk.commbean.AdBannerData;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.main.adapter.LiveMainAdapter;
import com.yy.a.velrilor.main.viewmodel.LiveMainViewModel;
import com.yy.a.velrilor.main.live.decoration.SpaceItemDecoration;
import com.yy.a.velrilor.main.item.LiveRoomItem;
import com.yy.a.velrilor.main.item.LiveTabItem;
import com.yy.a.velrilor.pk.live.httpApi.Response.BabyLiveData;
import com.yy.a.velrilor.pk.live.httpApi.Response.BaseLiveBean;
import com.yy.a.velrilor.widget.AdBannerView;
import com.yy.a.velrilor.widget.CustomEasyRefreshLayout;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;

import java.util.ArrayList;
import java.util.List;

public class LiveMainFragment extends BaseFragment<LiveMainViewModel> {

    private AdBannerView adBannerView;

    View rootView;

    Unbinder unbinder;

    RecyclerView recyclerView;

    CustomEasyRefreshLayout refreshLayout;

    ConstraintLayout contentLayout;

    LiveMainAdapter adapter;

    ArrayList<MultiItemEntity> items;

    private ServerLoadingViewAnimator loadingAnimator;

    /**
     * Guards the single automatic first load shared by onCreateView and setUserVisibleHint;
     * refresh and retry call the view model directly and ignore it.
     */
    boolean firstLoad = true;

    public static LiveMainFragment newInstance() {
        return new LiveMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                               ViewGroup container,
                               Bundle
                                       savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_main, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The view model must exist before observeData and loadData use it.
        initViewModel();
        initRecyclerView();
        observeData();
        // Covers the case where the fragment was already visible before its view existed;
        // setUserVisibleHint skipped the load then because viewModel was still null.
        if (getUserVisibleHint() && firstLoad) {
            firstLoad = false;
            loadData();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, while viewModel is null; the load is then left
        // to onCreateView, because firstLoad stays true.
        if (isVisibleToUser && firstLoad && viewModel != null) {
            firstLoad = false;
            loadData();
        }
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(LiveMainViewModel.class);
    }

    private void initRecyclerView() {
        // The adapter starts on this empty list; later loads replace its data through setNewData.
        items = new ArrayList<>();
        adapter = new LiveMainAdapter(items);
        loadingAnimator = rootView.findViewById(R.id.loading_animator);
        loadingAnimator.setRetryClickListener(new ServerLoadingViewAnimator.RetryClickListener() {
            @Override
            public void onRetry() {
                viewModel.loadBabyLive();
            }
        });
        // Inflates layout_live_main inside the loading animator and returns its root, which must
        // be a ConstraintLayout; the refresh layout and recycler are looked up inside it.
        contentLayout = (ConstraintLayout) loadingAnimator.showWithRecyclerAdapter(R.layout.layout_live_main, adapter,getString(R.string.loading_empty_content));
        refreshLayout = contentLayout.findViewById(R.id.easylayout);
        recyclerView = refreshLayout.findViewById(R.id.rv_live);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                // A banner header added by showBanner returns the adapter's header type, which
                // falls to default and spans both columns. Type 0 headers also take the full row,
                // and type 1 tiles take one column each, so tiles sit two per row.
                int type = adapter.getItemViewType(pos);
                // room items take one column, everything else spans the whole row
                switch (type) {
                    case 0:
                        return gridLayoutManager.getSpanCount();
                    case 1:
                        return 1;
                    default:
                        return gridLayoutManager.getSpanCount();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2, ScreenUtils.dpToPx(4), 0));
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.notifyDataSetChanged();

        // A pull-down refresh reloads all data; onLoadMore stays empty because load-more is turned
        // off just below.
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshing() {
                viewModel.loadBabyLive();
            }
        });
        refreshLayout.setLoadMoreModel(LoadModel.NONE);
        initBanner();
    }
    
    private void initBanner() {
        // The banner view is built once and stays detached until showBanner adds it as a header
        // for a non-empty ad list.
        adBannerView = new AdBannerView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getScreenWidth((Context) getActivity()) / 3);
        adBannerView.setLayoutParams(params);
        adBannerView.setType("LiveMainPageFragment");
    }

    private void observeData() {
        // Observed with the view lifecycle owner, so updates stop after the view is destroyed; the
        // raw Observer casts each value to BabyLiveData.
        viewModel.getBabyLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                handleBabyLiveData((BabyLiveData) data);
            }

            public void handleBabyLiveData(@Nullable BabyLiveData data) {
                if (data != null) {
                    // If both lists failed, only the failure view is shown.
                    if (!data.babyLivePupularSuccess && !data.babyLiveTrickSuccess) {
                        loadingAnimator.showFail();
                        return;
                    } else if (data.babyLivePupular == null || data.babyLiveTrick == null) {
                        loadingAnimator.showNoContent();
                        refreshLayout.refreshComplete();
                        return;
                    } else {
                        refreshLayout.refreshComplete();
                        adapter.setNewData(buildItems(data));
                        // buildItems adds only the tab items, with rooms as their sub-items, so
                        // expandAll is what puts the room tiles into the visible list under each
                        // header.
                        adapter.expandAll();
                        adapter.notifyDataSetChanged();
                        showBanner(data.adBannerData);
                    }
                } else {
                    loadingAnimator.showFail();
                }
            }
        });
    }

    public void loadData() {
        viewModel.loadBabyLive();
    }

    /**
     * Only non-empty lists become sections, so a section's index is its position among the
     * non-empty lists. Example: with popular empty and trick holding 3 rooms, trick becomes
     * section 0 with rooms (0,0), (0,1) and (0,2).
     */
    private ArrayList<MultiItemEntity> buildItems(BabyLiveData data) {
        List<List<? extends BaseLiveBean>> liveModuleListData = new ArrayList<>();
        if (data.babyLivePupular != null && data.babyLivePupular.size() > 0) {
            liveModuleListData.add(data.babyLivePupular);
        }
        if (data.babyLiveTrick != null && data.babyLiveTrick.size() > 0) {
            liveModuleListData.add(data.babyLiveTrick);
        }

        ArrayList<MultiItemEntity> items = new ArrayList<>();
        for (int i = 0; i < liveModuleListData.size(); i++) {
            LiveTabItem tabItem = new LiveTabItem(i, true);
            for (int j = 0; j < liveModuleListData.get(i).size(); j++) {
                LiveRoomItem liveRoomItem = new LiveRoomItem(i, j, liveModuleListData.get(i).get(j));
                tabItem.addSubItem(liveRoomItem);
            }
            items.add(tabItem);
        }
        return items;
    }
    
    /**
     * The same adBannerView instance is reused on every load, and the getHeaderLayoutCount() checks
     * guard its add and
     * remove so repeated loads stay consistent. An empty or null list takes the banner out.
     */
    private void showBanner(List<AdBannerData> list) {
        if (!CollectionUtils.isEmpty(list)) {
            adBannerView.setAdData(list);
            if (adapter.getHeaderLayoutCount() == 0) {
                adapter.addHeaderView(adBannerView);
            }
        } else {
            if (adapter.getHeaderLayoutCount() > 0) {
                adapter.removeHeaderView(adBannerView);
            }
        }
    }

    /**
     * Flipping is stopped before the parent teardown runs. unbinder is null if onCreateView() never
     * ran.
     */
    @Override
    public void onDestroyView() {
        if (adBannerView != null) {
            adBannerView.stopFlipping();
        }
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
