/*
 * Shows the followed-anchor list inside a fragment and opens a live room when an entry is picked.
 * onCreateView finds the views and wires the adapter, then hands off to observeData, which gets
 * the FollowViewModel and watches two LiveData streams. The follow list fills the adapter and
 * resizes the list. The online-status result of a click either enters the anchor's channel or
 * shows a toast. Every click sends the tapped anchor's uid to queryOnlineStatus, so entering a
 * room always takes a round trip through the view model.
 */
package com.yy.a.velrilor.main.live_follow.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.app.velrilor.basesdk.pk.bean.AnchorId;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.a.velrilor.pk.live.httpApi.Response.AnchorStatusData;
import com.yy.a.velrilor.main.live_follow.adapter.LiveFollowAdapter;
import com.yy.a.velrilor.main.live_follow.viewmodel.FollowViewModel;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.hiido.HiidoReporter;

import java.util.List;

public class LiveFollowFragment extends BaseFragment<FollowViewModel> {
    private TextView countView;
    private RecyclerView recyclerView;
    private LiveFollowAdapter adapter;
    private TextView emptyView;
    private LinearLayout progressView;
    private int itemHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Row height in pixels for 70dp. updateFollowCount sizes the list from it, so it must be
        // set before any follow list arrives.
        itemHeight = ScreenUtils.dpToPx(70);
        View view = inflater.inflate(R.layout.layout_live_follow, container, false);
        countView = view.findViewById(R.id.tv_live_follow_count);
        adapter = new LiveFollowAdapter(getContext());
        emptyView = view.findViewById(R.id.tv_empty);
        progressView = view.findViewById(R.id.ll_progress);
        recyclerView = view.findViewById(R.id.rcv_follow);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The listener reads viewModel at click time. viewModel is assigned in observeData below,
        // which runs before the view is returned, so any click already sees it.
        adapter.setOnItemClickListener((view1, position) -> {
            AnchorId anchorId = adapter.items.get(position);
            viewModel.queryOnlineStatus(anchorId.uid + "");
        });


        // setupHint needs emptyView, and observeData needs the adapter and the list views, so both
        // run only after all the findViewById calls.
        setupHint();
        observeData();
        return view;
    }

    private void observeData() {
        viewModel = createViewModel();
        viewModel.getFollowListData().observe(getViewLifecycleOwner(), new Observer<List<AnchorId>>() {
            @Override
            public void onChanged(@Nullable List<AnchorId> anchorIds) {
                updateFollows(anchorIds);
            }

            public void updateFollows(@Nullable List<AnchorId> anchorIds) {
                adapter.setItems(anchorIds);
                // The list's size drives the count text, the empty hint and the list height, so
                // the adapter and the count are always updated together.
                updateFollowCount(anchorIds.size());
            }
        });
        viewModel.getOnlineStatusData().observe(getViewLifecycleOwner(), list -> {
            openLiveRoom(list);
        });
        // Requests the follow list once both observers are in place.
        viewModel.loadFollows();
    }

    private void openLiveRoom(List list) {
        // Only the first status entry is used. A null or empty result, or a null first entry, is
        // treated as the anchor being offline and shows a toast.
        if (list != null && list.size() > 0 && list.get(0) != null) {
            HiidoReporter.reportEvent("broadcastnotice_livelist_enterliveroom");
            AnchorStatusData anchorStatusData = (AnchorStatusData) list.get(0);
            // Enters the channel given by the first entry's sid and ssid, then asks the hosting
            // MainPageActivity to hide this fragment. The cast requires the fragment to be hosted
            // by that activity.
            ChannelNavigator.enterChannel(
                    getActivity(),
                    anchorStatusData.sid,
                    anchorStatusData.ssid,
                    "enter_pk_channel_from_pk_follow");
            ((MainPageActivity) getActivity()).hideLiveFollowFragment();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.anchor_not_online), Toast.LENGTH_SHORT).show();
        }
    }

    private FollowViewModel createViewModel() {
        // Scoped to this fragment, so this instance is not the one FollowListPopup gets, since the
        // popup scopes its view model to the activity.
        return ViewModelProviders.of(this).get(FollowViewModel.class);
    }

    private void setupHint() {
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.go_to_live_room_to_follow));
        String quotation = getString(R.string.follow_quotation);
        // Finds the quoted phrase inside the hint text and colors only that range. For example, a
        // 6-character phrase found at index 10 gets the purple span from 10 to 16.
        int start = builder.toString().indexOf(quotation);
        int end = start + quotation.length();
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.follow_purple)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        emptyView.setText(builder);
    }

    private void updateFollowCount(int followCount) {
        // Any list delivery, including an empty one, ends the loading state.
        progressView.setVisibility(View.GONE);
        countView.setText(getString(R.string.current_live_follow_count, followCount));
        if (followCount == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // Height grows with the row count up to four rows. With itemHeight at 140 px, three
        // follows give 420 px and seven give 630 px.
        if (followCount <= 4) {
            params.height = followCount * itemHeight;
        } else {
            // Show four and a half rows to hint that the list scrolls
            params.height = (int) (itemHeight * 4.5);
        }
        recyclerView.setLayoutParams(params);
    }

    @Override
    public boolean isPaused() {
        // Only when attached to an activity does it hide itself through MainPageActivity and
        // report true. A detached fragment reports false and touches nothing.
        if (this.isAdded()) {
            ((MainPageActivity) getActivity()).hideLiveFollowFragment();
            return true;
        }
        return false;
    }
}
