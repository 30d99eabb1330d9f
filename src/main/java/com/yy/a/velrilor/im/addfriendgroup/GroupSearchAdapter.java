/*
 * Shows group search results in an AdapterView. Each GroupInfo is bound to a row with a fixed
 * portrait, the group name, and either a join button or a text label, chosen by
 * GroupSearchViewModel.canJoinGroup. A click on the join button picks an action from the entry's
 * unreadCount and calls the view model's applyToGroup. A click on the row opens either the group's
 * settings screen or the add screen. setGroups replaces the shown entries and triggers a redraw.
 */
package com.yy.a.velrilor.im.addfriendgroup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.KeyboardUtils;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.utils.dialog.InputDialogs;
import com.yy.a.velrilor.widget.dialog.InputDialog;

import java.util.ArrayList;

public class GroupSearchAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Context context;
    private GroupSearchViewModel presenter;

    /**
     * Keeps the child views of one inflated row, so a recycled row can skip findViewById. It is
     * stored as the row's tag.
     */
    class ViewHolder {
        ImageView portrait;
        TextView titleView;
        Button acceptButton;
        TextView acceptText;
        RelativeLayout topLayout;
    }
    /**
     * The adapter's own copy of the results. It starts empty, and setGroups only replaces its
     * contents and never sets it to null.
     */
    private ArrayList<GroupInfo> groups;

    /**
     * context must be an Activity, because the click handlers cast it to Activity for the keyboard
     * and navigation calls. Any other Context throws ClassCastException on the first click.
     */
    public GroupSearchAdapter( Context context, GroupSearchViewModel pr) {
        this.context = context;
        this.presenter = pr;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        groups = new ArrayList<>();
    }

    /**
     * A null argument is ignored, and the old rows stay. Otherwise the elements are copied into
     * the adapter's list, so later changes to the caller's list only show after another setGroups
     * call.
     */
    public void setGroups(ArrayList<GroupInfo> gs) {
        if (gs == null)
            return;
        if (groups != null) {
            groups.clear();
            groups.addAll(gs);
        } else {
            groups = new ArrayList<>();
            groups.addAll(gs);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (groups != null) {
            return groups.size();
        }
        return 0;
    }

    /**
     * Delegates to ArrayList.get, so a position outside 0 to getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    @Override
    public Object getItem(int position) {
        if (groups != null) {
            return groups.get(position);
        }
        return new GroupInfo();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row and creates its ViewHolder only when no recycled view is given; otherwise it
     * reuses the holder stored in the tag. Text, visibility and click listeners are set again on
     * every call, because a recycled view may have shown another position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupSearchAdapter.ViewHolder holder;
        View view;
        if (convertView == null) {
            Logger.debug(this, "dev ---getView position = " + position);
            holder = new GroupSearchAdapter.ViewHolder();
            view = inflater.inflate(R.layout.item_add_friend_group, parent, false);
            view.setTag(holder);
            holder.portrait = (ImageView) view.findViewById(R.id.portrait);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.acceptButton = (Button) view.findViewById(R.id.search_acceptBtn);
            holder.acceptText = (TextView) view.findViewById(R.id.search_acceptTxt);
            holder.topLayout = (RelativeLayout) view.findViewById(R.id.top_layout);
        } else {
            view = convertView;
            holder = (GroupSearchAdapter.ViewHolder) view.getTag();
        }
        // A null entry is returned without any of the binding below.
        if (groups.get(position) != null) {
            ImageLoader2.loadResourceImage(context, R.drawable.guild_1, holder.portrait);
            holder.titleView.setText(groups.get(position).groupName);
            // true hides the button and shows the text label; false does the reverse.
            boolean isJoin = presenter.canJoinGroup(groups.get(position).groupId,groups.get(position).subGroupId);
            if (isJoin) {
                holder.acceptButton.setVisibility(View.GONE);
                holder.acceptText.setVisibility(View.VISIBLE);
            } else {
                // 不在群里，可加入
                holder.acceptButton.setVisibility(View.VISIBLE);
                holder.acceptText.setVisibility(View.GONE);
            }
            // The listener reads groups.get(position) when clicked, not when bound. So after a
            // later setGroups it acts on whatever entry is at that position then.
            final OnClickListener onclick_group_accept = new OnClickListener() {
                @Override
                public void onClick(View btn) {
                    Logger.debug(this, "dev - add group");

                    KeyboardUtils.hideKeyboard((Activity) context);
                    final GroupInfo info = groups.get(position);
                    if (info == null) {
                        return;
                    }
                    // unreadCount chooses the action. 0 and 3 apply right away with empty content.
                    // 1 asks for a message first and applies only on confirm; for example, typing
                    // "hi" leads to applyToGroup(groupId, "hi"). 2 shows the rejection string, and
                    // any other value shows a fixed error toast.
                    switch (info.unreadCount) {
                        case 0:
                            presenter.applyToGroup(info.groupId,"");
                            break;
                        case 1: {

                            String msgHint = context.getString(R.string.forum_need_auth_message);
                            InputDialogs.showInputDialog(msgHint, new InputDialog.SingleInputListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onConfirm(String inputText) {

                                    presenter.applyToGroup(info.groupId,inputText);
                                }
                            });

                            break;
                        }
                        case 2:
                            ToastUtil.showLongToast(context, context
                                    .getString(R.string.im_str_search_rejected_join_no));
                            break;
                        case 3:
                            presenter.applyToGroup(info.groupId,"");
                            break;
                        default:
                            ToastUtil.showLongToast(context, "未知原因错误");
                            break;
                    }
                }
            };

            holder.acceptButton.setOnClickListener(onclick_group_accept);
            // Checks canJoinGroup again at click time. true opens the settings screen with
            // groupId, subGroupId and 0; false opens the add screen for the entry's ownerId.
            holder.topLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter.canJoinGroup(groups.get(position).groupId,groups.get(position).subGroupId)) {
                        ActivityNavigator.openForumSetting((Activity) context,
                                groups.get(position).groupId, groups.get(position).subGroupId,0);
                    } else {
                        ActivityNavigator.openAddForum((Activity) context,
                                groups.get(position).ownerId);
                    }
                }
            });
        }
        return view;
    }

}
