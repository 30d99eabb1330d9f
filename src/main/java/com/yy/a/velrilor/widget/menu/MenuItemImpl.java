package com.yy.a.velrilor.widget.menu;

import android.content.Context;
import android.view.View;

/**
 * One row of a MenuBuilder menu: its title and icon are read each time the menu is shown, and a
 * tap runs onClick.
 */
public abstract class MenuItemImpl implements View.OnClickListener {

    protected abstract String getTitle(Context context);

    protected abstract int getIconResId();
}
