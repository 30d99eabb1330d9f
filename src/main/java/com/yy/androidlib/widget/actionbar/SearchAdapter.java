/*
 * Backs a list of search result strings for an adapter view and leaves row creation and binding to
 * subclasses through createView and customView. getView reuses a recycled row when one is passed
 * in.
 */
package com.yy.androidlib.widget.actionbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchAdapter extends BaseAdapter {
    
    private List<String> searchResults;
    
    public SearchAdapter() {
        searchResults = new ArrayList<String>();
    }
    
    /**
     * Replaces the whole contents with a copy of data and refreshes observers; data must not be
     * null, since addAll throws on null.
     */
    public void setData(List<String> data) {
        searchResults.clear();
        searchResults.addAll(data);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return searchResults.size();
    }

    @Override
    public String getItem(int position) {
        return searchResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = convertView;
        
        if (result == null)
            result = createView(position);
        // Runs for new and recycled rows alike, so a reused row never keeps another position's
        // content.
        customView(position, result);
        
        return result;
    }

    /**
     * custom view by position
     * 
     * @param position position of item
     * @param convertView this view should be updated
     */
    public abstract void customView(int position, View convertView);
    
    public abstract View createView(int position);
}
