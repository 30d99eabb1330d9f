package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.audiencelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channeldefault.audience.AudienceAdapter;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer.audiencelist.AudienceItem;
import com.yy.a.velrilor.mobilelive.viewmodel.MobileLiveChannelViewModel;
import com.yy.a.velrilor.widget.CustomEasyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The live's viewers: the view model's audience pages (50 at a time) in the main version's
 * audience list (its layout and adapter). Pull to refresh starts over, load-more asks the next page.
 */
public class MobileLiveAudienceListFragment extends ChannelTemplate<MobileLiveChannelViewModel> {
    private AudienceAdapter adapter;
    private CustomEasyRefreshLayout refreshLayout;

    public static MobileLiveAudienceListFragment newInstance() {
        return new MobileLiveAudienceListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = getViewModel(MobileLiveChannelViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_audience, container, false);
        refreshLayout = (CustomEasyRefreshLayout) root.findViewById(R.id.easy_layout);
        RecyclerView list = (RecyclerView) refreshLayout.findViewById(R.id.lv_audience);
        adapter = new AudienceAdapter(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                viewModel.loadMoreAudiences();
            }

            @Override
            public void onRefreshing() {
                refresh();
            }
        });
        viewModel.getAudienceItems().observe(getViewLifecycleOwner(), new Observer<List<AudienceItem>>() {
            @Override
            public void onChanged(@Nullable List<AudienceItem> items) {
                showAudiences(items);
            }
        });
        refresh();
        return root;
    }

    private void refresh() {
        viewModel.resetAudiences();
        viewModel.loadAudiences();
    }

    /** The view model publishes the whole merged list each time, so it replaces the rows. */
    private void showAudiences(@Nullable List<AudienceItem> items) {
        List<TypeInfo.ChannelUserInfo> users = new ArrayList<>();
        if (items != null) {
            for (AudienceItem item : items) {
                TypeInfo.ChannelUserInfo user = new TypeInfo.ChannelUserInfo();
                user.uid = item.viewer.uid;
                user.nick = viewModel.getViewerNick(item.viewer.uid);
                users.add(user);
            }
        }
        adapter.setUsers(users);
        refreshLayout.refreshComplete();
        refreshLayout.loadMoreComplete();
    }
}
