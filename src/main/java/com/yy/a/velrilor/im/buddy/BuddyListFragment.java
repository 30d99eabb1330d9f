/*
 * Shows the buddy list as an expandable list with floating group headers and keeps it current from
 * BuddyViewModel's live streams. onCreateView builds the adapter, wires the list listeners,
 * subscribes to seven view-model streams and then asks the view model to load buddies. When a
 * group list arrives it is sorted, follow-up requests for missing nicknames, online states and VIP
 * data go out, and a copy is handed to the adapter. Later events patch the adapter in place.
 * Tapping a buddy other than the signed-in user opens a chat with them.
 */
package com.yy.a.velrilor.im.buddy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.basesdk.login.event.DescriptionEvent;
import com.yy.a.velrilor.basesdk.im.group2.GroupMember;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberList;
import com.yy.a.velrilor.basesdk.personal.bean.UserVipInfo;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.im.chat.ImChatActivity;
import com.yy.app.velrilor.main.MainPageActivity;
import com.yy.a.widget.floatinglistview.FloatingGroupExpandableListView;
import com.yy.a.widget.floatinglistview.FloatingGroupAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BuddyListFragment extends BaseFragment<BuddyViewModel> implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupExpandListener,
        ExpandableListView.OnGroupCollapseListener {

    private FloatingGroupExpandableListView buddyListView;
    private FriendListAdapter buddyAdapter;
    private RelativeLayout searchLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, so it outlives view recreation, and its bus
        // subscriptions are released only when the fragment itself is cleared.
        viewModel = ViewModelProviders.of(this).get(BuddyViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root are not applied
        // and the container passed in goes unused.
        View view = inflater.inflate(R.layout.fragment_friend_list, null);
        // The adapter must exist before the observers are attached, because every change handler
        // below writes into it.
        buddyAdapter = new FriendListAdapter(getContext(), viewModel);
        searchLayout = view.findViewById(R.id.layout_search_friend);
        // The cast throws ClassCastException unless getActivity() returns a MainPageActivity.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainPageActivity) getActivity()).showSearchContactFragment();
            }
        });

        buddyListView = view.findViewById(R.id.lv_friend_list);
        // The floating-header wrapper delegates to buddyAdapter, so whatever is pushed into
        // buddyAdapter is what the list shows.
        buddyListView.setAdapter(new FloatingGroupAdapter(buddyAdapter));
        buddyListView.setOnChildClickListener(this);
        buddyListView.setOnGroupExpandListener(this);
        buddyListView.setOnGroupCollapseListener(this);
        // Observers are attached before the load request so that a group list published in
        // response reaches onBuddyListChanged. They are bound to the view lifecycle and stop when
        // the view is destroyed.
        subscribeViewModel();
        requestBuddyList();

        return view;
    }

    private void subscribeViewModel() {
        viewModel.getBuddyLive().observe(getViewLifecycleOwner(), new Observer<List<GroupMemberList>>() {
            @Override
            public void onChanged(@Nullable List<GroupMemberList> buddyItemList) {
                onBuddyListChanged(buddyItemList);
            }
        });

        viewModel.getBuddyInfoLive().observe(getViewLifecycleOwner(), new Observer<List<GroupMemberInfo>>() {
            @Override
            public void onChanged(@Nullable List<GroupMemberInfo> buddyInfoList) {
                onBuddyInfoChanged(buddyInfoList);
            }
        });

        viewModel.getOnlineStatusLive().observe(getViewLifecycleOwner(), new Observer<Map<Long, Byte>>() {
            @Override
            public void onChanged(@Nullable Map<Long, Byte> onlineStatusList) {
                onOnlineStatusChanged(onlineStatusList);
            }
        });

        viewModel.getVipInfoLive().observe(getViewLifecycleOwner(), new Observer<UserVipInfo>() {
            @Override
            public void onChanged(@Nullable UserVipInfo vipInfo) {
                onVipInfoChanged(vipInfo);
            }
        });

        viewModel.getRemarkLive().observe(getViewLifecycleOwner(), new Observer<Map<Long, String>>() {
            @Override
            public void onChanged(@Nullable Map<Long, String> nicknameList) {
                onRemarkChanged(nicknameList);
            }
        });

        viewModel.getChatEventLive().observe(getViewLifecycleOwner(), new Observer<DescriptionEvent>() {
            @Override
            public void onChanged(@Nullable DescriptionEvent msg) {
                onChatEvent(msg);
            }

            // A non-null event empties the adapter's groups, and the list stays empty until the
            // next group list event arrives.
            public void onChatEvent(@Nullable DescriptionEvent msg) {
                if (null == msg) return;

                if (buddyAdapter != null) {
                    buddyAdapter.setGroups(Collections.emptyList());
                }
            }
        });

        viewModel.getUidLive().observe(getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long uid) {
                onUidChanged(uid);
            }
        });
    }

    private void requestBuddyList() {
        viewModel.loadBuddies();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returns false (not handled) when the adapter has no member at this position, and also
        // when the tapped member is the signed-in user, so no chat with oneself is opened. Without
        // a login service getCurrentUid yields 0, so any nonzero uid opens a chat.
        GroupMember item = buddyAdapter.getChildItem(groupPosition, childPosition);
        if (item == null) {
            return false;
        }
        if (item.uid != viewModel.getCurrentUid()) {
            ImChatActivity.start(getActivity(), item.uid);
            return true;
        }
        return false;
    }

    // 组变化事件
    private void onBuddyListChanged(List<GroupMemberList> list) {
        // A null or empty list is ignored, so an empty group list never clears what is already
        // displayed.
        if (CollectionUtils.isEmpty(list)) return;

        // Sorts the published list in place by GroupMemberList's natural order, before the
        // follow-up requests and before the copy, so the adapter receives the groups already
        // sorted.
        Collections.sort(list);
        requestMissingBuddyInfo(list);
        fetchOnlineStatus(list);
        requestUserDetails(list);

        // The adapter gets its own ArrayList, so adding or removing entries in the published list
        // later does not alter the adapter's list; the group objects themselves are still shared.
        List<GroupMemberList> updateList = new ArrayList<GroupMemberList>();
        updateList.addAll(list);
        buddyAdapter.setGroups(updateList);
    }

    // 好友信息变化事件
    private void onBuddyInfoChanged(List<GroupMemberInfo> list) {
        // Empty batches are skipped; a non-empty batch updates matching rows in place rather than
        // rebuilding the groups.
        if (CollectionUtils.isEmpty(list)) return;

        // update friend list
        buddyAdapter.updateItems(list);
    }

    // 在线状态变化事件
    private void onOnlineStatusChanged(Map<Long, Byte> statuses) {
        if (CollectionUtils.isEmpty(statuses)) return;

        buddyAdapter.updateStatuses(statuses);
    }

    // 等级信息变化事件
    private void onVipInfoChanged(UserVipInfo info) {
        // Only VIP results reach the adapter; a null result or one with isVip false leaves the
        // rows unchanged.
        if (info != null && info.isVip) {
            buddyAdapter.updateVipInfo(info);
        }
    }

    // 备注信息变化事件
    private void onRemarkChanged(Map<Long, String> remarks) {
        if (CollectionUtils.isEmpty(remarks)) return;

        buddyAdapter.updateNicknames(remarks);
    }

    private void onUidChanged(long uid) {
        // A zero uid is ignored; any other uid is reported to the adapter as changed, with -1 as
        // the second argument.
        if (uid == 0) return;

        buddyAdapter.notifyChanged(uid, -1);
    }

    // 同步分组在线信息
    private void fetchOnlineStatus(List<GroupMemberList> list) {
        List<Long> uids = new ArrayList<Long>();
        for (GroupMemberList g : list) {
            // Groups whose groupId is -1 are left out of the status query, and the member ids of
            // every other group go into one combined list.
            if (g.groupId == -1) continue;
            uids.addAll(g.getMemberIds());
        }
        // The answer is applied at once. If the query returns an empty map, onOnlineStatusChanged
        // ignores it, and statuses can still reach the adapter later through the online-status
        // stream.
        onOnlineStatusChanged(viewModel.queryOnlineStatus(uids));
    }

    // 请求好友等级
    private void requestUserDetails(List<GroupMemberList> list) {
        // One VIP request goes out per member of every group, including the groups
        // fetchOnlineStatus skips. Answers come back one member at a time through the view model's
        // VIP stream into onVipInfoChanged.
        for (GroupMemberList g : list) {
            List<Long> uids = g.getMemberIds();
            for (int i = 0; i < uids.size(); i++) {
                viewModel.requestVipInfo(uids.get(i));
            }
        }
    }

    // 请求好友详细信息
    private void requestMissingBuddyInfo(List<GroupMemberList> list) {
        List<Long> uids = new ArrayList<Long>();
        for (GroupMemberList g : list) {
            for (GroupMember m : g.getMembers()) {
                // A member counts as lacking details when CollectionUtils.isEmpty reports its
                // nickName empty. Only those uids are sent, and no request is made when every
                // member already has a nickname.
                if (CollectionUtils.isEmpty(m.nickName)) {
                    uids.add(m.uid);
                }
            }
        }
        if (!CollectionUtils.isEmpty(uids)) {
            viewModel.requestBuddyInfo(uids);
        }
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }
}
