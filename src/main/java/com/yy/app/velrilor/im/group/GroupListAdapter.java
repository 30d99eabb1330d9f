/*
 * Adapter that shows GroupInfo rows in a RecyclerView. setGroups replaces the whole list with a
 * copy and redraws. updateGroup and updateGroups merge fresh data into rows already shown and
 * never add new ones. On bind, each row loads a portrait and a title. A tap opens the forum chat
 * for that row's groupId and subGroupId. A long press opens a confirm dialog; once confirmed, and
 * only when the network is up, it asks the GroupDataCache listener to quit that group or folder.
 */
package com.yy.app.velrilor.im.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.GroupInfoCopier;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.velrilor.utils.ActivityNavigator;
import com.yy.velrilor.utils.DialogControl;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter {

    private List<GroupInfo> groups = new ArrayList<>();
    private Context context;
    /**
     * The GroupDataCache that receives quit requests from the long-press dialog.
     */
    GroupDataCache listener;

    public GroupListAdapter(Context context, GroupDataCache listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout_width and layout_height in item_group
        // are not applied; RecyclerView fills in default layout params from the layout manager.
        View view = LayoutInflater.from(context).inflate(R.layout.item_group, null);
        return new GroupHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GroupInfo info = groups.get(position);

        // This cast holds because onCreateViewHolder only ever creates GroupHolder.
        GroupHolder groupHolder = (GroupHolder) holder;
        if (null != info) {
            // Here name is used as the portrait image address and groupName as the title text.
            // Empty or "default_icon" falls back to the bundled drawable.
            if (CollectionUtils.isEmpty(info.name) || info.name.contains("default_icon")) {
                ImageLoader2.loadResourceImage(context, R.drawable.guild_1, groupHolder.portrait);
            } else {
                ImageLoader2.loadImage(context, info.name, groupHolder.portrait);
            }
            // When groupName is empty the title view is cleared.
            if (!CollectionUtils.isEmpty(info.groupName)) {
                groupHolder.titleName.setText(info.groupName);
            } else {
                groupHolder.titleName.setText("");
            }
            // Both listeners are set again on every bind and capture this position's info, so a
            // recycled holder acts on the group it now shows.
            groupHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openForumChat(context, info.groupId, info.subGroupId);
                }
            });
            groupHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
                    builder.setMessage(R.string.confirm_quit_forum);
                    builder.setOnConfirmListener(new DefaultConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // With no network the user only gets a toast, and no quit request is
                            // sent.
                            if (!NetworkUtils2.isNetworkConnected()) {
                                ToastUtil.showLongToast(context, context.getString(R.string.net_broken_tips));
                                return;
                            }
                            listener.quitGroupOrFolder(info.groupId, info.subGroupId);
                        }
                    });
                    DefaultConfirmDialog dialog = builder.build(DefaultConfirmDialog.class);
                    DialogControl.INSTANCE.show(dialog);
                    // Returning true consumes the long press, so the click listener does not also
                    // open the chat.
                    return true;
                }
            });
        }
    }

    /**
     * The adapter copies the entries into its own list, so later changes to the caller's list
     * leave the shown rows alone. groups must not be null, because addAll would throw.
     */
    public void setGroups(List<GroupInfo> groups) {
        List<GroupInfo> groupList = new ArrayList<>();
        groupList.addAll(groups);
        this.groups = groupList;
        notifyDataSetChanged();
    }

    /**
     * Does a linear scan using GroupInfo.equals and stops at the first match. It then passes that
     * shown entry and the incoming group to GroupInfoCopier.copy. Returns false when no row
     * matches. It does not redraw, so callers must notify the adapter themselves.
     */
    public boolean updateGroup(GroupInfo group) {
        for (GroupInfo info : groups) {
            if (info.equals(group)) {
                GroupInfoCopier.copy(info, group);
                return true;
            }
        }
        return false;
    }

    /**
     * Groups not already shown are dropped, not added. notifyDataSetChanged() runs once after all
     * entries are
     * updated.
     */
    public void updateGroups(List<GroupInfo> groups) {
        // Every incoming group scans the full shown list, so the cost is incoming count times
        // shown count.
        for (GroupInfo info : groups) {
            updateGroup(info);
        }
        notifyDataSetChanged();
    }


    /**
     * Its fields are filled by GroupListAdapter$GroupHolder_ViewBinding, which ButterKnife.bind
     * creates.
     */
    public class GroupHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.portrait)
        ImageView portrait;
        @BindView(R.id.tv_msg_count)
        TextView msgCount;
        @BindView(R.id.tv_title)
        TextView titleName;
        @BindView(R.id.iv_expand)
        ImageView expand;
        @BindView(R.id.layout_item_group)
        View rootView;

        public GroupHolder(View itemView) {
            super(itemView);
            // The Unbinder returned here is not kept.
            ButterKnife.bind(this, itemView);
        }
    }
}
