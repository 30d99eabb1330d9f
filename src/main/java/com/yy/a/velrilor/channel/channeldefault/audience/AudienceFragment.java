/*
 * Pages through the channel's user list 100 at a time and shows it in a pull-to-refresh list.
 * Pull-down calls refresh, which resets offset to 0, and load-more advances offset by one page.
 * Either way the offset and page size are handed to the view model. User maps delivered through
 * the view model's channel-info LiveData become a list that either replaces the adapter's contents
 * or is appended to them. The matching refresh or load-more indicator is then stopped.
 */
package com.yy.a.velrilor.channel.channeldefault.audience;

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
import com.yy.a.velrilor.basesdk.channel.event.ChannelLongIntRequest;
import com.yy.a.velrilor.basesdk.channel.event.ChannelUserMapMessage;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channeldefault.viewmodel.ChannelDefaultViewModel;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.widget.CustomEasyRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AudienceFragment extends ChannelTemplate<ChannelDefaultViewModel> {
    /**
     * Page size, and also the step offset moves by on each load-more: 0, 100, 200 and so on.
     */
    private final int PAGE_COUNT = 100;

    /**
     * Kept as a field, so a view recreated after load-more asks again from the last offset rather
     * than from 0.
     */
    private int offset = 0;
    private RecyclerView userList;
    private AudienceAdapter adapter;
    private CustomEasyRefreshLayout refreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = getViewModel(ChannelDefaultViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_audience, container, false);
        refreshLayout = (CustomEasyRefreshLayout) root.findViewById(R.id.easy_layout);
        userList = (RecyclerView) refreshLayout.findViewById(R.id.lv_audience);
        adapter = new AudienceAdapter(getActivity());
        userList.setLayoutManager(new LinearLayoutManager(getActivity()));
        userList.setAdapter(adapter);
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadMore();
            }

            @Override
            public void onRefreshing() {
                refresh();
            }
        });

        observeViewModel();
        return root;
    }

    private void observeViewModel() {
        viewModel.getChannelInfoLiveData().observe(getViewLifecycleOwner(), new Observer<ChannelUserMapMessage>() {
            @Override
            public void onChanged(@Nullable ChannelUserMapMessage channelUserMapMessage) {
                onUserMapChanged(channelUserMapMessage);
            }

            private void onUserMapChanged(@Nullable ChannelUserMapMessage userMapMessage) {
                if (userMapMessage != null) {
                    showUsers(userMapMessage.type, userMapMessage.getUsers());
                }
            }
        });

        // Hands the current offset and page size to the view model once both observers are
        // registered.
        viewModel.setChannelParams(offset, PAGE_COUNT);

        viewModel.getUserLiveData().observe(getViewLifecycleOwner(), new Observer<ChannelLongIntRequest>() {
            @Override
            public void onChanged(@Nullable ChannelLongIntRequest channelLongIntRequest) {
                onLoginChanged(channelLongIntRequest);
            }

            private void onLoginChanged(@Nullable ChannelLongIntRequest intRequest) {
                // Only a mode of 200 on the user LiveData acts here, and it restarts the list from
                // offset 0.
                if (intRequest != null &&
                        intRequest.mode == 200) {

                    refresh();
                }
            }
        });
    }

    // pageType 0 replaces the list, any other value appends a further page
    private void showUsers(int flag, Map<Long, TypeInfo.ChannelUserInfo> userInfoMap) {
        // Each map value is dereferenced, so the map and its values must be non-null; map order
        // does not matter because the adapter re-sorts by role.
        List<TypeInfo.ChannelUserInfo> users = new ArrayList<>();
        for(Map.Entry<Long, TypeInfo.ChannelUserInfo> entry : userInfoMap.entrySet()) {
            TypeInfo.ChannelUserInfo user = entry.getValue();
            // A user with no nick takes the view model's nick for that uid, or an empty string if
            // that is empty too; the object from the map is changed in place.
            if (CollectionUtils.isEmpty(user.nick)) {
                String name = viewModel.getUserNick(user.uid);
                if (CollectionUtils.isEmpty(name)) {
                    name = "";
                }
                user.nick = name;
            }
            users.add(user);
        }
        if (flag != 0) {
            adapter.addUsers(users);
            refreshLayout.loadMoreComplete();
        } else {
            adapter.setUsers(users);
            refreshLayout.refreshComplete();
        }
    }

    public void refresh() {
        offset = 0;
        viewModel.setChannelParams(offset, PAGE_COUNT);
    }

    private void loadMore() {
        // The offset moves before the request is made, so each load-more asks for the 100 users
        // after the last requested page.
        offset += PAGE_COUNT;
        viewModel.setChannelParams(offset, PAGE_COUNT);
    }
}
