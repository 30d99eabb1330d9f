/*
 * Shows the current channel's subchannels in an expandable list with floating group headers.
 * onCreate asks the channel manager for the subchannel tree; when it arrives, the adapter gets the
 * tree and the list expands and selects the group that holds the current subchannel. Picking a
 * subchannel switches to it and closes the activity, unless a switch is already pending, in which
 * case a confirmation dialog runs first and retries the switch after confirmConfirm.
 */
package com.yy.a.velrilor.activity.channel;

import android.os.Bundle;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.widget.floatinglistview.FloatingGroupAdapter;
import com.yy.a.widget.floatinglistview.FloatingGroupExpandableListView;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubChannelListActivity extends BaseFragmentActivity implements ChannelCallback.SubChannel, ChannelHost.Listener {

    private ChannelHost channelAdapter;
    private FloatingGroupExpandableListView channelListView;
    /**
     * Subchannel picked while a switch was pending; 0 means no retry is made after confirmation.
     */
    private long pendingSubSid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_channel_list_activity);
        channelAdapter = new ChannelHost();
        channelAdapter.setListener(this);
        channelListView = (FloatingGroupExpandableListView) findViewById(R.id.lv_channel);
        channelListView.setAdapter(new FloatingGroupAdapter(channelAdapter));
        // The result arrives through onSubChannelTree.
        AppModel.INSTANCE.getChannelManager().loadSubChannelTree();
    }

    @Override
    public void onSubChannelTree(TypeInfo.SubChannelInfo tree) {
        channelAdapter.setTree(tree);
        expandToChannel(tree);
    }

    @Override
    public void onSubChannelOnlineCounts(List<TypeInfo.ChannelOnlineCount> counts) {
    }

    public void expandToChannel(final TypeInfo.SubChannelInfo tree) {
        long subSid = AppModel.INSTANCE.getChannelManager().getCurrentSubSid();
        // Nothing is expanded when the user is in the top-level channel itself.
        if (tree.sid == subSid) {
            return;
        }

        // groupIndex counts entries in the map's iteration order. Example: if the current
        // subchannel is itself the second group, containsChannel is true, findChildIndex returns
        // -1, and group 1 is selected and expanded.
        int groupIndex = 0;
        Map<Long, TypeInfo.SubChannelInfo> children = tree.children;
        for (Map.Entry<Long, TypeInfo.SubChannelInfo> entry : children.entrySet()) {
            TypeInfo.SubChannelInfo group = entry.getValue();
            if (containsChannel(group, subSid)) {
                int childPos = findChildIndex(group, subSid);
                if (childPos >= 0) {
                    channelListView.setSelectedChild(groupIndex, childPos, true);
                } else {
                    channelListView.setSelectedGroup(groupIndex);
                }
                channelListView.expandGroup(groupIndex);
                break;
            }
            groupIndex++;
        }
    }

    private int findChildIndex(TypeInfo.SubChannelInfo group, long subSid) {
        // Child positions follow the iteration order of the group's children map.
        List<TypeInfo.SubChannelInfo> subList = new ArrayList<>(group.children.values());
        for (int i = 0; i < subList.size(); i++) {
            if (subList.get(i).sid == subSid) {
                return i;
            }
        }
        return -1;
    }

    private boolean containsChannel(TypeInfo.SubChannelInfo channelInfo, long subSid) {
        // Looks one level deep only: a subchannel nested under a child of the group is not found.
        return channelInfo != null && (channelInfo.sid == subSid || channelInfo.children.containsKey(subSid));
    }

    private void switchSubChannel(long sid) {
        // While another switch is pending, the pick is stored and a confirmation dialog is shown
        // instead of switching.
        if (AppModel.INSTANCE.getChannelManager().hasPendingSwitch()) {
            pendingSubSid = sid;
            finishIfPaused();
        } else {
            AppModel.INSTANCE.getChannelManager().switchSubChannel(sid);
            finish();
        }
    }

    private void finishIfPaused() {
        DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.setMessage(R.string.whether_or_not_use_game_mode_switching);
        builder.setConfirmListener(new DefaultConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // After confirmSwitch the stored pick goes through switchSubChannel again, which
                // switches and finishes if nothing is pending any more, or shows the dialog again
                // otherwise.
                AppModel.INSTANCE.getChannelManager().confirmSwitch();
                if (pendingSubSid != 0) {
                    switchSubChannel(pendingSubSid);
                }
            }
        });
        AppModel.INSTANCE.getDialogManager().show(this, builder.build(DefaultConfirmDialog.class));
    }

    @Override
    public void onToggleGroup(int position) {
        // Toggles the group between expanded and collapsed.
        if (channelListView.isGroupExpanded(position)) {
            channelListView.collapseGroup(position);
        } else {
            channelListView.expandGroup(position);
        }
    }

    @Override
    public void onSubChannelSelected(long subSid) {
        switchSubChannel(subSid);
    }
}
