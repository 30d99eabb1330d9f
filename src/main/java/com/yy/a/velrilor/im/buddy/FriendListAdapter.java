/*
 * Feeds an expandable list of member groups, presenting the stored groups in reverse order: every
 * position-based accessor maps view position p to list index count - p - 1. Group rows show the
 * name, an expand arrow and an owners/total count; child rows show portrait, title, VIP styling
 * and sign, open a chat on tap and request a remark change after a confirmed long press. The
 * update methods find members by uid, change them in place and then call notifyDataSetChanged.
 * Status updates, and VIP updates after a delay, also re-sort the members of each group.
 */
package com.yy.a.velrilor.im.buddy;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.im.group2.GroupMember;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberList;
import com.yy.a.velrilor.basesdk.personal.bean.UserVipInfo;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;
import com.yy.velrilor.im.chat.ImChatActivity;
import com.yy.a.widget.MessageCountTextView;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class FriendListAdapter extends BaseExpandableListAdapter {
    /**
     * Debounce flag for updateVipInfo: it is true while a delayed refresh is posted and not yet
     * run, so a burst of VIP updates schedules only one refresh.
     */
    private AtomicBoolean refreshing = new AtomicBoolean(false);

    Context context;
    /**
     * Kept in stored order; the list shows it mirrored, so index 0 here is the last header on
     * screen.
     */
    private List<GroupMemberList> groups = new ArrayList<>();
    /**
     * Supplies the current uid for the tap check and receives the remark request confirmed by long
     * press.
     */
    BuddyViewModel listener;
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition,childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupName(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public FriendListAdapter(Context context, BuddyViewModel listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * With 3 groups, position 0 maps to index 2 and position 2 to index 0. An out-of-range index
     * or other failure is logged and counted as 0 children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int groupIndex = getGroupCount() - groupPosition - 1;
        int size = 0;
        try {
            size = groups.get(groupIndex).getMemberCount();
        } catch (Exception e) {
            Logger.error(this, e);
        }
        return size;
    }

    /**
     * Uses the same mirrored index, and returns an empty string when the lookup fails.
     */
    public String getGroupName(int groupPosition) {
        int groupIndex = getGroupCount() - groupPosition - 1;
        String name = "";
        try {
            name = groups.get(groupIndex).groupName;
        } catch (Exception e) {
            Logger.error(this, e);
        }
        return name;
    }

    /**
     * Returns null instead of throwing when either index is out of range; getChildView relies on
     * this null.
     */
    public GroupMember getChildItem(int groupPosition, int childdPosition) {
        int groupIndex = getGroupCount() - groupPosition - 1;
        GroupMember member = null;
        try {
            member = groups.get(groupIndex).getMember(childdPosition);
        } catch (Exception e) {
            Logger.error(this, e);
        }
        return member;
    }

    /**
     * Gives 0 when the lookup fails, so a failed lookup and a real id of 0 look the same.
     */
    @Override
    public long getGroupId(int groupPosition) {
        int groupIndex = getGroupCount() - groupPosition - 1;
        long groupId = 0;
        try {
            groupId = groups.get(groupIndex).groupId;
        } catch (Exception e) {
            Logger.error("FriendListAdapter", e);
        }
        return groupId;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        // A recycled view is reused only when its tag is a GroupViewHolder; otherwise a new header
        // is inflated and its sub-views are looked up.
        if (view == null || view.getTag() == null || !(view.getTag() instanceof GroupViewHolder)) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_friends_header, null);
            holder = new GroupViewHolder();
            holder.groupName = view.findViewById(R.id.tv_group_name);
            holder.onlineCount = view.findViewById(R.id.tv_online_count);
            holder.expandIcon = view.findViewById(R.id.iv_expand);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        String groupName = getGroupName(groupPosition);
        holder.groupName.setText(groupName);
        if (isExpanded) {
            holder.expandIcon.setImageResource(R.drawable.triangle_down);
        } else {
            holder.expandIcon.setImageResource(R.drawable.triangle_right);
        }

        // update onlineStatus
        int groupIndex = getGroupCount() - groupPosition - 1;
        List<GroupMember> members = groups.get(groupIndex).getMembers();
        int status = 0;
        for (GroupMember m : members) {
            if (m.isOwner()) {
                status += 1;
            }
        }
        holder.onlineCount.setText(status+"/"+members.size());

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder holder;
        // Same reuse rule as for headers; the new holder is stored as the tag so later binds can
        // skip the lookups.
        if (view == null || view.getTag() == null || !(view.getTag() instanceof ChildViewHolder)) {
            holder = new ChildViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user, null);
            holder.portrait = view.findViewById(R.id.portrait);
            holder.title = view.findViewById(R.id.tv_title);
            holder.sid = view.findViewById(R.id.tv_sid);
            holder.client = view.findViewById(R.id.iv_client);
            holder.msgCount = view.findViewById(R.id.tv_msg_count);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        final GroupMember member = getChildItem(groupPosition, childPosition);
        // With no member at this position, the row is returned without binding.
        if (member == null) {
            return view;
        }
        ImageLoader2.loadCroppedImage(holder.portrait.getContext(), holder.portrait, member.getLogoUrl(), member.isOwner());
        String remark = member.extraInfo;
        // A non-blank extraInfo, which updateNicknames writes, takes precedence over the nickname.
        // For example, a remark of "  " falls back to nickName.
        String title = !StringUtils2.isBlank(remark) ? remark : member.nickName;
        holder.title.setText(title);

        // Runs on every bind, because rows are recycled and each branch of applyVipStyle sets both
        // the colour and the drawables.
        applyVipStyle(holder.title, member);

        // The sign row uses GONE, not INVISIBLE, so an empty sign takes no space.
        if (!CollectionUtils.isEmpty((CharSequence) member.sign)) {
            holder.sid.setVisibility(View.VISIBLE);
            holder.sid.setText(member.sign);
        } else {
            holder.sid.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping your own entry does nothing.
                if (null == member || member.uid == listener.getCurrentUid()) {
                    return;
                }
                ImChatActivity.start(context, member.uid);
            }
        });

        // Removal goes through a confirmation dialog; when offline, confirming only shows a toast,
        // and otherwise it passes the uid to listener.requestUserRemark.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
                builder.setMessage(R.string.remove_some_friend);
                builder.setOnConfirmListener(new DefaultConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        if(!NetworkUtils2.isNetworkConnected()){
                            ToastUtil.showLongToast(context,context.getString(R.string.net_broken_tips));
                            return;
                        }
                        listener.requestUserRemark(member.uid);
                    }
                });
                DialogControl.INSTANCE.show(builder.build(DefaultConfirmDialog.class));
                // Returning true consumes the long press so the click handler does not also fire.
                return true;
            }
        });


        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up at the next notify.
     */
    public void setGroups(List<GroupMemberList> list) {
        this.groups = list;
        notifyDataSetChanged();
    }

    /**
     * Searches groups in stored order and returns the first match, or null when no group has the
     * uid.
     */
    public GroupMember findFriend(long uid) {
        for (GroupMemberList group : groups) {
            GroupMember member = group.findMember(uid);
            if (member != null) {
                return member;
            }
        }
        return null;
    }

    /**
     * Stops at the first group whose updateMember reports true, so later groups are not offered
     * the same info.
     */
    private boolean containsItem(GroupMemberInfo info) {
        for (GroupMemberList group : groups) {
            if(group.updateMember(info)){
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the whole batch first and then notifies once; whether an info matched anything is
     * ignored.
     */
    public void updateItems(List<GroupMemberInfo> list) {
        // applies every info in the batch, including those after the first match
        for (GroupMemberInfo info : list) {
            containsItem(info);
        }
        notifyDataSetChanged();
    }

    /**
     * The client type is stored in roleType of the first matching member; uids not in any group
     * are skipped.
     */
    private void setStatus(long uid, byte clientType) {
        GroupMember m = findFriend(uid);
        if (m != null) {
            m.roleType = clientType;
        }
    }

    /**
     * Re-sorts after all statuses are written, so the new values can change member order before
     * the single redraw. A null map value would throw NullPointerException when it is unboxed to
     * byte.
     */
    public void updateStatuses(Map<Long, Byte> statuses) {
        Set<Long> uids = statuses.keySet();
        for (long uid : uids) {
            setStatus(uid, statuses.get(uid));
        }
        refreshGroups();
        notifyDataSetChanged();
    }

    /**
     * Unlike findFriend, this sets vipInfo on the matching member in every group, not just the
     * first.
     */
    public void updateVipInfo(UserVipInfo vipInfo) {
        for (GroupMemberList group : groups) {
            GroupMember member = group.findMember(vipInfo.uid);
            if (member != null) {
                member.vipInfo = vipInfo;
            }
        }

        // Only the call that flips the flag from false posts the runnable. For example, ten
        // updates within 3000 ms change members at once but cause one re-sort and redraw, after
        // which the flag clears.
        if (!refreshing.getAndSet(true)) {
            SchedulerProvider.getInstance().getMainExecutor().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshGroups();
                    notifyDataSetChanged();
                    refreshing.set(false);
                }
            }, 3000);
        }
    }


    /**
     * Writes to extraInfo, which getChildView shows instead of the nickname; unlike status
     * updates, it does not re-sort.
     */
    public void updateNicknames(Map<Long, String> nicknames) {
        Set<Long> uids = nicknames.keySet();
        for (long uid : uids) {
            GroupMember member = findFriend(uid);
            if (member != null) {
                member.extraInfo = (nicknames.get(uid));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * uid and pos are not used; the whole list is redrawn.
     */
    public void notifyChanged(long uid, int pos) {
        notifyDataSetChanged();
    }

    static class GroupViewHolder {
        TextView groupName;
        TextView onlineCount;
        ImageView expandIcon;
    }

    /**
     * Sub-views of one item_user row, looked up once per inflated row.
     */
    static class ChildViewHolder {
        public ImageView portrait;
        public TextView title;
        public TextView sid;
        public ImageView client;
        public MessageCountTextView msgCount;
    }

    /**
     * Sorts each group's members in place; it is called from updateStatuses and from the delayed
     * VIP refresh, each time before notifying.
     */
    private void refreshGroups() {
        for (GroupMemberList group : groups) {
            group.sortMembers();
        }
    }


    /**
     * Red text with the ic_vip icon on the right needs all three: vipInfo present, vipGrade > 0
     * and isOwner(). Every other case, for example vipGrade 0, gives black text and no drawables.
     */
    private void applyVipStyle(TextView view, GroupMember member) {
        if (null == member || null == member.vipInfo) {
            view.setTextColor(Color.BLACK);
            view.setCompoundDrawables(null, null, null, null);
            return;
        }
        if (member.vipInfo != null && member.vipInfo.vipGrade > 0 && member.isOwner()) {
            view.setTextColor(Color.RED);
            view.setCompoundDrawablePadding(5);
            // Uses the intrinsic-bounds variant so the icon gets its own size; plain
            // setCompoundDrawables would need bounds set first.
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, view.getContext().getResources().getDrawable(R.drawable.ic_vip), null);
        } else if (member.isOwner()) {
            view.setTextColor(Color.BLACK);
            view.setCompoundDrawables(null, null, null, null);
        } else {
            view.setTextColor(Color.BLACK);
            view.setCompoundDrawables(null, null, null, null);
        }
    }
}
