/*
 * Feeds a two-level expandable list of forums, where each group is a key with an ordered list of
 * ForumInfo children, all held in one KeyValue map and indexed by position. Group rows look their
 * forum up in the shared forum model to show a logo, name, unread badge and an arrow that reflects
 * the expanded state. Child rows show a forum name, or a generic header title for the entry that
 * stands for the group itself. setForums swaps in a new map and triggers a redraw, which is how
 * fresh data reaches both row kinds.
 */
package com.yy.app.velrilor.activity.im;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.sdk.struct.im.ForumInfo;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.appmodel.util.KeyValue;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.image.ImageLoader2;

import java.util.List;

public class ForumListAdapter extends BaseExpandableListAdapter {
	static class ChildViewHolder {
		TextView titleView;
	}

	static class GroupViewHolder {
		ImageView logoView;
		TextView nameView;
		TextView unreadView;
		ImageView arrowView;
	}

	/**
	 * Group positions map to keys and values by index; it starts empty, so the group count is 0
	 * until setForums runs.
	 */
	private KeyValue<Long, List<ForumInfo>> forums = 
	    new KeyValue<Long, List<ForumInfo>> ();
	
    @Override
    public Object getChild(int groupPosition, int childPosition) {
	    return getChildForum(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
	    // Every child id is 0, which is consistent with hasStableIds returning false.
	    return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    	ChildViewHolder holder;
    	View view;
    	// A recycled view is reused only if its tag holds a child holder, since group and child
    	// rows carry different holder types.
    	if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ChildViewHolder)) {
    		holder = new ChildViewHolder();
    		
    		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_list_item, null);
    		holder.titleView = (TextView) view.findViewById(R.id.tv_title);
    		
    		view.setTag(holder);
    	} else {
    		view = convertView;
    		holder = (ChildViewHolder) view.getTag();
    	}
    	
    	ForumInfo forum = getChildForum(groupPosition, childPosition);
    	if (forum == null) {
    		view = null;
    	} else {
    		// A child whose parent id equals its own id is the group's own forum, so it gets the
    		// header string instead of its name.
    		if (forum.parentForumId == forum.forumId) {
    			holder.titleView.setText(parent.getContext().getString(R.string.forum_group_header));
    		} else {
    			holder.titleView.setText(forum.forumName);
    		}
    	}
    	
    	return view;
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
    	// The child count is the size of the list at that position; a null list there would throw.
    	return this.forums.getValueAt(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
	    return getGroupKey(groupPosition);
    }

    @Override
    public int getGroupCount() {
	    return this.forums.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
	    // Group ids are likewise fixed at 0, as ids are declared unstable.
	    return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	GroupViewHolder holder; 
    	View view;
    	// Mirrors the child check: only a view tagged with a group holder is recycled.
    	if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof GroupViewHolder) {
    		view = convertView;
    		holder = (GroupViewHolder) view.getTag();
    	} else {
    		holder = new GroupViewHolder();
    		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_group_item, null);
    		holder.logoView = (ImageView) view.findViewById(R.id.iv_avatar);
    		holder.nameView = (TextView) view.findViewById(R.id.tv_name);
    		holder.unreadView = (TextView) view.findViewById(R.id.tv_num);
    		
    		holder.arrowView = (ImageView) view.findViewById(R.id.iv_indicator);
    		view.setTag(holder);
    	}
    	
    	if (isExpanded) {
    		holder.arrowView.setImageResource(R.drawable.ic_ps_conversation_arrow_up);
    	} else {
    		holder.arrowView.setImageResource(R.drawable.ic_ps_conversation_arrow_down);
    	}
    	
    	// Passes the group key as both arguments, so the row shows the model's current data;
    	// nothing is rebound when no forum is found.
    	ForumInfo forum = AppManager.INSTANCE.getForumModel().findForum(getGroupKey(groupPosition), getGroupKey(groupPosition));
    	if (forum != null) {
    		// The logo URL is used only when non-empty and not containing "default_icon".
    		// Otherwise the built-in group logo is shown.
    		if (!CollectionUtils.isEmpty(forum.logoUrl) && !forum.logoUrl.contains("default_icon")) {
    			ImageLoader2.loadImage(parent.getContext(), forum.logoUrl, holder.logoView);
    		} else {
    			ImageLoader2.loadResourceImage(parent.getContext(), R.drawable.guild_1, holder.logoView);
    		}
    		holder.nameView.setText(forum.forumName);
    		// The badge is shown only for counts above 0; a count of 0 hides it.
    		if (forum.unreadMessageCount > 0) {
    			holder.unreadView.setText(String.valueOf(forum.unreadMessageCount));
    			holder.unreadView.setVisibility(View.VISIBLE);
    		} else
    			holder.unreadView.setVisibility(View.GONE);
    	}
    	return view;
    }

    @Override
    public boolean hasStableIds() {
	    return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
	    return true;
    }

    public Long getGroupKey(int groupPosition) {
    	return this.forums.getKeyAt(groupPosition);
    }
    
    public ForumInfo getChildForum(int groupPosition, int childPosition) {
    	return this.forums.getValueAt(groupPosition).get(childPosition);
    }
    
    public void setForums(KeyValue<Long, List<ForumInfo>> forums) {
    	// The caller's map is stored by reference, not copied.
    	this.forums = forums;
    	this.notifyDataSetChanged();
    }
}
