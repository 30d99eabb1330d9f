/*
 * Shows the user's friend groups as an expandable list with floating headers, with chat, delete
 * and blacklist actions. onCreateView builds the adapter and loads the current groups at once
 * through onImBuddyList. Each list update stores the groups, refreshes the adapter, requests VIP
 * info for every listed buddy and restores the saved expand state. Expand and collapse events are
 * saved in the buddy model by group position. A group whose id is 0 is treated as the blacklist.
 * Its rows open no chat, and long-pressing one offers removal from the blacklist instead of
 * deletion.
 */
package com.yy.a.velrilor.activity.im;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.im.BuddyGroup;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.ActivityNavigator;
import com.yy.a.velrilor.activity.BaseFragment;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.widget.floatinglistview.FloatingGroupAdapter;
import com.yy.a.widget.floatinglistview.FloatingGroupExpandableListView;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录好友列表界面
 */
public class FriendListFragment extends BaseFragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener, ImCallback.ImBuddyListCallback, ImCallback.ImUpdateRemarkCallback, com.yy.sdk.callback.ImCallback.UserVip {

    private BuddyListAdapter buddyAdapter;
    private FloatingGroupExpandableListView listView;
    /**
     * Shared by onImBuddyList, subscribeBuddyUids and onVipInfo. It starts empty, so onVipInfo is
     * safe before any list has arrived.
     */
    private List<BuddyGroup> buddyGroups = new ArrayList<BuddyGroup>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        View view = inflater.inflate(R.layout.yy_colleague_contact_fragment, parent, false);
        buddyAdapter = new BuddyListAdapter();

        listView = (FloatingGroupExpandableListView) view.findViewById(R.id.friend_list);
        listView.setAdapter(new FloatingGroupAdapter(buddyAdapter));
        listView.setOnChildClickListener(this);
        listView.setOnCreateContextMenuListener(this);
        registerForContextMenu(listView);
        listView.setOnGroupExpandListener(this);
        listView.setOnGroupCollapseListener(this);

        // Fills the list from the model's current groups straight away instead of waiting for a
        // callback.
        onImBuddyList(AppModel.INSTANCE.buddyModel().getBuddyGroups());
        return view;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
        long groupId = buddyAdapter.getGroupId(groupPosition);
        // Group id 0 is the blacklist. Its rows return false and open no chat, as does a missing
        // buddy.
        if (groupId != 0) {
            TypeInfo.BuddyInfo buddy = buddyAdapter.getBuddy(groupPosition, childPosition);
            if (buddy != null) {
                ActivityNavigator.toFriendChat(getActivity(), buddy.userInfo.baseInfo.uid);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onImBuddyList(List<BuddyGroup> list) {
        buddyAdapter.setBuddyGroups(list);
        // The field must be set before subscribeBuddyUids, which iterates the field rather than
        // the argument.
        buddyGroups = list;
        subscribeBuddyUids();
        // A single group is always expanded. expandGroup also fires onGroupExpand, which saves
        // group 0 as expanded. With several groups, only those the model recorded as expanded are
        // opened; the rest are left as they are.
        if (list.size() == 1) {
            listView.expandGroup(0);
        } else {
            for (int i = 0; i < buddyAdapter.getGroupCount(); i++) {
                if (AppModel.INSTANCE.buddyModel().isGroupExpanded(i)) {
                    listView.expandGroup(i);
                }
            }
        }
    }

    private void subscribeBuddyUids() {
        // Skips entries with a null info, userInfo or baseInfo. Example: groups of 3 and 2
        // buddies, one of which has a null userInfo, send 4 uids. An empty list is still sent.
        List<Long> buddyUids = new ArrayList<Long>();
        for (BuddyGroup buddyGroup : buddyGroups) {
            for (TypeInfo.BuddyInfo info : buddyGroup.buddies) {
                if (info != null && info.userInfo != null && info.userInfo.baseInfo != null) {
                    buddyUids.add(info.userInfo.baseInfo.uid);
                }
            }
        }

        AppModel.INSTANCE.userVipModel().queryVipInfo(buddyUids);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // State is keyed by group position, so it follows positions rather than particular groups
        // when the group order changes.
        AppModel.INSTANCE.buddyModel().saveGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        AppModel.INSTANCE.buddyModel().saveGroupCollapsed(groupPosition);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (menuInfo instanceof ExpandableListView.ExpandableListContextMenuInfo) {
            ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
            int type = ExpandableListView.getPackedPositionType(info.packedPosition);
            // Only child rows get a dialog. The buddy is captured now, but its uid is read only
            // when the user confirms.
            if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                int groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
                int childPosition = ExpandableListView.getPackedPositionChild(info.packedPosition);
                final TypeInfo.BuddyInfo buddy = buddyAdapter.getBuddy(groupPosition, childPosition);
                DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
                // In the blacklist group the action is unblocking; in any other group it deletes
                // the friend.
                if (buddyAdapter.getGroupId(groupPosition) == 0) {
                    builder.setMessage(R.string.remove_blacklist_tip);
                    builder.setConfirmListener(new DefaultConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            AppModel.INSTANCE.buddyModel().removeFromBlacklist(buddy.userInfo.baseInfo.uid);
                        }
                    });
                } else {
                    builder.setMessage(R.string.delete_friend_tip);
                    builder.setConfirmListener(new DefaultConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            AppModel.INSTANCE.buddyModel().deleteBuddy(buddy.userInfo.baseInfo.uid);
                        }
                    });
                }
                AppModel.INSTANCE.dialogManager().showDialog(getActivity(), builder.build(DefaultConfirmDialog.class));
            }
        }
    }

    @Override
    public void onUpdateRemark(long buddyUid, String remark) {
        // A remark change reloads every group from the model and runs the full update, including a
        // new VIP query.
        onImBuddyList(AppModel.INSTANCE.buddyModel().getBuddyGroups());
    }

    @Override
    public void onVipInfo(List<TypeInfo.UserVipInfo> infos) {
            // Refreshes the adapter with the stored groups; the passed list is not used.
            buddyAdapter.setBuddyGroups(buddyGroups);
    }

    @Override
    public void onUserVipChange(TypeInfo.UserVipInfo info) {

    }
}
