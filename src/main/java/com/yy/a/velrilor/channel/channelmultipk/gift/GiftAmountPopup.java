/*
 * Shows the gift-amount list as a focusable popup above an anchor view and reports the tapped
 * choice to a listener. A tap marks the row selected in the adapter. It then calls
 * onOtherAmountSelected for the header row (amount 0), or onAmountSelected with the preset amount,
 * and always dismisses the popup. Each popup builds its own adapter, so the highlighted row
 * survives between shows of the same popup but not across instances.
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

public class GiftAmountPopup extends PopupWindow {

    private ListView listView;
    private View contentView;
    private OnAmountSelectedListener listener;

    public GiftAmountPopup(Context context, OnAmountSelectedListener listener) {
        super(context);
        this.listener = listener;
        // Width is fixed at 118dp while height wraps, so showAtAnchor has to measure the content
        // to know how far up to place it.
        setWidth(ScreenUtils.dpToPx(context, 118));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        // Focusable with outside touches enabled, so a tap outside the popup closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setAnimationStyle(0);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        contentView = LayoutInflater.from(context).inflate(R.layout.layout_multi_pk_gift_amount, null);
        listView = contentView.findViewById(R.id.lv_gift_amount);
        listView.setAdapter(new GiftAmountAdapter(context));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            GiftAmountAdapter adapter = (GiftAmountAdapter) parent.getAdapter();
            GiftAmountAdapter.GiftAmountItem item = adapter.getItem(position);
            adapter.setSelectedIndex(position);
            // A null item or a missing listener still dismisses the popup, without reporting
            // anything.
            if (item != null && this.listener != null) {
                if (item.amount == 0) {
                    this.listener.onOtherAmountSelected();
                } else {
                    this.listener.onAmountSelected(item.amount);
                }
            }
            dismiss();
        });

        setContentView(contentView);
    }


    public void showAtAnchor(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Places the popup's top-left 19dp left of the anchor and its own measured height above
        // the anchor's top. For example, an anchor at (300, 1500) with a 400px-tall popup at
        // density 2 puts the popup at (262, 1100).
        showAtLocation(anchor,
                Gravity.START | Gravity.TOP,
                location[0] - ScreenUtils.dpToPx(anchor.getContext(), 19),
                location[1] - ViewUtils.getPopupHeight(this, contentView));
        update();
    }

    public interface OnAmountSelectedListener {
        void onOtherAmountSelected();

        void onAmountSelected(int amount);
    }
}
