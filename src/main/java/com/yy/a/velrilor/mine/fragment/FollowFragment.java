/*
 * Shows the followed-anchor list inside a loading animator with pull-to-refresh, opens a detail
 * page on tap and offers unfollow on long press. onCreateView builds the views and wires the
 * click, long-click and refresh listeners. It then calls observeData, which creates the
 * FollowViewModel, subscribes to its follow LiveData and starts the first load. Pull-to-refresh,
 * the retry button and the initial load all go through refreshFollows, and each emission replaces
 * the adapter items and ends the refresh spinner. Unfollowing calls setFollow with false and
 * removes the row from the adapter only after the callback reports success.
 */
package com.yy.a.velrilor.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ajguan.library.EasyRefreshLayout;
import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.app.velrilor.basesdk.pk.bean.FollowBean;
import com.yy.a.velrilor.basesdk.pk.event.MyFollowEvent;
import com.yy.a.velrilor.ent.live.bean.Follow;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.mine.adapter.AnchorAdapter;
import com.yy.a.velrilor.mine.viewmodel.FollowViewModel;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.CustomEasyRefreshLayout;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

public class FollowFragment extends BaseFragment<FollowViewModel> implements ServerLoadingViewAnimator.RetryClickListener {
    private AnchorAdapter adapter;
    /**
     * Holds the most recently built confirmation dialog. The confirm callback reads this field
     * when it runs, so it dismisses whichever dialog was built last.
     */
    DefaultConfirmDialog confirmDialog;
    private ListView listView;
    private CustomEasyRefreshLayout refreshLayout;
    private ServerLoadingViewAnimator loadingAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root is the loading animator layout. The list and the refresh layout come from the
        // view that showWithAdapter returns, not from this root.
        View root = inflater.inflate(R.layout.layout_loading_animator, container, false);
        loadingAnimator = root.findViewById(R.id.loading_animator);
        loadingAnimator.setRetryClickListener(this);
        adapter = new AnchorAdapter(getContext());
        // showWithAdapter inflates the follow list layout with the adapter and the no-content
        // text, and its return value is cast to CustomEasyRefreshLayout.
        refreshLayout = (CustomEasyRefreshLayout) loadingAnimator.showWithAdapter(R.layout.item_follow_list_layout, adapter, getString(R.string.nocontent));
        listView = refreshLayout.findViewById(R.id.rcv_follow);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back through the adapter view, so the position maps to a
                // FollowBean; a null item opens nothing.
                FollowBean follow = (FollowBean) parent.getItemAtPosition(position);
                if (follow != null) {
                    ActivityNavigator.openDetail(getContext(), follow.liveUid);
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showCancelFollowDialog(parent, position);

                // Returning true consumes the long press, so the ordinary item click does not also
                // fire.
                return true;
            }
        });
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                // Pull-to-refresh reloads the whole list. onLoadMore is empty, so this list has no
                // paging.
                viewModel.refreshFollows();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // viewModel is assigned inside observeData, so the refresh and dialog callbacks above
        // depend on this call having run.
        observeData();
        return root;
    }

    private void observeData() {
        viewModel = createViewModel();
        // Observing with the view lifecycle owner detaches the observer when the view is
        // destroyed, so re-created views do not stack observers.
        viewModel.getFollowLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleFollows((MyFollowEvent) o);
            }

            private void handleFollows(@Nullable MyFollowEvent follows) {
                // Each event replaces the whole adapter content with its list, then stops the
                // refresh spinner whether or not a pull started it.
                adapter.setItems(follows.list);
                refreshLayout.refreshComplete();

            }
        });
        // Starts the initial load; the result arrives through the observer registered above.
        viewModel.refreshFollows();
    }

    private void showCancelFollowDialog(final AdapterView<?> adapterView, final int position) {
        DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.setMessage(R.string.confirm_cancel_follow_anchor);
        builder.setOnConfirmListener(new DefaultConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The item is looked up again when the user confirms, at the position captured on
                // long press.
                FollowBean follow = (FollowBean) adapterView.getItemAtPosition(position);
                if (follow != null) {
                    // Passing false requests an unfollow. The row is removed locally only on
                    // success, by the uid read before the request.
                    viewModel.setFollow(follow.liveUid, false, new ErrorAwareCallback<Follow>() {
                        @Override
                        public void onSuccess(Follow follows) {
                            adapter.removeByUid(follow.liveUid);
                        }

                        @Override
                        public void onError(int code, String message) {
                            ToastUtil.showLongToastRes(getActivity(), R.string.fail_to_unfollow);
                        }
                    });
                }
                // The dialog closes whether or not an item was found at that position.
                confirmDialog.dismiss();
            }
        });
        confirmDialog = builder.build(DefaultConfirmDialog.class);
        DialogControl.INSTANCE.show(confirmDialog);
    }

    private FollowViewModel createViewModel() {
        // ViewModelProviders scopes the model to this fragment, so the same instance survives
        // configuration changes.
        return ViewModelProviders.of(this).get(FollowViewModel.class);
    }

    @Override
    public void onRetry() {
        // The retry button on the fail page reloads through the same path as pull-to-refresh.
        viewModel.refreshFollows();
    }
}
