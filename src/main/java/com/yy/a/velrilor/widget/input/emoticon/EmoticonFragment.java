/*
 * Builds the emoticon panel: a ViewPager whose pages are grids drawn from the shared emoticon
 * list, with a circle indicator tied to the pager. The factory methods store a column count, a
 * page size and a mode flag in the arguments, and onCreateView reads them back to build an
 * EmoticonPagerAdapter. The click listener must be set before the view is created, because
 * onCreateView hands the field's current value to the adapter and later calls of setListener do
 * not reach it.
 */
package com.yy.a.velrilor.widget.input.emoticon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.widget.emoticon.Emoticon;
import com.yy.a.velrilor.widget.emoticon.Emoticon.EmoticonItem;
import com.yy.a.velrilor.widget.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class EmoticonFragment extends BaseFragment {
    private EmoticonPagerAdapter adapter;
    private EmoticonGridAdapter.OnEmoticonActionListener listener;

    /**
     * Returns the pk subclass with seven columns of 21 cells; that subclass builds its own adapter
     * with mode 1 whatever this argument says.
     */
    public static PkEmoticonFragment newPkInstance() {
        Bundle args = new Bundle();

        int column = 7;
        int pageSize = 21;
        args.putInt("ARG_1", column);
        args.putInt("ARG_2", pageSize);
        args.putInt("ARG_3", 1);

        PkEmoticonFragment fragment = new PkEmoticonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static EmoticonFragment newInstance() {
        Bundle args = new Bundle();

        int column = 7;
        int pageSize = 21;
        args.putInt("ARG_1", column);
        args.putInt("ARG_2", pageSize);
        args.putInt("ARG_3", 0); // 1 is pk mode

        EmoticonFragment fragment = new EmoticonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();

        // Only the factory methods set arguments, so a fragment built any other way has no Bundle
        // to read here.
        int column = args.getInt("ARG_1");
        int pageSize = args.getInt("ARG_2");
        int mode = args.getInt("ARG_3");

        adapter = new EmoticonPagerAdapter(column, pageSize, mode);
        adapter.setListener(listener);
        View view = inflater.inflate(R.layout.fragment_emoticon, null);
        ViewPager pager = (ViewPager) view.findViewById(R.id.vp_emoticon);
        List<EmoticonItem> emoticons = Emoticon.INSTANCE.getItemList();
        adapter.setItems(emoticons);
        pager.setAdapter(adapter);
        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.page_indicator);
        indicator.setViewPager(pager);
        return view;
    }

    public void setListener(EmoticonGridAdapter.OnEmoticonActionListener listener) {
        this.listener = listener;
    }
}
