/*
 * Shows a two-column grid of live entries that reloads its first page on pull-to-refresh, on retry
 * and every five minutes, and appends later pages on load-more. onCreateView runs filter setup,
 * view setup, the observer, then the first load, which needs the viewModel the observer step
 * assigns. Results arrive through one LiveData: a zero offset replaces the list and other offsets
 * append to it. loadOffset carries the next page start from each result to load-more, and
 * refreshTask is the single scheduled reload that refresh, cancelRefresh and onDestroyView cancel
 * or repost.
 */
package com.yy.a.velrilor.mobilelive;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.State;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.basesdk.mobilelive.live.LiveFilterService;
import com.yy.a.velrilor.basesdk.mobilelive.model.LiveListResult;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.a.velrilor.frameworks.utils.thread.ScheduledTaskRunner;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.main.live.decoration.SpaceItemDecoration;
import com.yy.a.velrilor.mobilelive.viewmodel.MobileLiveMainViewModel;
import com.yy.a.velrilor.widget.CustomEasyRefreshLayout;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.velrilor.utils.ToastUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;

public class MobileLiveMainFragment extends BaseFragment<MobileLiveMainViewModel> {

	@BindView(R.id.loading_animator)
	ServerLoadingViewAnimator viewAnimator;
	RecyclerView recyclerView;
	CustomEasyRefreshLayout refreshLayout;
	RelativeLayout contentLayout;

	private LiveMainAdapter adapter;
	/**
	 * Start of the next page for load-more; -1 until the first result sets it to offset plus
	 * count.
	 */
	int loadOffset = -1;
	private UserService accountService;
	private LiveFilterService liveFilterService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_mobile_live_main_layout, container, false);
		ButterKnife.bind(this, rootView);

		checkFilter();
		initViews(rootView);

		// Must run before loadInitialData, because observeViewModel is where viewModel is
		// assigned.
		observeViewModel();
		loadInitialData();

		return rootView;
	}

	private void initViews(View rootView) {

		viewAnimator = rootView.findViewById(R.id.loading_animator);

		adapter = new LiveMainAdapter(R.layout.item_live_main);
		// The animator inflates the list layout around the adapter and returns its root, from
		// which the refresh layout and RecyclerView are then found.
		contentLayout = (RelativeLayout) viewAnimator.showWithRecyclerAdapter(R.layout.fragment_mobile_live_list_layout,
				adapter, getString(R.string.loading_empty_content));
		refreshLayout = contentLayout.findViewById(R.id.easylayout);
		recyclerView = refreshLayout.findViewById(R.id.rv_live);
		GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
		recyclerView.setLayoutManager(manager);
		recyclerView.addItemDecoration(new SpaceItemDecoration(2, DisplayUtils.dp2px(4), 0, 0));
		recyclerView.setAdapter(adapter);

		refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
			@Override
			public void onRefreshing() {
				refresh();
			}

			@Override
			public void onLoadMore() {
				// Requests the page starting at loadOffset; before any result arrives it still
				// holds -1.
				viewModel.requestAudience(loadOffset);
			}
		});

		viewAnimator.showLoadingPage();
		viewAnimator.setRetryClickListener(new ServerLoadingViewAnimator.RetryClickListener() {
			@Override
			public void onRetry() {
				refresh();
			}
		});
	}

	private void checkFilter() {
		// Both services are looked up by numeric id; the filter preference is not written when the
		// filter service is null.
		accountService = ComMgrImpl.getInstance().getComponentById(2, UserService.class);
		liveFilterService = ComMgrImpl.getInstance().getComponentById(105, LiveFilterService.class);

		if (liveFilterService != null && !liveFilterService.hasFilter()) {
			AppPrefs.getInstance(getActivity()).putString2("filter", liveFilterService.getFilter(getActivity()));
		}
	}

	private void observeViewModel() {
		viewModel = createViewModel();
		viewModel.getAudienceLiveData().observe(getViewLifecycleOwner(), new Observer<LiveListResult>() {
			@Override
			public void onChanged(@Nullable LiveListResult result) {
				if (result != null) {
					// Both spinners are stopped since refresh and load-more results come through
					// the same LiveData.
					refreshLayout.refreshComplete();
					refreshLayout.loadMoreComplete();

					// For example a result with offset 20 and count 20 makes the next load-more
					// request offset 40.
					loadOffset = result.offset + result.count;

					// Offset 0 is a first page, so it replaces the data; a null list clears it
					// instead.
					if (result.offset == 0) {
						if (result.liveList != null) {
							adapter.setNewData(result.liveList);
						} else {
							adapter.setNewData(new ArrayList());
						}
					} else {
						if (result.liveList != null) {
							adapter.addData((Collection) result.liveList);
						} else {
							// A later page with no list leaves the data as it is and tells the
							// user there is nothing more.
							ToastUtil.showShortToast(getContext(), getResources().getString(R.string.not_has_more));
						}
					}
				}
			}
		});
	}

	private void loadInitialData() {
		viewModel.refreshAudience();
		ScheduledTaskRunner.getInstance().postDelayed(refreshTask, 0L);
	}

	// Reloads the first page and reschedules itself every five minutes.
	private Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			if (adapter.getData().size() > 0) {
				recyclerView.scrollToPosition(0);
			}
			viewAnimator.showContentPage();
			showRefreshingState();
			viewModel.requestAudience(0);

			ScheduledTaskRunner.getInstance().postDelayed(refreshTask, 5 * 60 * 1000L);
		}
	};

	public void refresh() {
		// Cancelling first keeps a single pending reload, so repeated refreshes do not stack extra
		// five-minute chains.
		ScheduledTaskRunner.getInstance().cancel(refreshTask);
		ScheduledTaskRunner.getInstance().postDelayed(refreshTask, 0L);
	}

	public void cancelRefresh() {
		ScheduledTaskRunner.getInstance().cancel(refreshTask);
	}

	// Shows the pull-to-refresh header through private methods of the refresh layout's parent class.
	private void showRefreshingState() {
		Class<?> clazz = refreshLayout.getClass().getSuperclass();
		try {
			Method method = clazz.getDeclaredMethod("changeState", State.class);
			method.setAccessible(true);
			method.invoke(refreshLayout, State.REFRESHING);

			// After the state is set to REFRESHING, moveSpinner is called with 70 dp converted to
			// pixels.
			Method moveSpinnerMethod = clazz.getDeclaredMethod("moveSpinner", float.class);
			moveSpinnerMethod.setAccessible(true);
			float moveDistance = DisplayUtils.dp2pxFloat(getActivity(), 70f);
			moveSpinnerMethod.invoke(refreshLayout, moveDistance);

		} catch (Exception e) {
			// Any reflection failure is only logged; refreshTask still requests the first page
			// afterwards.
			Logger.error(this, e);
		}
	}

	private MobileLiveMainViewModel createViewModel() {
		return ViewModelProviders.of(this)
				.get(MobileLiveMainViewModel.class);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Stops the repeating reload so it does not run against views that no longer exist.
		ScheduledTaskRunner.getInstance().cancel(refreshTask);
	}
}
