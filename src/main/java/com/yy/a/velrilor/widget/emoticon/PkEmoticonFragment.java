/*
 * PK variant of the emoticon picker. It has the same paged grid and indicator, built with an
 * adapter in MODE_PK, plus a remove button and a send button. The listener passed to
 * setOnEmoticonListener goes to the adapter for emoticon taps and is kept here for the two
 * buttons. The host feeds the input text to onTextChanged, which switches both buttons between
 * active and passive backgrounds by whether the text is empty. The root view takes clicks itself,
 * so taps on the panel do not fall through to views behind it.
 */
package com.yy.a.velrilor.widget.emoticon;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.a.velrilor.R;
import com.yy.a.widget.emoticon.EmoticonManager;
import com.yy.androidlib.widget.viewpagerindicator.CirclePageIndicator;

/**
 * PK表情盘
 */
public class PkEmoticonFragment extends EmoticonFragment {

    /** 列数 */
    private final static int COLUMN_COUNT = 7;
    /** 每页表情数 */
    private final static int PAGE_SIZE = 21;

    /**
     * This MODE_PK adapter is the one that the pager and the listener use in this class.
     */
    private EmoticonAdapter emoticonAdapter;

    private TextView removeButton;
    private TextView sendButton;

    /**
     * The buttons only read it: it stays null until setOnEmoticonListener is called, and clicks
     * are ignored while it is null.
     */
    private EmoticonCallbacks.EmoticonListener listener;

    public PkEmoticonFragment() {
        this(COLUMN_COUNT, PAGE_SIZE);
    }

    public PkEmoticonFragment(int columnCount, int pageSize) {
        emoticonAdapter = new EmoticonAdapter(columnCount, pageSize, MODE_PK);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pk_chat_emoticons, null);
        // An empty click handler on the root consumes taps anywhere on the panel.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，不传给下层视图
            }
        });
        ViewPager emoticonsPager = (ViewPager) view.findViewById(R.id.emoticonPager);
        emoticonAdapter.setEmoticons(EmoticonManager.INSTANCE.getEmoticons());
        emoticonsPager.setAdapter(emoticonAdapter);
        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(emoticonsPager);

        // Kept as fields because onTextChanged restyles them later; they are null until
        // onCreateView runs.
        removeButton = (TextView) view.findViewById(R.id.pk_remove);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRemoveLastEmoticon();
                }
            }
        });
        sendButton = (TextView) view.findViewById(R.id.pk_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSendEmotionClick();
                }
            }
        });

        return view;
    }

    @Override
    public void setOnEmoticonListener(EmoticonCallbacks.EmoticonListener listener) {
        // The same listener serves both the button clicks and the adapter's emoticon taps.
        this.listener = listener;
        emoticonAdapter.setOnEmoticonListener(listener);
    }

    @Override
    public void onTextChanged(Editable editable) {
        super.onTextChanged(editable);
        // Empty text picks the passive backgrounds and any other text picks the active ones.
        if (CollectionUtils.isEmpty(editable.toString())) {
            // Skipped when called before onCreateView has looked up the buttons.
            if (removeButton != null && sendButton != null) {
                removeButton.setBackgroundResource(R.drawable.btn_pk_remove_passive);
                sendButton.setBackgroundResource(R.drawable.btn_pk_send_passive);
            }
        } else {
            if (removeButton != null && sendButton != null) {
                removeButton.setBackgroundResource(R.drawable.btn_pk_remove_active);
                sendButton.setBackgroundResource(R.drawable.btn_pk_send_active);
            }
        }
    }
}
