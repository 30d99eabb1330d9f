package com.yy.a.velrilor.widget.menu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.appmodel.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down menu at the top right of the activity's window: one row (icon and title) per item;
 * a tap runs the item and closes the menu.
 */
public class MenuBuilder {
    private final Activity activity;
    private final List<MenuItemImpl> items = new ArrayList<>();
    private int backgroundRes;
    private int offsetXDp;
    private int offsetYDp;
    private PopupWindow popup;

    public MenuBuilder(Activity activity) {
        this.activity = activity;
    }

    public void setBackground(int drawableRes) {
        backgroundRes = drawableRes;
    }

    /** Distance in dp from the window's right edge and from below the status bar. */
    public void setOffset(int xDp, int yDp) {
        offsetXDp = xDp;
        offsetYDp = yDp;
    }

    public void addItem(MenuItemImpl item) {
        items.add(item);
    }

    public void show() {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        if (backgroundRes != 0) {
            list.setBackgroundResource(backgroundRes);
        }
        int padding = DisplayUtils.dpToPx(activity, 12);
        for (final MenuItemImpl item : items) {
            TextView row = new TextView(activity);
            row.setText(item.getTitle(activity));
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
            row.setCompoundDrawablePadding(padding / 2);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    item.onClick(v);
                }
            });
            list.addView(row);
        }
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        View root = activity.getWindow().getDecorView();
        popup.showAtLocation(root, Gravity.TOP | Gravity.END, DisplayUtils.dpToPx(activity, offsetXDp),
                DisplayUtils.dpToPx(activity, offsetYDp));
    }
}
