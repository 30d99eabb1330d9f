package com.yy.a.velrilor.channel.channelbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.yy.a.velrilor.base.BaseActivity;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelManager;
import com.yy.a.widget.floatinglistview.FloatingGroupAdapter;
import com.yy.velrilor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The current channel's sub-channels as a two-level list: the top channel's children are the
 * groups, their children the rows. Picking one re-enters the room with that sub-channel.
 */
public class SubChannelListActivity extends BaseActivity<ChannelManager> {

    private ExpandableListView listView;
    private final SubChannelAdapter adapter = new SubChannelAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subchannellistactivity);
        viewModel = ViewModelProviders.of(this).get(ChannelManager.class);

        listView = findViewById(R.id.list);
        listView.setAdapter(new FloatingGroupAdapter(adapter));
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            // A group without children is a sub-channel of its own.
            TypeInfo.SubChannelTreeInfo group = adapter.getGroup(groupPosition);
            if (adapter.getChildrenCount(groupPosition) == 0) {
                switchTo(group.sid2);
                return true;
            }
            return false;
        });
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            switchTo(adapter.getChild(groupPosition, childPosition).sid2);
            return true;
        });

        // The tree the channel service already holds is shown at once; a later update replaces it.
        showTree(viewModel.getChannelTypeInfo());
        viewModel.getListeners().observe(this, message -> {
            if (message != null) {
                showTree(message.getInfo());
            }
        });
    }

    private void showTree(TypeInfo.SubChannelTreeInfo tree) {
        if (tree == null) {
            return;
        }
        adapter.setRoot(tree);
        expandCurrent();
    }

    /**
     * Opens the group holding the current sub-channel and selects it.
     */
    private void expandCurrent() {
        long current = viewModel.getSubSid();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            TypeInfo.SubChannelTreeInfo info = adapter.getGroup(group);
            if (info.sid2 == current) {
                listView.setSelectedGroup(group);
                return;
            }
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                if (adapter.getChild(group, child).sid2 == current) {
                    listView.expandGroup(group);
                    listView.setSelectedChild(group, child, true);
                    return;
                }
            }
        }
    }

    /**
     * The media of the old sub-channel is released before the room joins the new one.
     */
    private void switchTo(long subSid) {
        if (subSid != viewModel.getSubSid()) {
            viewModel.releaseMedia();
            ChannelNavigator.enterChannel(this, viewModel.getTopSid(), subSid);
        }
        finish();
    }

    private static List<TypeInfo.SubChannelTreeInfo> childrenOf(TypeInfo.SubChannelTreeInfo node) {
        if (node == null || node.children == null) {
            return Collections.emptyList();
        }
        return new ArrayList<>(node.children.values());
    }

    private static class SubChannelAdapter extends BaseExpandableListAdapter {
        private List<TypeInfo.SubChannelTreeInfo> groups = Collections.emptyList();

        void setRoot(TypeInfo.SubChannelTreeInfo root) {
            groups = childrenOf(root);
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childrenOf(groups.get(groupPosition)).size();
        }

        @Override
        public TypeInfo.SubChannelTreeInfo getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public TypeInfo.SubChannelTreeInfo getChild(int groupPosition, int childPosition) {
            return childrenOf(groups.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return getGroup(groupPosition).sid2;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return getChild(groupPosition, childPosition).sid2;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return bind(getGroup(groupPosition), R.layout.layout_subchannel_group, convertView, parent);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return bind(getChild(groupPosition, childPosition), R.layout.layout_subchannel_child, convertView, parent);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        private View bind(TypeInfo.SubChannelTreeInfo info, int layout, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            ((TextView) view.findViewById(R.id.name)).setText(info.name);
            ((TextView) view.findViewById(R.id.count)).setText(String.valueOf(info.childrenCount));
            return view;
        }
    }
}
