/*
 * Adapts a list of top-level Tabs to an ExpandableListView: each group shows one tab's title, and
 * its sub tabs are packed into child rows of childCount cells. ListUtil.getRowCount gives the
 * number of rows per group, and ListUtil.getItem maps a row and cell back to a sub tab.
 * getChildView builds a horizontal LinearLayout of childCount TextViews once per row view and
 * refills it on every bind, hiding cells that have no tab. Taps on titles and cells are handled by
 * TabGroupClickListener and TabChildClickListener, and both open the live list for their tab.
 */
package com.yy.velrilor.activity.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.a.appmodel.live.Tab;
import com.yy.androidlib.widget.R;
import com.yy.appmodel.util.ListUtil;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * 栏目的适配器，支持一级和二级栏目的展示
 */
public class TabExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Width 0 with weight 1 gives every cell an equal share of the row; this one instance is
     * reused for all added cells.
     */
    private final LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

    /**
     * 每一行显示多少个二级栏目
     */
    private int childCount = 3;

    /**
     * 源数据
     */
    private List<Tab> tabs;

    /**
     * 从父构造方法初始化
     * @param tabs 数据源
     */
    public TabExpandableAdapter(List<Tab> tabs) {
        super();
        this.tabs = tabs;
    }

    @Override
    public int getGroupCount() {
        // tabs must not be null; the constructor and setTabs store it unchecked.
        return tabs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are rows, each holding up to childCount sub tabs, not one child per sub tab.
        return ListUtil.getRowCount(tabs.get(groupPosition).subTabs, childCount);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupTab(groupPosition);
    }

    /**
     * 获取一级栏目Tab
     * @param groupPosition 一级栏目索引位置
     * @return 一级栏目Tab
     */
    public Tab getGroupTab(int groupPosition) {
        return tabs.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildTab(groupPosition, childPosition);
    }

    /**
     * 获取二级栏目Tab
     * @param groupPosition 二级栏目所属一级栏目索引位置
     * @param childPosition 二级栏目在一级栏目下索引位置
     * @return 二级栏目Tab
     */
    public Tab getChildTab(int groupPosition, int childPosition) {
        return tabs.get(groupPosition).subTabs.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All ids are 0, consistent with hasStableIds returning false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof GroupViewHolder) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(com.yy.androidlib.widget.R.layout.l_tab_group, null);
            holder = new GroupViewHolder();
            holder.titleView = (TextView) convertView.findViewById(com.yy.androidlib.widget.R.id.tab_title);
        }
        // 设置Title
        Tab tab = getGroupTab(groupPosition);
        holder.titleView.setText(tab.name);
        // 设置点击监听器
        convertView.setOnClickListener(new TabGroupClickListener(this, parent, tab));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // Only a view tagged with a ChildViewHolder is reused; anything else gets a freshly built
        // row.
        if (convertView != null && convertView.getTag() instanceof ChildViewHolder) {
            holder = (ChildViewHolder) convertView.getTag();
        } else {
            holder = new ChildViewHolder();
            // Child是由n个个TextView是线性显示组成的一个LinearLayout
            // 创建Child节点的布局
            LinearLayout layout = new LinearLayout(parent.getContext());
            //获取Child布局, 获取成功后，创建n个TextView, 设置到布局中，并保存
            convertView = layout;
            // 10 dp of horizontal padding on each side of the row, converted to pixels for the
            // current screen.
            layout.setPadding(ScreenUtils.dpToPx(parent.getContext(), 10), 0, ScreenUtils.dpToPx(parent.getContext(), 10), 0);
            holder.textViews = new ArrayList<TextView>();
            // Exactly childCount cells are created once per row view; later binds only change
            // their text, listener and visibility.
            for (int i = 0; i < childCount; i++) {
                TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(com.yy.androidlib.widget.R.layout.l_tab_child, null);
                textView.setBackgroundResource(R.drawable.selectable_item);
                layout.addView(textView, childLayoutParams);
                holder.textViews.add(textView);
            }
            // 设置holder
            convertView.setTag(holder);
        }
        // 设置名称
        for (int i = 0; i < childCount; i++) {
            // A null tab means this cell has no sub tab, as in a short last row.
            Tab tab = (Tab) ListUtil.getItem(tabs.get(groupPosition).subTabs, childCount, childPosition, i);
            TextView textView = holder.textViews.get(i);
            if (tab != null) {
                textView.setText(tab.name);
                textView.setOnClickListener(new TabChildClickListener(this, parent, tab));
                textView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's space, so the remaining cells
                // stay at one childCount-th of the width.
                textView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; taps are handled by the per-cell listeners instead.
        return false;
    }

    /**
     * Group的ViewHolder,用于保存Group的数据
     */
    static class GroupViewHolder {
        TextView titleView;
    }

    /**
     * Child的ViewHolder,用于保存Child的数据
     */
    static class ChildViewHolder {
        public List<TextView> textViews;
    }

    /**
     * 重新设置栏目信息。使得其内数据改变
     * @param tabs 栏目信息
     */
    public void setTabs(List<Tab> tabs) {
        // The list is stored as given, not copied, and the view is refreshed at once.
        this.tabs = tabs;
        notifyDataSetChanged();
    }
}
