/*
 * Shows a three-column grid of live entries, with an optional ad banner header, backed by an
 * EntertainmentViewModel. onCreateView builds the loading animator, which wraps the recycler in a
 * pull-to-refresh layout, and then subscribes to two view-model streams. Data emissions switch to
 * the content page, add, update or remove the banner header, drop entries without a thumbnail and
 * replace the adapter's data. Error emissions end any refresh, show the failure page and toast a
 * server error. A load starts the first time the fragment becomes visible to the user, on
 * pull-to-refresh, and on retry from the failure page; each of these calls
 * viewModel.loadLiveData().
 */
package com.yy.a.velrilor.ent.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.basesdk.commbean.LiveBean;
import com.yy.a.velrilor.ent.adapter.LiveItemAdapter;
import com.yy.a.velrilor.ent.live.bean.EntertainmentLiveData;
import com.yy.a.velrilor.ent.viewmodel.EntertainmentViewModel;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.AdBannerView;
import com.yy.a.velrilor.widget.CustomEasyRefreshLayout;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;

import java.util.Iterator;
import java.util.List;

public class DiscoverFragment extends BaseFragment<EntertainmentViewModel>
    implements ServerLoadingViewAnimator.RetryClickListener {

  private CustomEasyRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private LiveItemAdapter adapter;
  private ServerLoadingViewAnimator loadingAnimator;
  private AdBannerView adBannerView;
  /**
   * Cleared on the first visible hint, so later visibility changes do not trigger another load.
   */
  boolean firstLoad = true;

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.layout_loading_animator_discover, container, false);
    loadingAnimator = view.findViewById(R.id.loading_animator);
    loadingAnimator.setRetryClickListener(this);
    adapter = new LiveItemAdapter(R.layout.layout_main_page_cell_discover);
    // The animator inflates the list layout around the adapter and returns its root, which is cast
    // to the refresh layout; the recycler is then looked up inside that root.
    refreshLayout =
        (CustomEasyRefreshLayout)
            loadingAnimator.showWithRecyclerAdapter(
                R.layout.item_entertainment_list_layout,
                adapter,
                getString(R.string.loading_empty_content));

    recyclerView = refreshLayout.findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    // Load-more is switched off, so only pull-to-refresh reaches the event below.
    refreshLayout.setLoadMoreModel(LoadModel.NONE);
    // onRefreshing() reloads the live data on pull-to-refresh; onLoadMore() does nothing.
    refreshLayout.addEasyEvent(
        new EasyRefreshLayout.EasyEvent() {
          @Override
          public void onRefreshing() {
            viewModel.loadLiveData();
          }

          @Override
          public void onLoadMore() {}
        });
    recyclerView.setAdapter(adapter);

    // Must run after loadingAnimator, adapter and refreshLayout are assigned, because both
    // observers use them.
    bindViewModel();
    return view;
  }

  @Override
  public void setUserVisibleHint(boolean isUserVisible) {
    super.setUserVisibleHint(isUserVisible);
    if (isUserVisible && firstLoad) {
      firstLoad = false;
      loadData();
    }
  }

  private void bindViewModel() {
    // The view model is assigned here, so loadData() depends on onCreateView having already run.
    viewModel = createViewModel();
    viewModel
        .getLiveData()
        .observe(
            getViewLifecycleOwner(),
            new Observer() {
              @Override
              public void onChanged(Object data) {
                handleData((EntertainmentLiveData) data);
              }

              public void handleData(EntertainmentLiveData data) {
                loadingAnimator.showContentPage();
                if (!CollectionUtils.isEmpty(data.getAdBannerData())) {
                  // The header is added only once: getAdBannerView() creates the view and stores
                  // it in the field, which is why the next line can use adBannerView directly.
                  if (adBannerView == null) {
                    adapter.addHeaderView(getAdBannerView());
                  }
                  adBannerView.setAdData(data.getAdBannerData());
                } else {
                  // With no banner data, the header is removed and the field is reset, so a later
                  // non-empty emission builds and adds a fresh banner.
                  if (adBannerView != null) {
                    adapter.removeHeaderView(adBannerView);
                    adBannerView = null;
                  }
                }
                // Filters the emitted list in place, so the adapter receives the same list object
                // without the dropped entries.
                removeEmptyItems(data.getPageData());
                adapter.setNewData(data.getPageData());
                // Ends the pull-to-refresh spinner after every successful emission, including ones
                // that were not started by a pull.
                refreshLayout.refreshComplete();
              }
            });

    viewModel
        .getErrorData()
        .observe(
            getViewLifecycleOwner(),
            new Observer() {
              @Override
              public void onChanged(Object isError) {
                handleError((Boolean) isError);
              }

              public void handleError(Boolean isError) {
                // Only a true value is acted on; false emissions change nothing.
                if (isError) {
                  if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                  }
                  loadingAnimator.showFail();
                  ToastUtil.showLongToast(getContext(), getString(R.string.server_error));
                }
              }
            });
  }

  // Drops entries that have no thumbnail.
  private void removeEmptyItems(List<LiveBean> data) {
    if (!CollectionUtils.isEmpty(data)) {
      Iterator<LiveBean> iterator = data.iterator();
      while (iterator.hasNext()) {
        // Uses the iterator's own remove, because removing from the list during iteration would
        // throw a ConcurrentModificationException.
        if (CollectionUtils.isEmpty(iterator.next().thumb)) {
          iterator.remove();
        }
      }
    }
  }

  private EntertainmentViewModel createViewModel() {
    // Scoped to this fragment, so the same view model instance is returned for as long as the
    // fragment's ViewModelStore lives.
    return ViewModelProviders.of(this).get(EntertainmentViewModel.class);
  }

  @Override
  public void onRetry() {
    loadData();
  }

  public void loadData() {
    viewModel.loadLiveData();
  }

  private AdBannerView getAdBannerView() {
    if (adBannerView == null) {
      adBannerView = new AdBannerView(getContext());
      AbsListView.LayoutParams params =
          new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
              ScreenUtils.getScreenWidth(getContext()) / 3);
      adBannerView.setLayoutParams(params);
    }
    return adBannerView;
  }
}
