package com.yy.app.velrilor.activity.im;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.a.appmodel.im.BuddyGroup;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.appmodel.AppManager;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

/** The old friend list's rows: each buddy group a header, its buddies the rows (the main friend list's row layouts). */
public class FriendListAdapter extends BaseExpandableListAdapter {
	private List<BuddyGroup> groups = new ArrayList<>();

	public void setGroups(List<BuddyGroup> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	/** The buddy at the row; null past the group's end. */
	public TypeInfo.BuddyInfo getChildBuddy(int groupPosition, int childPosition) {
		List<TypeInfo.BuddyInfo> buddies = groups.get(groupPosition).buddies;
		return childPosition < buddies.size() ? buddies.get(childPosition) : null;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).buddies.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildBuddy(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groups.get(groupPosition).groupId;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return getChildBuddy(groupPosition, childPosition).userInfo.baseInfo.uid;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView instanceof ViewGroup && convertView.findViewById(R.id.tv_group_name) != null
				? convertView
				: LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_friends_header, parent, false);
		((TextView) view.findViewById(R.id.tv_group_name)).setText(groups.get(groupPosition).groupName);
		((ImageView) view.findViewById(R.id.iv_expand))
				.setImageResource(isExpanded ? R.drawable.triangle_down : R.drawable.triangle_right);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView instanceof ViewGroup && convertView.findViewById(R.id.tv_title) != null
				? convertView
				: LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);
		TypeInfo.BuddyInfo buddy = getChildBuddy(groupPosition, childPosition);
		((TextView) view.findViewById(R.id.tv_title)).setText(buddy.userInfo.baseInfo.nick);
		view.findViewById(R.id.tv_sid).setVisibility(View.GONE);
		ImageLoader2.loadCroppedImage(parent.getContext(), (ImageView) view.findViewById(R.id.portrait),
				AppManager.INSTANCE.getSettingsManager().getPortraitUrl(buddy), true);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
