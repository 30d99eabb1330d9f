/*
 * Drop-down menu shown in a PopupWindow at the top right of an activity, below the action bar.
 * Items are collected with addItem or setItems, and each show() rebuilds the adapter from the
 * items that are visible at that moment, sizes the list to its widest row and then places the
 * popup below the action bar and, unless the window is fullscreen, below the status bar. Clicking
 * a row dismisses the popup and hands the click to that row's Item; toggle and dismiss act on the
 * same popup.
 */
package com.yy.androidlib.widget.actionbar;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.androidlib.widget.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class SubMenu implements AdapterView.OnItemClickListener {

    private PopupWindow popupWindow;
    private LinearLayout contentView;
    private ListView listView;

    private SherlockFragmentActivity activity;
    private BaseListAdapter<Item> adapter;

    /**
     * Offsets used by show(): topPadding is subtracted from the y position, and rightPadding is
     * the x distance from the right edge.
     */
    private int topPadding = 0;
    private int rightPadding = 0;

    /**
     * Holds all added items, visible or not; visibility is filtered on each show().
     */
    private List<Item> items = new ArrayList<Item>();

    public SubMenu(SherlockFragmentActivity activity) {
        this.activity = activity;
        this.popupWindow = new PopupWindow(this.activity);
        this.contentView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_simple_sub_menu_list, null);
        this.listView = (ListView) contentView.findViewById(R.id.list_view);
        this.adapter = new BaseListAdapter<Item>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Item item = getItem(position);
                return item != null ? item.createView(parent.getContext()) : convertView;
            }
        };
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(this);
        this.popupWindow.setContentView(contentView);
        this.popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setFocusable(true);
    }

    /**
     * Replaces all four paddings, so left, right and bottom become 0.
     */
    public void setContentPaddingTop(int paddingTop) {
        contentView.setPadding(0, paddingTop, 0, 0);
    }

    public void setMenuBackground(int resId) {
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(resId));
    }

    public void setPadding(int topPadding, int rightPadding) {
        this.topPadding = topPadding;
        this.rightPadding = rightPadding;
    }

    public SubMenu addItem(Item item) {
        this.items.add(item);
        return this;
    }

    public SubMenu setItems(List<Item> items) {
        // Stores a copy, so later addItem calls do not change the caller's list; a null or empty
        // argument yields a new empty list.
        this.items = toList(items);
        return this;
    }

    public List<Item> toList(Collection<Item> collects) {
        return empty(collects) ? new ArrayList<Item>() : new ArrayList<Item>(collects);
    }

    public boolean empty(Collection<Item> collect) {
        return collect == null || collect.isEmpty();
    }

    /**
     * Runs on every show, so the list width reflects the items that are currently visible.
     */
    private void generateSubMenu() {
        adapter.setItems(getVisibleItems());
        setListViewMaxWidthBaseOnChildren(listView);
    }

    private List<Item> getVisibleItems() {
        List<Item> visibleItems = new ArrayList<Item>();
        for (Item item : items) {
            if (item.isVisible()) {
                visibleItems.add(item);
            }
        }
        return visibleItems;
    }

    public void show() {
        if (popupWindow != null) {
            generateSubMenu();
            // Example: an action bar of 96 px, a topPadding of 8 and a status bar of 48 px give y
            // = 88 + 48 = 136.
            int y = getActionBarHeight() - topPadding;
            if (!isFullScreen()) {
                y += getStatusBarHeight();
            }
            View anchor = activity.findViewById(android.R.id.content);
            popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, rightPadding, y);
        }
    }

    private boolean isFullScreen () {
        // FLAG_FULLSCREEN is 1024, so the masked flags equal 1024 exactly when the flag is set.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 1024;
    }

    public void toggle() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                dismiss();
            } else {
                show();
            }
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // Before Honeycomb the platform has no actionBarSize attribute, so the library's own
        // attribute is resolved instead; if neither resolves, the height stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources()
                        .getDisplayMetrics());
            }
        } else {
            if (activity.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources()
                        .getDisplayMetrics());
            }
        }
        return actionBarHeight;
    }

    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks the system dimension up by name; if the platform has none, getIdentifier returns 0
        // and the height stays 0.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resId);
        }
        return statusBarHeight;
    }

    @SuppressWarnings("deprecation")
    public static void setListViewMaxWidthBaseOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int maxWidth = 0;
        // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural width; rows of
        // 120, 200 and 90 px give a list width of 200, and no rows give 0.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.setLayoutParams(new AbsListView.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
            listItem.measure(0, 0);
            int itemWidth = listItem.getMeasuredWidth();
            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Height wraps content while width is fixed to the widest row, so the WRAP_CONTENT popup
        // matches the menu's size.
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = maxWidth;
        listView.setLayoutParams(layoutParams);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup closes before the item's handler runs, so the handler already sees it
        // dismissed.
        dismiss();
        Item item = adapter.getItem(position);
        item.onClick(view);
    }

    // ----------------------------------------------------- inner class

    public static abstract class Item {

        /**
         * Items start visible; setVisible takes effect the next time show() rebuilds the list.
         */
        private boolean isVisible = true;

        public boolean isVisible() {
            return isVisible;
        }

        public void setVisible(boolean isVisible) {
            this.isVisible = isVisible;
        }

        public abstract View createView(Context context);

        public abstract void onClick(View view);
    }

}
