/*
 * Shows the user's buddy groups as an expandable list with floating headers and saves each group's
 * open or closed state in the settings manager. The list is filled from the settings manager when
 * the view is built, and refilled on each onImBuddyList or onUpdateRemark callback, which
 * re-expands the groups marked as expanded. Tapping a buddy in any group except id 0 opens a chat.
 * Long-pressing a buddy offers delete in group 0 and block in any other group, each behind a
 * confirm dialog.
 */
package com.yy.app.velrilor.activity.im;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.im.BuddyGroup;
import com.yy.a.appmodel.notification.callback.ImCallback;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.app.velrilor.activity.NavigationUtil;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.widget.floatinglistview.FloatingGroupAdapter;
import com.yy.a.widget.floatinglistview.FloatingGroupExpandableListView;
import com.yy.sdk.TypeInfo;

import java.util.List;

/**
 * 用户的好友列表
 *
 */
public class FriendListFragment extends BaseFragment implements
	ExpandableListView.OnChildClickListener,	
	ExpandableListView.OnGroupCollapseListener,
	ExpandableListView.OnGroupExpandListener,
	ImCallback.ImBuddyListCallback,
	ImCallback.ImUpdateRemarkCallback{
	
	/**
	 * 好友列表适配器
	 */
	private FriendListAdapter friendAdapter;
	
	/**
	 * 好友列表的listview
	 */
	private FloatingGroupExpandableListView friendListView;
	
	/**
	 * Builds the adapter and list and registers the listeners. It then fills the list straight
	 * from getBuddyGroups instead of waiting for a callback, so the list is populated as soon as
	 * it is shown.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.o_friend_list_view, container, false);
		friendAdapter = new FriendListAdapter();
		friendListView = (FloatingGroupExpandableListView) v.findViewById(R.id.list_view);
		friendListView.setAdapter(new FloatingGroupAdapter(friendAdapter));
		
		//各种listener
		friendListView.setOnChildClickListener(this);
		friendListView.setOnCreateContextMenuListener(this);
		// After registration, long presses call onCreateContextMenu below.
		registerForContextMenu(friendListView);
		// Expand and collapse events are saved by group position through the settings manager.
		friendListView.setOnGroupExpandListener(this);
		friendListView.setOnGroupCollapseListener(this);
		
		//刷新好友列表
		onImBuddyList(AppManager.INSTANCE.getSettingsManager().getBuddyGroups());			
		return v;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Buddies in the group with id 0 are not opened. The click returns false so the list
		// handles it in its default way.
		if (friendAdapter.getGroupId(groupPosition) != 0) {
			TypeInfo.BuddyInfo buddy = friendAdapter.getChildBuddy(groupPosition,
					childPosition);
			if (buddy != null) {
				long buddyId = buddy.userInfo.baseInfo.uid;
				NavigationUtil.toFriendChat((Context) getActivity(), buddyId);				
				return true;
			}
		}		
		return false;
	}

	@Override
	public void onImBuddyList(List<BuddyGroup> buddyList) {
		//保持好友列表的展开和关闭状态
		friendAdapter.setGroups(buddyList);
		// With exactly one group, that group is always expanded and the saved state is skipped.
		// With three groups, for example, each index i where isGroupExpanded(i) is true gets
		// expanded.
		if(buddyList.size() == 1){
			friendListView.expandGroup(0);
			return ;
		}
		// State is stored by index, so if the group order changes, the saved state follows the
		// position, not the group. Each expandGroup call also fires onGroupExpand, which marks
		// that index as expanded again.
		for (int i = 0; i < friendAdapter.getGroupCount(); i++) {
			if (AppManager.INSTANCE.getSettingsManager().isGroupExpanded(i)) {
				friendListView.expandGroup(i);
			}
		}
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		AppManager.INSTANCE.getSettingsManager().markGroupExpanded(groupPosition);
	}


	@Override
	public void onGroupCollapse(int groupPosition) {
		AppManager.INSTANCE.getSettingsManager().markGroupCollapsed(groupPosition);
	}

	/**
	 * Only child rows respond. A buddy in group id 0 gets the delete prompt with a
	 * DeleteFriendListener, and a buddy in any other group gets the block prompt with a
	 * BlockFriendListener.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (menuInfo instanceof ExpandableListView.ExpandableListContextMenuInfo) {
			ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
			int type = ExpandableListView.getPackedPositionType(info.packedPosition);
			if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
				int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
				int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
				TypeInfo.BuddyInfo target = friendAdapter.getChildBuddy(groupPos, childPos);
				DefaultConfirmDialog.Builder b = new DefaultConfirmDialog.Builder();
				if(friendAdapter.getGroupId(groupPos) == 0){
					b.setMessage(R.string.dialog_confirm_message_im_buddy_delete);
					b.setOnConfirmListener(new DeleteFriendListener(this, target));
				}else{
					b.setMessage(R.string.dialog_confirm_message_im_buddy_block);
					b.setOnConfirmListener(new BlockFriendListener(this, target));
				}
				AppManager.INSTANCE.getAudioManager().showDialog(getActivity(),
						b.build(DefaultConfirmDialog.class));
			}
		}		
	}

	@Override
	public void onUpdateRemark(long uid, String remark) {
		// A remark change rebuilds the whole list from the settings manager instead of updating
		// one row; uid and remark are not used here.
		onImBuddyList(AppManager.INSTANCE.getSettingsManager().getBuddyGroups());
	}
	
}
