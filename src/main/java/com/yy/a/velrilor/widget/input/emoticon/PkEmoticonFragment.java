/*
 * The pk variant of the emoticon panel, using its own layout with separate delete and send keys
 * instead of a delete cell in the grid. It keeps its own adapter and listener fields, and its
 * setListener writes only to these, which onCreateView and the delete key read.
 * setOnSendClickListener must be called before the view exists, since onViewCreated reads it once
 * to show or hide the send key. onTextChanged then switches both keys between active and passive
 * backgrounds as the input text changes.
 */
package com.yy.a.velrilor.widget.input.emoticon;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.emoticon.Emoticon;
import com.yy.a.velrilor.widget.emoticon.Emoticon.EmoticonItem;
import com.yy.a.velrilor.widget.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class PkEmoticonFragment extends EmoticonFragment {
    private EmoticonPagerAdapter adapter;
    private EmoticonGridAdapter.OnEmoticonActionListener listener;
    private TextView deleteView;

    /**
     * Unlike newPkInstance this stores no mode argument, and onCreateView fixes mode 1 anyway.
     */
    public static PkEmoticonFragment createPkInstance() {
        Bundle args = new Bundle();

        int column = 7;
        int pageSize = 21;
        args.putInt("ARG_1", column);
        args.putInt("ARG_2", pageSize);

        PkEmoticonFragment fragment = new PkEmoticonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();

        int column = args.getInt("ARG_1");
        int pageSize = args.getInt("ARG_2");

        // Mode 1 fills all 21 cells of a page with emoticons, because deletion goes through the
        // separate key.
        adapter = new EmoticonPagerAdapter(column, pageSize, 1); // pk mode
        adapter.setListener(listener);
        View view = inflater.inflate(R.layout.fragment_emoticon_pk, null);
        // Setting a listener makes the root clickable, so taps on empty parts of the panel are
        // consumed here rather than reaching views behind it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ViewPager pager = (ViewPager) view.findViewById(R.id.vp_emoticon);
        List<EmoticonItem> emoticons = Emoticon.INSTANCE.getItemList();
        adapter.setItems(emoticons);
        pager.setAdapter(adapter);

        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.page_indicator);
        indicator.setViewPager(pager);

        deleteView = view.findViewById(R.id.pk_emoticon_del);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the view is built still gets
                // delete taps, unlike the grid cells.
                if (listener != null) {
                    listener.onDeleteClick();
                }
            }
        });

        return view;
    }

    @Override
    public void setListener(EmoticonGridAdapter.OnEmoticonActionListener listener) {
        this.listener = listener;
    }

    private View.OnClickListener sendListener;

    /** The panel's own send key, shown only to an input that sends from the panel. */
    public void setOnSendClickListener(View.OnClickListener listener) {
        this.sendListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View send = view.findViewById(R.id.pk_emoticon_send);
        send.setVisibility(sendListener != null ? View.VISIBLE : View.GONE);
        send.setOnClickListener(sendListener);
    }

    /** Delete and send keys look active while the input holds text; before the view, nothing. */
    public void onTextChanged(Editable text) {
        // Before the view exists, deleteView and the send key are not there, so the call is
        // ignored.
        if (getView() == null) {
            return;
        }
        boolean empty = text.length() == 0;
        deleteView.setBackgroundResource(empty ? R.drawable.btn_pk_remove_passive : R.drawable.btn_pk_remove_active);
        getView().findViewById(R.id.pk_emoticon_send)
                .setBackgroundResource(empty ? R.drawable.btn_pk_send_passive : R.drawable.btn_pk_send_active);
    }
}
