/*
 * Feeds a two-level sub channel tree to an expandable list: the root's children are the groups,
 * and each group's children are the child rows, both found by position in map iteration order.
 * Rows show the name, online count and a lock icon, and their text color marks the current
 * channel, the root and the selected sub channel. The adapter itself is the click and touch
 * listener for every row and toggle, and it turns clicks into listener calls that carry either the
 * sid stored in the row's holder or the group index stored on the toggle. setRoot must be called
 * before any group is read, since lookups walk root.children.
 */
package com.yy.app.velrilor.activity.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.yy.appmodel.AppManager;
import com.yy.a.velrilor.R;
import com.yy.sdk.TypeInfo;

public class SubChannelAdapter extends BaseExpandableListAdapter implements View.OnClickListener, View.OnTouchListener {

    /**
     * Callbacks raised by clicks: a row click passes its sid, and a toggle click passes its group
     * index.
     */
    interface SubChannelListener {

        void onSubChannelSelected(long sid);

        void onToggleGroup(int group);
    }


    private SubChannelListener listener;

    /**
     * Tree shown by the list; when it is null there are no groups.
     */
    private TypeInfo.SubChannelInfo root;


    public void setListener(SubChannelListener listener) {
        this.listener = listener;
    }

    public void setRoot(TypeInfo.SubChannelInfo tree) {
        root = tree;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return root == null ? 0 : root.children.size();
    }

    /**
     * Negative positions also report zero children.
     */
    @Override
    public int getChildrenCount(int i) {
        // first group has no child
        return i <= 0 ? 0 : (((TypeInfo.SubChannelInfo) getGroup(i))).children.size();
    }

    @Override
    public Object getGroup(int i) {
        // Position i maps to the i-th key of root.children, so this is a linear walk and positions
        // follow the map's iteration order; a position past the end gives null.
        int index = 0;
        for (Long id : root.children.keySet()) {
            if (index == i) {
                return root.children.get(id);
            }
            index += 1;
        }
        return null;
    }

    @Override
    public Object getChild(int i, int j) {
        // The same positional walk one level down; an out-of-range group or child position gives
        // null, which the bind step skips.
        TypeInfo.SubChannelInfo  group = (TypeInfo.SubChannelInfo) getGroup(i);
        if (group != null) {
            int index = 0;
            for (Long id : group.children.keySet()) {
                if (index == j) {
                    return group.children.get(id);
                }
                index += 1;
            }
            return null;
        }
        return null;
    }

    @Override
    public long getGroupId(int i) {
        // Group ids keep the position in the upper 32 bits; for example group 2 gives 2 << 32 =
        // 8589934592.
        return ((long) i) << 32;
    }

    @Override
    public long getChildId(int i, int j) {
        // Child j adds j + 1 in the lower bits so that no child id equals its group's id; group 2,
        // child 0 gives 8589934592 + 1 = 8589934593.
        return (((long) i) << 32) + (j + 1);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are built from positions rather than sids, so they change whenever the tree's order
        // changes.
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        // A recycled view is reused as it is; bindGroupView re-reads its holder from the tag.
        if (view == null) {
            view = createGroupView(viewGroup);
        }
        bindGroupView(view, i, b);
        return view;
    }

    private View createGroupView(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_subchannel_group, viewGroup, false);
        GroupViewHolder holder = new GroupViewHolder();
        holder.name = (TextView) view.findViewById(R.id.name);
        holder.count = (TextView) view.findViewById(R.id.count);
        holder.icon = (ImageView) view.findViewById(R.id.lock);
        holder.toggle = (ToggleButton) view.findViewById(R.id.toggle);
        // Toggle clicks come to this adapter too, and onClick tells them apart by the toggle's
        // view id.
        holder.toggle.setOnClickListener(this);
        view.setTag(holder);
        view.setOnClickListener(this);
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public View getChildView(int i, int j, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = createChildView(viewGroup.getContext());
        }
        bindChildView(view, i, j);
        return view;
    }


    private View createChildView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_subchannel_child, null);
        ChildViewHolder holder = new ChildViewHolder();
        holder.name = (TextView) view.findViewById(R.id.name);
        holder.count = (TextView) view.findViewById(R.id.count);
        holder.icon = (ImageView) view.findViewById(R.id.lock);
        // Row clicks and touches are routed to this adapter; the holder in the tag carries the sid
        // that onItemClicked reports.
        view.setTag(holder);
        view.setOnClickListener(this);
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int j) {
        return true;
    }

    private void bindGroupView(View view, int i, boolean b) {
        TypeInfo.SubChannelInfo info = (TypeInfo.SubChannelInfo) getGroup(i);
        if (info != null) {
            GroupViewHolder holder = (GroupViewHolder) view.getTag();
            if (holder != null) {
                // GroupViewHolder extends ChildViewHolder, so group rows are filled by the same
                // code as child rows.
                bindChildHolder(holder, info);

                // the first group and groups without children show no toggle
                if (info.children != null && info.children.size() > 0 && i != 0) {
                    holder.toggle.setChecked(b);
                    holder.toggle.setVisibility(View.VISIBLE);
                    // The group index stored here is what onToggleClicked passes to the listener.
                    holder.toggle.setTag(i);
                } else {
                    holder.toggle.setVisibility(View.GONE);
                }
            }
        }
    }

    public void bindChildView(View view, int i, int j) {
        TypeInfo.SubChannelInfo info = (TypeInfo.SubChannelInfo) getChild(i, j);
        if (info != null) {
            ChildViewHolder holder = (ChildViewHolder) view.getTag();
            if (holder != null) {
                bindChildHolder(holder, info);
            }
        }
    }

    private void bindChildHolder(ChildViewHolder holder, TypeInfo.SubChannelInfo current) {
        // The root sid gets the green lock and protected channels get the red lock; other rows
        // hide the icon but keep its space.
        if (current.sid == root.sid) {
            holder.icon.setImageResource(R.drawable.index_lock_green);
            holder.icon.setVisibility(View.VISIBLE);
        } else if (current.isProtected == TypeInfo.Bool.Yes) {
            holder.icon.setImageResource(R.drawable.index_lock_red);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.INVISIBLE);
        }
        int color = holder.name.getResources().getColor(colorFor(current));
        holder.name.setTextColor(color);
        holder.name.setText(current.description);
        holder.count.setText(String.valueOf(current.onlineCount));
        // Stored so that a click on this row can report its sid.
        holder.sid = current.sid;
    }

    private int colorFor(TypeInfo.SubChannelInfo current) {
        // The checks run in order: a row that is, or directly contains, the current channel wins
        // over being the root, which wins over being the selected sub channel; for example, the
        // root with the current channel as a direct child gets subchannel_in_current.
        return isInCurrentChannel(current) ? R.color.subchannel_in_current :
                isRoot(current) ? R.color.subchannel_current_group :
                        isCurrent(current) ? R.color.subchannel_selected : R.color.subchannel;
    }

    private boolean isCurrent(TypeInfo.SubChannelInfo current) {
        return AppManager.INSTANCE.getChannelManager().getSelectedSid() == current.sid;
    }

    private boolean isInCurrentChannel(TypeInfo.SubChannelInfo current) {
        long currentChannel = AppManager.INSTANCE.getChannelManager().getCurrentSid();
        // Only one level is checked: a row counts when the current sid is its own sid or one of
        // its direct children's keys.
        return current.sid == currentChannel || (current.children != null && current.children.containsKey(currentChannel));
    }

    private boolean isRoot(TypeInfo.SubChannelInfo current) {
        return current.sid == root.sid;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.toggle) {
            onToggleClicked(view);
        } else {
            onItemClicked(view);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Object holder = view.getTag();
        // Group holders are also ChildViewHolder instances, so group rows get the pressed
        // highlight too.
        if (holder instanceof ChildViewHolder) {
            ChildViewHolder item = (ChildViewHolder) holder;

            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    setPressed(item);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    clearPressed(item);
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the row's click listener still fires.
        return false;
    }


    private void setPressed(ChildViewHolder item) {
        ((SubChannelAdapter.ChildViewHolder) item).name.setSelected(true);
    }

    private void clearPressed(ChildViewHolder item) {
        ((SubChannelAdapter.ChildViewHolder) item).name.setSelected(false);
    }

    private void onItemClicked(View view) {
        if (listener == null) {
            return;
        }

        Object o = view.getTag();
        // Group rows carry a GroupViewHolder, which passes this check, so clicking a group row
        // also selects that group's sid.
        if (o instanceof ChildViewHolder) {
            ChildViewHolder holder = (ChildViewHolder) o;
            listener.onSubChannelSelected(holder.sid);
        }
    }

    private void onToggleClicked(View view) {
        if (listener == null) {
            return;
        }
        Object o = view.getTag();
        // A toggle that was never bound as visible has no Integer tag and is ignored.
        if (o instanceof Integer) {
            Integer tag = (Integer) o;
            listener.onToggleGroup(tag);
        }
    }


    public static class ChildViewHolder {

        TextView name;

        TextView count;

        ImageView icon;

        /**
         * Sid of the bound channel, set in bindChildHolder and read on click.
         */
        long sid;
    }

    public static class GroupViewHolder extends SubChannelAdapter.ChildViewHolder {

        /**
         * Expand or collapse control; once bound, its tag holds the group index.
         */
        ToggleButton toggle;

    }


}
