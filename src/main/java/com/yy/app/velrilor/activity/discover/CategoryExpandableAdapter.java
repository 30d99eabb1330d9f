/*
 * Feeds an expandable list where each group is a main category and each child row holds up to
 * columnCount lives side by side. The groups are the categories from setCategories, followed by
 * one extra group built from single PK rooms once setSinglePkLives has run; getCategory maps
 * positions past the category list to that extra group. ListUtil splits a category's lives into
 * rows, and getChildView fills one cell per column. Header clicks go to CategoryClickListener.
 * Cell clicks go to LiveClickListener, which calls back into reportEnterChannel to report the
 * entry.
 */
package com.yy.app.velrilor.activity.discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.live.Live;
import com.yy.a.appmodel.live.MainCategory;
import com.yy.a.appmodel.live.SinglePkLive;
import com.yy.appmodel.util.ListUtil;
import com.yy.appmodel.util.Logger2;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class CategoryExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Starts empty so group counts are valid before setCategories runs; setCategories replaces the
	 * reference rather than copying the list.
	 */
	List<MainCategory> categories = new ArrayList<MainCategory>();
	/**
	 * One params object shared by every cell: zero width with weight 1 splits each child row's
	 * width equally among its columnCount cells.
	 */
	private final LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
	/**
	 * Cells per child row, read from a resource. Row counting, lookup and cell creation all use
	 * it, so they stay consistent.
	 */
	private int columnCount;
	/** The page's tab id, under which its single PK rooms are listed. */
	private int tabId;
	/** The tab's single PK rooms, as one more group after the categories; null until set. */
	private MainCategory singlePk;

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getLive(groupPosition, childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getCategory(groupPosition);
	}

	public CategoryExpandableAdapter(Context context) {
		columnCount = context.getResources().getInteger(R.integer.discover_grid_col);
	}

	public CategoryExpandableAdapter(Context context, int tabId) {
		this(context);
		this.tabId = tabId;
	}

	@Override
	public int getGroupCount() {
		// Example: 3 categories plus single PK rooms give 4 groups; without the rooms, 3.
		return categories.size() + (singlePk == null ? 0 : 1);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Counts rows, not lives, since a group's lives are packed columnCount to a row.
		return ListUtil.rowCount(getCategory(groupPosition).lives, columnCount);
	}

	public MainCategory getCategory(int groupPosition) {
		// Any position at or past categories.size() returns singlePk, which is null until
		// setSinglePkLives has been called.
		return groupPosition < categories.size() ? categories.get(groupPosition) : singlePk;
	}

	public Live getLive(int groupPosition, int childPosition) {
		// Returns only the row's first cell (column 0); getChildView looks up every column itself.
		return (Live) ListUtil.itemAt(getCategory(groupPosition).lives, columnCount, childPosition, 0);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are a constant zero and hasStableIds is false, so the list cannot track groups or
		// rows by id across data changes.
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

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		MainCategory category;
		// A header view is reused only when its tag holds a GroupViewHolder; otherwise a new
		// header is inflated and its title, divider and arrow are looked up.
		if (null != convertView && convertView.getTag() instanceof GroupViewHolder)
			holder = (GroupViewHolder) convertView.getTag();
		else {
			// Inflated without a parent, so the layout's root params are not applied; the lint
			// warning for this is suppressed above.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_header, null);
			holder = new GroupViewHolder();
			itemLayoutParams.setMargins(0, 0, 0, 10);
			holder.title = (TextView) convertView.findViewById(R.id.name);
			holder.divider = convertView.findViewById(R.id.divider);
			holder.arrow = convertView.findViewById(R.id.arrow);
		}
		category = getCategory(groupPosition);
		holder.title.setText(category.listName);
		// The first header hides its divider, so no line sits above the top group.
		if (0 == groupPosition)
			holder.divider.setVisibility(View.GONE);
		else holder.divider.setVisibility(View.VISIBLE);
		// A lone group gets no title, no arrow and no click listener. Recommend groups get no
		// arrow and a fixed background. Every other header opens its category's live list on
		// click.
		if (1 == getGroupCount()) {
			holder.title.setVisibility(View.GONE);
			holder.arrow.setVisibility(View.GONE);
		} else if (category.isRecommend()) {
			holder.arrow.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.drawable.common_bg);
		} else convertView.setOnClickListener(new CategoryClickListener(this, category, parent));
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
							 ViewGroup parent) {
		ChildViewHolder holder;
		// A row is reused only when its tag is a ChildViewHolder. New rows get columnCount
		// inflated cells that share itemLayoutParams, and each cell's views are stored by column
		// index.
		if (null != convertView && convertView.getTag() instanceof ChildViewHolder)
			holder = (ChildViewHolder) convertView.getTag();
		else {
			holder = new ChildViewHolder();
			convertView = new LinearLayout(parent.getContext());
			// Adds 8 dp of horizontal padding on each side of the row.
			convertView.setPadding(ScreenUtils.dpToPx(parent.getContext(), 8.0F), 0,
								   ScreenUtils.dpToPx(parent.getContext(), 8.0F), 0);
			convertView.setBackgroundResource(android.R.color.white);
			((LinearLayout) convertView).setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < columnCount; i++) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_child, null);
				((LinearLayout) convertView).addView(view, itemLayoutParams);
				holder.cells.add(view);
				TextView title = (TextView) view.findViewById(R.id.name);
				holder.titles.add(title);
				TextView counts = (TextView) view.findViewById(R.id.counts);
				holder.counts.add(counts);
				ImageView thumb = (ImageView) view.findViewById(R.id.thumb);
				holder.thumbs.add(thumb);
			}
			convertView.setTag(holder);
		}
		// Each column of row childPosition is resolved to at most one live of the group; columns
		// with no live get no data.
		for (int i = 0; i < columnCount; i++) {
			Live live = (Live) ListUtil.itemAt(getCategory(groupPosition).lives, columnCount, childPosition, i);
			TextView title = holder.titles.get(i);
			TextView counts = holder.counts.get(i);
			View cell = holder.cells.get(i);
			ImageView thumb = holder.thumbs.get(i);
			if (null != live) {
				title.setText(live.liveName);
				counts.setText(String.valueOf(live.userCount));
				ImageLoader2.loadLiveIcon(thumb.getContext(), live.thumb, thumb);
				// The listener keeps the group position so that a click can report the category's
				// tabId and pId.
				cell.setOnClickListener(new LiveClickListener(this, parent, live, groupPosition));
				cell.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the empty cell's weighted width, so a short
				// last row stays aligned with the full rows above it.
				cell.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; clicks are handled by the per-cell listeners instead.
		return false;
	}

	public void setCategories(List<MainCategory> categories) {
		this.categories = categories;
		// Notifying makes the list recompute group and row counts from the new list.
		notifyDataSetChanged();
	}

	/**
	 * Shows the tab's single PK rooms as lives (their channel and sub-channel) in a group after the
	 * categories, replacing the rooms shown before.
	 */
	public void setSinglePkLives(List<SinglePkLive> rooms) {
		// A new category is built on each call, so earlier rooms are dropped. Its tabId comes from
		// the constructor and stays 0 when the one-argument constructor was used.
		singlePk = new MainCategory();
		singlePk.tabId = tabId;
		singlePk.lives = new ArrayList<Live>();
		// Each room is converted to a Live so that rows and clicks handle it like any other live.
		for (SinglePkLive room : rooms) {
			singlePk.lives.add(room.transferSinglePkLive2Live());
		}
		notifyDataSetChanged();
	}

	static class GroupViewHolder {
		TextView title;
		View divider;
		View arrow;
	}

	static class ChildViewHolder {
		public List<TextView> titles = new ArrayList<TextView>();
		public List<TextView> counts = new ArrayList<TextView>();
		public List<ImageView> thumbs = new ArrayList<ImageView>();
		public List<View> cells = new ArrayList<View>();
	}

	/**
	 * Chooses a report event from the category's tabId and pId and sends it through the message
	 * manager. The pairs are checked in order, so the first match wins, and the last check matches
	 * on either id alone.
	 */
	final void reportEnterChannel(int tabId, int pId) {
		Logger2.debug(this, "reportEnterChannel tabid=%d,pid=%d", tabId, pId);
		String page = "";
		//点击PK频道
		if (tabId == 10240 && pId == 1024)
			page = "enter_pk_channel_from_hottab";
		else if (tabId == 1021 && pId == 0)
			page = "enter_pk_channel_from_pktab";
		else if (tabId == 1001 && pId == 0)
			page = "enter_channel_from_entertainmenttab";
		else if (tabId == 1006 || pId == 1006)
			page = "enter_channel_from_wonderfultab";
		AppManager.INSTANCE.getMessageManager().report(page);
	}
}
