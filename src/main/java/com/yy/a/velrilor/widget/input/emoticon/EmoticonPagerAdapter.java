/*
 * Splits a flat emoticon list into ViewPager pages, each a GridView backed by a new
 * EmoticonGridAdapter. In mode 0 a page takes pageSize - 1 emoticons and the grid adapter adds a
 * delete cell to fill it; in other modes a page takes pageSize emoticons. getCount and
 * instantiateItem use the same per-page count, so the last page holds whatever remains. Each page
 * view is its own key object, added to the container on instantiate and removed on destroy.
 */
package com.yy.a.velrilor.widget.input.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.emoticon.Emoticon.EmoticonItem;

import java.util.ArrayList;
import java.util.List;

public class EmoticonPagerAdapter extends PagerAdapter {
    private final int columns;
    private final int pageSize;
    private List<EmoticonItem> items;
    private EmoticonGridAdapter.OnEmoticonActionListener listener;
    private final int mode;

    public EmoticonPagerAdapter(int column, int pageSize, int mode) {
        this.items = new ArrayList<>();
        this.pageSize = pageSize;
        this.columns = column;
        this.mode = mode;
    }

    public void setListener(EmoticonGridAdapter.OnEmoticonActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<EmoticonItem> items) {
        // The list is kept by reference, and changing it later does not call notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public int getCount() {
        // Pages are the item count divided by the emoticons per page (pageSize, or pageSize - 1
        // in mode 0), rounded up. For example, 50 items at 21 per page give 3 pages.
        int perPage = mode == 0 ? pageSize - 1 : pageSize;
        // In mode 0 with pageSize 21 the divisor is 20, so 50 items give 50 / 20 = 2.5, rounded up
        // to 3 pages.
        return (int) Math.ceil(items.size() / (double) perPage);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        EmoticonGridAdapter gridAdapter = new EmoticonGridAdapter(context, mode);

        gridAdapter.setListener(listener);
        int start;
        int end;
        // mode 0 keeps the last cell of each page for the delete button
        if (mode == 0) {
            // Page 2 with pageSize 21 and 50 items gives start = 40 and end = min(60, 50) = 50, so
            // 10 emoticons plus the delete cell.
            start = position * (pageSize - 1);
            end = Math.min(start + pageSize - 1, items.size());
        } else {
            start = position * (pageSize);
            end = Math.min(start + pageSize, items.size());
        }

        gridAdapter.setItems(items.subList(start, end));
        View view = LayoutInflater.from(context).inflate(R.layout.layout_grid_emoticon, null);
        GridView gridView = (GridView) view.findViewById(R.id.emoticons_grid);
        gridView.setNumColumns(columns);
        gridView.setAdapter(gridAdapter);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
