/*
 * Shows the emoticon picker: a paged grid of emoticons from EmoticonManager, with a circle
 * indicator bound to the pager. The adapter is built in the constructor, before any view exists,
 * so setOnEmoticonListener can be called before onCreateView. onCreateView fills the adapter with
 * the current emoticon list each time it inflates the layout. onTextChanged does nothing here and
 * is a hook for subclasses that react to the input text.
 */
package com.yy.a.velrilor.widget.emoticon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.a.velrilor.R;
import com.yy.a.widget.emoticon.EmoticonManager;
import com.yy.androidlib.widget.viewpagerindicator.CirclePageIndicator;

/**
 * 表情盘
 */
public class EmoticonFragment extends Fragment {

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_PK = 1;

    /** 列数 */
    private final static int COLUMN_COUNT = 7;
    /** 每页表情数 */
    private final static int PAGE_SIZE = 21;

    /**
     * Built once in the constructor and reused by every view that onCreateView inflates.
     */
    private EmoticonAdapter emoticonAdapter;

    public EmoticonFragment() {
        // With these defaults, 21 emoticons in 7 columns make three full rows per page.
        this(COLUMN_COUNT, PAGE_SIZE);
    }

    public EmoticonFragment(int columnCount, int pageSize) {
        emoticonAdapter = new EmoticonAdapter(columnCount, pageSize, MODE_DEFAULT);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_chat_emoticons, null);
        ViewPager emoticonsPager = (ViewPager) view.findViewById(R.id.emoticonPager);
        // The list is reloaded on each view creation, so the pager reflects what EmoticonManager
        // holds at that moment.
        emoticonAdapter.setEmoticons(EmoticonManager.INSTANCE.getEmoticons());
        emoticonsPager.setAdapter(emoticonAdapter);
        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(emoticonsPager);

        return view;
    }

    public void setOnEmoticonListener(EmoticonCallbacks.EmoticonListener listener) {
        emoticonAdapter.setOnEmoticonListener(listener);
    }

    /** 输入内容变化时回调，默认不处理 */
    public void onTextChanged(Editable editable) {
    }
}
