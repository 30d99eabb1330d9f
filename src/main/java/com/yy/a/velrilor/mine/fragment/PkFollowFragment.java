/*
 * Lists followed PK anchors with pull-to-refresh. Tapping an anchor opens its channel unless its
 * status is 1, and a long press asks for confirmation before changing its follow state.
 * observeData creates a PkViewModel and observes three LiveData streams, and each one replaces the
 * adapter items: team lists merged and sorted by mergeSorted, match results with status 1, and
 * gift events with status 0. Whichever stream emits last decides what the list shows. The initial
 * load, pull-to-refresh and retry all call stopPk, and only the team stream ends the refresh
 * spinner.
 */
package com.yy.a.velrilor.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ajguan.library.EasyRefreshLayout;
import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.basesdk.mimi.event.LiveEvent;
import com.yy.a.velrilor.basesdk.pk.event.PkResultEvent2;
import com.yy.a.velrilor.basesdk.pk.event.AnchorListEvent;
import com.yy.app.velrilor.basesdk.pk.bean.AnchorId;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.mine.adapter.PkFollowAdapter;
import com.yy.a.velrilor.mine.viewmodel.PkViewModel;
import com.yy.velrilor.utils.DialogControl;
import com.yy.a.velrilor.widget.CustomEasyRefreshLayout;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PkFollowFragment extends BaseFragment<PkViewModel> implements ServerLoadingViewAnimator.RetryClickListener {
    private ListView listView;
    private PkFollowAdapter adapter;
    private CustomEasyRefreshLayout refreshLayout;
    private ServerLoadingViewAnimator loadingAnimator;
    private DefaultConfirmDialog confirmDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.layout_loading_animator, container, false);
        loadingAnimator = root.findViewById(R.id.loading_animator);
        loadingAnimator.setRetryClickListener(this);
        adapter = new PkFollowAdapter(getContext());
        refreshLayout = (CustomEasyRefreshLayout) loadingAnimator.showWithAdapter(R.layout.item_follow_list_layout,
                adapter, getString(R.string.nocontent));
        listView = refreshLayout.findViewById(R.id.rcv_follow);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnchorId anchor = (AnchorId) parent.getItemAtPosition(position);
                if (anchor == null) {
                    return;
                }

                // Status 1 blocks entry and shows the not-online toast instead of opening the
                // channel.
                if (anchor.status == 1) {
                    Toast.makeText(getContext(), getResources().getString(R.string.pk_anchor_not_online), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Opens the channel by topSid and subSid with the pk-follow entry tag.
                ChannelNavigator.openChannel(getContext(), anchor.topSid, anchor.subSid, "enter_pk_channel_from_pk_follow");
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showCancelPkFollowDialog(parent, position);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                viewModel.stopPk();
            }

            @Override
            public void onLoadMore() {

            }
        });
        observeData();
        return root;
    }

    private void showCancelPkFollowDialog(final AdapterView<?> adapterView, final int position) {
        DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.setMessage(R.string.confirm_cancel_follow_anchor);
        builder.setOnConfirmListener(new DefaultConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                AnchorId anchor = (AnchorId) adapterView.getItemAtPosition(position);
                if (anchor != null) {
                    // followState 0 leads to inviteMember with 1, and any other value leads to
                    // sendGift with 0. Neither call edits the list here; changes arrive through
                    // the observed LiveData streams.
                    if (anchor.followState == 0) {
                        viewModel.inviteMember(anchor.uid, 1);
                    } else {
                        viewModel.sendGift(anchor.uid, 0);
                    }

                }
                // The dialog closes whether or not an anchor was found at that position.
                confirmDialog.dismiss();
            }
        });
        confirmDialog = builder.build(DefaultConfirmDialog.class);
        DialogControl.INSTANCE.show(confirmDialog);
    }

    private void observeData() {
        viewModel = createViewModel();
        viewModel.getTeamLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object anchors) {
                handleAnchors((AnchorListEvent) anchors);
            }

            private void handleAnchors(@Nullable AnchorListEvent anchorEvents) {
                if (anchorEvents != null) {
                    // Both team lists are combined into one sorted list, and refreshComplete is
                    // called only for a non-null event.
                    adapter.setItems(mergeSorted(anchorEvents.getTeamOneMembers(), anchorEvents.getTeamTwoMembers()));
                    refreshLayout.refreshComplete();
                }
            }
        });
        viewModel.getMatchLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handlePkResult((PkResultEvent2) o);
            }

            private void handlePkResult(@Nullable PkResultEvent2 pkResult) {
                // Only results with status 1 replace the list; any other status is ignored.
                if (pkResult != null && pkResult.status == 1) {
                    adapter.setItems(pkResult.list);
                }
            }
        });

        viewModel.getGiftLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleLiveEvent((LiveEvent) o);
            }

            private void handleLiveEvent(@Nullable LiveEvent liveEvent) {
                if (liveEvent != null) {
                    // Only events with status 0 replace the list.
                    if (liveEvent.status == 0) {
                        adapter.setItems(liveEvent.list);
                    }
                }
            }
        });
        // Starts the initial load through the same call used by refresh and retry.
        viewModel.stopPk();
    }

    private List<AnchorId> mergeSorted(List<AnchorId> firstList, List<AnchorId> secondList) {
        // Builds a new list, first list then second, skipping null inputs, so the caller's lists
        // are not reordered by the sort below.
        List<AnchorId> anchors = new ArrayList<>();
        if (firstList != null) {
            anchors.addAll(firstList);
        }
        if (secondList != null) {
            anchors.addAll(secondList);
        }
        // If sorting throws, for example on a null element reaching the comparator, the error is
        // logged and the combined list is returned with no guaranteed order.
        try {
            // anchors with status 0 come first, then by uid
            Collections.sort(anchors, new Comparator<AnchorId>() {
                @Override
                public int compare(AnchorId o1, AnchorId o2) {
                    // Example: inputs (status 2, uid 5), (status 0, uid 9), (status 0, uid 4) and
                    // (status 1, uid 1) sort to uids 4, 9, 1, 5. The status-0 anchors lead in uid
                    // order, and the rest follow in uid order whatever their status values.
                    if (o1.status == 0) {
                        if (o2.status != o1.status) {
                            return -1;
                        } else {
                            // Long.compare orders by uid without the overflow that subtracting two
                            // longs could cause.
                            return Long.compare(o1.uid, o2.uid);
                        }
                    } else {
                        if (o2.status == 0) {
                            return 1;
                        } else {
                            return Long.compare(o1.uid, o2.uid);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(this, e);
        }
        return anchors;
    }

    @Override
    public void onRetry() {
        // Retry reloads through stopPk, like pull-to-refresh.
        viewModel.stopPk();
    }

    private PkViewModel createViewModel() {
        // The model is scoped to this fragment, so it survives configuration changes.
        return ViewModelProviders.of(this).get(PkViewModel.class);
    }
}
