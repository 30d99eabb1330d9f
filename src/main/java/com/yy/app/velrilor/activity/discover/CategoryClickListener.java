/*
 * Turns a click on a category group header into navigation. The captured category is converted to
 * a Tab, and the live list for that tab is opened using the context of the list view that built
 * the header.
 */
package com.yy.app.velrilor.activity.discover;

import android.view.View;
import android.view.ViewGroup;

import com.yy.a.appmodel.live.MainCategory;
import com.yy.a.appmodel.live.Tab;
import com.yy.app.velrilor.activity.NavigationUtil;

class CategoryClickListener implements View.OnClickListener {

	final CategoryExpandableAdapter adapter;
	final MainCategory category;
	final ViewGroup group;

	CategoryClickListener(CategoryExpandableAdapter adapter, MainCategory category, ViewGroup group) {
		this.adapter = adapter;
		this.category = category;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		Tab tab = Tab.fromMainPage(category);
		NavigationUtil.openLiveList(group.getContext(), tab);
	}
}
