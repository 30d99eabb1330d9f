/*
 * Splits one emoticon list into grid pages for a ViewPager, with each page backed by its own
 * EmoticonAdapter. Every page takes itemsPerPage - 1 emoticons, because the page adapter adds the
 * delete cell as the last one. The same slicing drives both getCount and instantiateItem, and it
 * assumes itemsPerPage is above 1.
 */
package com.yy.app.velrilor.widget.emoticon;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.yy.a.velrilor.R;
import com.yy.a.widget.emoticon.EmoticonManager.Emoticon;

import java.util.ArrayList;
import java.util.List;

public class EmoticonPagerAdapter extends PagerAdapter {
    private final int itemsPerPage;
    private final int columnCount;
    private EmoticonAdapter.EmoticonSelectionListener listener;
    private List<Emoticon> emoticons = new ArrayList<Emoticon>();

    public EmoticonPagerAdapter(int columnCount, int itemsPerPage) {
        super();
        this.itemsPerPage = itemsPerPage;
        this.columnCount = columnCount;
    }

    public void setListener(EmoticonAdapter.EmoticonSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Only the list reference is kept. Each page copies its slice when it is built, so later
     * changes to the list show only in pages built afterwards.
     */
    public void setEmoticons(List<Emoticon> emoticons) {
        this.emoticons = emoticons;
    }

    /**
     * With 21 cells per page, each page holds 20 emoticons: 45 emoticons give ceil(45 / 20.0) = 3
     * pages, and an empty list gives 0 pages.
     */
    @Override
    public int getCount() {
        // the last cell of every page is the delete button
        return (int) Math.ceil((double) emoticons.size() / (itemsPerPage - 1));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        EmoticonAdapter adadpter = new EmoticonAdapter(context);
        adadpter.setListener(listener);
        // the last cell of every page is taken by the delete button
        int from = (itemsPerPage - 1) * position;
        // For page 2 of 45 emoticons with 21 cells: from = 40 and to = min(60, 45) = 45, so the
        // last page gets 5 emoticons plus the delete cell.
        int to = Math.min(from + itemsPerPage - 1, emoticons.size());
        adadpter.setEmoticons(emoticons.subList(from, to));

        View view = LayoutInflater.from(context).inflate(R.layout.emoticon_page, null);
        GridView emoticonPage = (GridView) view.findViewById(R.id.emoticon_page);
        emoticonPage.setNumColumns(columnCount);
        emoticonPage.setAdapter(adadpter);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
