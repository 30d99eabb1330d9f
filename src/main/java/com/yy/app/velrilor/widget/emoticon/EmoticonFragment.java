/*
 * Fragment holding a paged emoticon panel. Each time its view is built, it passes
 * EmoticonManager's emoticon list to a pager adapter, sets that adapter on the ViewPager and ties
 * a circle page indicator to it. The pager adapter is created in the constructor, so
 * setEmoticonListener can be called before or after the view exists.
 */
package com.yy.app.velrilor.widget.emoticon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.a.velrilor.R;
import com.yy.a.widget.emoticon.EmoticonManager;
import com.yy.androidlib.widget.viewpagerindicator.CirclePageIndicator;

public class EmoticonFragment extends Fragment {
    private static final int COLUMN_COUNT = 7;
    private static final int ITEMS_PER_PAGE = 21;
    private EmoticonPagerAdapter pagerAdapter;

    /**
     * Default layout is 7 columns and 21 cells per page, one of which is the delete cell.
     */
    public EmoticonFragment() {
        this(COLUMN_COUNT, ITEMS_PER_PAGE);
    }

    public EmoticonFragment(int columnCount, int itemsPerPage) {
        super();
        pagerAdapter = new EmoticonPagerAdapter(columnCount, itemsPerPage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emoticon_panel, null);
        ViewPager emoticonPanel = (ViewPager) view.findViewById(R.id.emoticon_panel);
        pagerAdapter.setEmoticons(EmoticonManager.INSTANCE.getEmoticonList());
        emoticonPanel.setAdapter(pagerAdapter);

        // Bind the page indicator to the pager
        CirclePageIndicator titleIndicator
                = (CirclePageIndicator)view.findViewById(R.id.panel_indicator);
        titleIndicator.setViewPager(emoticonPanel);
        return view;
    }

    /**
     * The pager adapter hands the listener to each page only when that page is built, so pages
     * built earlier keep the listener they had.
     */
    public void setEmoticonListener(EmoticonAdapter.EmoticonSelectionListener listener) {
        pagerAdapter.setListener(listener);
    }
}
