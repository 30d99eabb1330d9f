/*
 * Shows the list of possible gift receivers in a popup above an anchor view and passes the tapped
 * ReceiverItem to a listener. The caller fills the list through setReceivers, which forwards the
 * items and the initially highlighted index to the ReceiverAdapter created in initView. A tap
 * highlights that row, notifies the listener with the item and dismisses the popup. The adapter
 * keeps the highlight for the next show.
 */
package com.yy.a.velrilor.channel.channelmultipk.gift;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.core.velrilor.frameworks.utils.ViewUtils;

import java.util.List;

/**
 * @Description: 选择礼物接收者的列表
 */
public class ReceiverPopup extends PopupWindow {

    private ListView listView;
    private View contentView;
    /**
     * Created once in initView during construction and reused for every setReceivers call, so the
     * list and the highlight last as long as the popup.
     */
    private ReceiverAdapter adapter;
    private OnReceiverSelectedListener listener;

    public ReceiverPopup(Context context, OnReceiverSelectedListener listener) {
        super(context);
        this.listener = listener;
        initView(context);
    }

    public void showAtAnchor(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Places the popup 6dp right of the anchor's left edge, with its bottom edge on the
        // anchor's top. At density 3 with the anchor at x 100, the popup's left edge is at 118.
        showAtLocation(anchor,
                Gravity.START | Gravity.TOP,
                location[0] + ScreenUtils.dpToPx(anchor.getContext(), 6),
                location[1] - ViewUtils.getPopupHeight(this, contentView));
        update();
    }

    /**
     * Also resets the highlight to defaultSelection each time the receivers are replaced.
     */
    public void setReceivers(List<ReceiverItem> receivers, int defaultSelection) {
        if (adapter != null) {
            adapter.setReceivers(receivers, defaultSelection);
        }
    }

    /**
     * Returns the adapter's current items, or null when there is no adapter.
     */
    public List<ReceiverItem> getReceivers() {
        if (adapter != null) {
            return adapter.getItems();
        }
        return null;
    }

    private void initView(Context context) {
        // Fixed 136dp width and wrapped height, so the height measured in showAtAnchor grows with
        // the number of receivers.
        setWidth(ScreenUtils.dpToPx(context, 136));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setAnimationStyle(0);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        contentView = LayoutInflater.from(context).inflate(R.layout.layout_multi_pk_receiver, null);
        listView = contentView.findViewById(R.id.lv_receiver);
        adapter = new ReceiverAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ReceiverItem item = adapter.getItem(position);
            adapter.setSelectedPosition(position);
            // The popup is dismissed even when nothing is reported.
            if (item != null && this.listener != null) {
                this.listener.onReceiverSelected(item);
            }
            dismiss();
        });
        setContentView(contentView);
    }


    public interface OnReceiverSelectedListener {
        void onReceiverSelected(ReceiverItem item);
    }

    /**
     * One candidate receiver. Only name is displayed; uid and score reach the listener with the
     * item.
     */
    public static class ReceiverItem {
        public String name;
        public long uid;
        public long score;

        public ReceiverItem(String name, long uid, long score) {
            this.name = name;
            this.uid = uid;
            this.score = score;
        }
    }

}
