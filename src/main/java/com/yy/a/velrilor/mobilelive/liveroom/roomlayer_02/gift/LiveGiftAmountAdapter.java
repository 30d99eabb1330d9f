/*
 * List adapter offering eight fixed gift quantities, from 1314 down to 1, each with a label read
 * from string resources. getView inflates a row only for a new view and keeps its ViewHolder in
 * the view's tag. Each row shows the number with its label or, for a non-positive amount, the
 * label alone. One row is highlighted according to a 1-based selectedPosition, which callers
 * change through setSelectedPosition.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.velrilor.utils.ResourceUtil;
import java.util.Arrays;
import java.util.List;

public class LiveGiftAmountAdapter extends BaseListAdapter<LiveGiftAmountAdapter.GiftAmount> {

    public static class GiftAmount {
        int amount;
        String text;

        public GiftAmount(int amount, String text) {
            this.amount = amount;
            this.text = text;
        }

        public int getAmount() {
            return amount;
        }
    }

    /**
     * Arrays.asList gives a fixed-size list, on which add and remove throw. The labels are read
     * once, when the adapter is built.
     */
    public final List<GiftAmount> amounts = Arrays.asList(
            new GiftAmount(1314, ResourceUtil.getString3(R.string.pk_new_gift_amount_1314)),
            new GiftAmount(999, ResourceUtil.getString3(R.string.pk_new_gift_amount_999)),
            new GiftAmount(520, ResourceUtil.getString3(R.string.pk_new_gift_amount_520)),
            new GiftAmount(188, ResourceUtil.getString3(R.string.pk_new_gift_amount_188)),
            new GiftAmount(66, ResourceUtil.getString3(R.string.pk_new_gift_amount_66)),
            new GiftAmount(30, ResourceUtil.getString3(R.string.pk_new_gift_amount_30)),
            new GiftAmount(10, ResourceUtil.getString3(R.string.pk_new_gift_amount_10)),
            new GiftAmount(1, ResourceUtil.getString3(R.string.pk_new_gift_amount_1))
    );

    /**
     * This value is 1-based, so the default highlights index 0, the 1314 entry; a value of 0 would
     * highlight no row.
     */
    private int selectedPosition = 1;

    public LiveGiftAmountAdapter() {
        super();
        setItems(amounts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_amount, parent, false);
            // The holder rides in the tag, so recycled views skip both the inflation and the view
            // lookups.
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        GiftAmount amount = getItem(position);
        // Skips drawing when the tag holds no holder or the item is null.
        if (viewHolder != null && amount != null) {
            // Every built-in amount is positive; the else branch serves entries of 0 or less by
            // showing their text in the number field.
            if (amount.amount > 0) {
                viewHolder.numView.setText(String.valueOf(amount.amount));
                viewHolder.textView.setText(amount.text);
                viewHolder.textView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.numView.setText(amount.text);
                viewHolder.textView.setVisibility(View.GONE);
            }
            // selectedPosition is 1-based
            if (position + 1 == selectedPosition) {
                viewHolder.rowView.setBackgroundColor(android.graphics.Color.parseColor("#ffdd00"));
            } else {
                viewHolder.rowView.setBackgroundResource(R.color.transparent);
            }

        }
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws all rows so that the old highlight is removed.
        notifyDataSetChanged();
    }

    class ViewHolder {
        @BindView(R.id.gift_amount)
        TextView numView;
        @BindView(R.id.gift_desc)
        TextView textView;

        View rowView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            rowView = view;
            // Colors are set once per holder, so recycled rows keep them.
            numView.setTextColor(android.graphics.Color.parseColor("#1d1d1d"));
            textView.setTextColor(android.graphics.Color.parseColor("#8d8d8d"));
        }
    }
}
