package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.gift;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.a.velrilor.R;
import com.yy.appmodel.util.DisplayUtils;

/**
 * The count picker of the audience's gift panel: a popup at the count field listing
 * LiveGiftAmountAdapter's preset counts (the chosen one highlighted), and a last row that asks
 * for a count of one's own.
 */
class GiftCountPopup {

    interface OnCountSelectedListener {
        void onCountSelected(int count);

        void onCustomCountRequested();
    }

    private final LiveGiftAmountAdapter adapter = new LiveGiftAmountAdapter();
    private final PopupWindow popup;
    private OnCountSelectedListener listener;

    GiftCountPopup(Context context) {
        ListView list = (ListView) LayoutInflater.from(context).inflate(R.layout.layout_gift_count, null);
        TextView custom = new TextView(context);
        int padding = DisplayUtils.dpToPx(context, 10f);
        custom.setPadding(padding, padding, padding, padding);
        custom.setText(R.string.multi_pk_gift_amount_other);
        list.addFooterView(custom);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                if (position < adapter.getCount()) {
                    adapter.setSelectedPosition(position + 1);
                    if (listener != null) {
                        listener.onCountSelected(adapter.getItem(position).getAmount());
                    }
                } else if (listener != null) {
                    listener.onCustomCountRequested();
                }
            }
        });
        popup = new PopupWindow(list, DisplayUtils.dpToPx(context, 120f), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
    }

    void setListener(OnCountSelectedListener listener) {
        this.listener = listener;
    }

    void show(View anchor) {
        popup.showAsDropDown(anchor);
    }
}
