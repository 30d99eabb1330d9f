/*
 * Shows the channel's sub channel tree in a floating-group expandable list and switches channel
 * when an entry is selected. onCreate wires up the adapter, which reports clicks back to this
 * activity, and requests the tree. The tree arrives in onSubChannelTree, which fills the adapter
 * and expands the group holding the current channel. Selecting a sub channel either switches and
 * finishes at once or, when a leave must be confirmed, stores pendingSid and shows a dialog whose
 * confirm step calls switchChannel again.
 */
package com.yy.app.velrilor.activity.channel;

import android.os.Bundle;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.widget.floatinglistview.FloatingGroupAdapterWrapper;
import com.yy.a.widget.floatinglistview.FloatingGroupExpandableListView;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubChannelListActivity extends BaseFragmentActivity implements ChannelCallback.SubChannel, SubChannelAdapter.SubChannelListener {

    private FloatingGroupExpandableListView listView;
    private SubChannelAdapter adapter;

    /**
     * Sid waiting for leave confirmation, read by ConfirmLeaveListener; 0 means none.
     */
    long pendingSid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subchannellistactivity);

        adapter = new SubChannelAdapter();
        adapter.setListener(this);

        listView = ((FloatingGroupExpandableListView) findViewById(R.id.list));
        listView.setAdapter(new FloatingGroupAdapterWrapper(adapter));

        AppManager.INSTANCE.getChannelManager().requestSubChannelTree();
    }

    @Override
    public void onSubChannelTree(TypeInfo.SubChannelInfo tree) {
        adapter.setRoot(tree);

        selectCurrentChannel(tree);
    }

    @Override
    public void onSubChannelOnlineCounts(List<TypeInfo.ChannelOnlineCount> counts) {

    }

    public void selectCurrentChannel(TypeInfo.SubChannelInfo tree) {
        long current = AppManager.INSTANCE.getChannelManager().getCurrentSid();
        // When the current channel is the root itself, no group is selected or expanded.
        if (tree.sid == current) {
            return;
        }
        // index counts groups in the same map iteration order the adapter uses for positions, so
        // it equals the group's list position.
        int index = 0;
        for (Map.Entry<Long, TypeInfo.SubChannelInfo> entry : tree.children.entrySet()) {
            TypeInfo.SubChannelInfo child = entry.getValue();
            if (containsChannel(child, current)) {
                // The child position comes from values() order, which matches the key order the
                // adapter walks; -1 means the current sid is the group itself, so only the group
                // is selected.
                int currentChild = indexOfChannel(child, current);
                if (currentChild >= 0) {
                    listView.setSelectedChild(index, currentChild, true);
                } else {
                    listView.setSelectedGroup(index);
                }
                listView.expandGroup(index);
                break;
            }
            index += 1;
        }
    }

    private int indexOfChannel(TypeInfo.SubChannelInfo tree, long sid) {
        Map<Long, TypeInfo.SubChannelInfo> children = tree.children;
        List<TypeInfo.SubChannelInfo> infos = new ArrayList<TypeInfo.SubChannelInfo>(children.values());
        for (int i = 0; i < infos.size(); i += 1) {
            boolean contains = infos.get(i).sid == sid;
            if (contains) {
                return i;
            }
        }
        return -1;
    }

    private boolean containsChannel(TypeInfo.SubChannelInfo tree, long sid) {
        // Checks the node itself and its direct children only.
        return tree != null && (tree.sid == sid || tree.children.containsKey(sid));
    }

    void switchChannel(long sid) {
        // When confirmation is needed, the activity stays open and only a dialog is shown;
        // otherwise the switch happens and the screen finishes.
        if (AppManager.INSTANCE.getChannelManager().needsLeaveConfirm()) {
            pendingSid = sid;
            finishIfPaused();
        } else {
            AppManager.INSTANCE.getChannelManager().switchSubChannel(sid);
            finish();
        }
    }

    private void finishIfPaused() {
        DefaultConfirmDialog.DefaultBuilder builder = new DefaultConfirmDialog.DefaultBuilder();
        builder.setMessage(R.string.dialog_msg_confirm_paused_leave);
        builder.setConfirmListener(new ConfirmLeaveListener(this));
        // The dialog is shown through the audio manager, and its confirm listener calls back into
        // switchChannel with pendingSid.
        AppManager.INSTANCE.getAudioManager().showDialog(this, builder.build(DefaultConfirmDialog.class));
    }

    @Override
    public void onToggleGroup(int group) {
        // Each toggle click flips the group between expanded and collapsed.
        if (listView.isGroupExpanded(group)) {
            listView.collapseGroup(group);
        } else {
            listView.expandGroup(group);
        }
    }

    @Override
    public void onSubChannelSelected(long sid) {
        switchChannel(sid);
    }


}
