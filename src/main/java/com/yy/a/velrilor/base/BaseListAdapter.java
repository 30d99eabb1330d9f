/*
 * Keeps an adapter's rows in a list and answers BaseAdapter's count, item and id queries from it,
 * leaving getView to subclasses.
 */
package com.yy.a.velrilor.base;

import android.widget.BaseAdapter;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Description: adapter base cls
 *
 */

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position returns null instead of throwing: with three items, position 3
        // gives null.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows shift.
        return position;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        // This is the live list, so changing it directly does not call notifyDataSetChanged.
        return this.items;
    }

    @SuppressWarnings("unchecked")
    public void setItems(List<T> items) {
        this.items = CollectionUtils.copyToList((Collection<T>) items);
        notifyDataSetChanged();
    }
}
