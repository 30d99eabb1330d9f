/*
 * Base list adapter that holds items in a list field and leaves view creation to subclasses.
 * setItems and clearItems change the data and then call notifyDataSetChanged so attached views
 * refresh.
 */
package com.yy.a.widget;

import android.widget.BaseAdapter;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {
	protected List<T> items = new ArrayList<T>();

	@Override
	public int getCount() {
		// Returns 0 when the field has been set to null.
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		// Returns null for a position outside the list instead of throwing.
		return (position >= 0 && position < items.size()) ? items
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when items move.
		return position;
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the field itself, so changes made through it skip notifyDataSetChanged.
	 */
	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = CollectionUtils.copyToList(items);
		notifyDataSetChanged();
	}
}
