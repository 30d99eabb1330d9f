/*
 * Supplies the rows of the gift-amount picker list: a header row followed by ten preset amounts,
 * largest to smallest, each shown as its number with a string-resource description. Row 0 uses its
 * own layout and carries amount 0, which the popup treats as a request for a custom amount. The
 * highlighted row is kept in selectedIndex. setSelectedIndex changes it and redraws the list, so
 * the matching preset row takes the selected colours.
 */
package com.yy.a.velrilor.channel.channelmultipk.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.velrilor.utils.ResourceUtil;

import java.util.Arrays;
import java.util.List;

public class GiftAmountAdapter extends BaseListAdapter<GiftAmountAdapter.GiftAmountItem> {
    /**
     * Index 0 is the header entry with amount 0 and indices 1 to 10 are presets, so positions here
     * are the same positions that selectedIndex and getItemViewType compare against.
     */
    final List<GiftAmountItem> amounts = Arrays.asList(
            new GiftAmountItem(0, R.string.multi_pk_gift_amount_other),
            new GiftAmountItem(9999, R.string.pk_new_gift_amount_9999),
            new GiftAmountItem(2000, R.string.pk_new_gift_amount_2000),
            new GiftAmountItem(1314, R.string.pk_new_gift_amount_1314),
            new GiftAmountItem(999, R.string.pk_new_gift_amount_999),
            new GiftAmountItem(520, R.string.pk_new_gift_amount_520),
            new GiftAmountItem(188, R.string.pk_new_gift_amount_188),
            new GiftAmountItem(66, R.string.pk_new_gift_amount_66),
            new GiftAmountItem(30, R.string.pk_new_gift_amount_30),
            new GiftAmountItem(10, R.string.pk_new_gift_amount_10),
            new GiftAmountItem(1, R.string.pk_new_gift_amount_1));

    /**
     * Starts at 10, the last preset (amount 1). If set to 0 no row is highlighted, because the
     * header branch never applies selection colours.
     */
    private int selectedIndex = 10;

    private Context context;

    public GiftAmountAdapter(Context context) {
        this.context = context;
        // Items are loaded once at construction and this class never replaces them.
        setItems(amounts);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts exist, so the ListView keeps separate recycling pools and never hands a
        // header view to a preset row, or the reverse.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header type (1); every other position is type 0.
        if (position == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        // With two view types, a recycled convertView already has the layout for this position's
        // type, so inflation happens only for brand-new rows.
        if (convertView == null) {
            if (itemViewType == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_multi_pk_gift_amount_head, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_multi_pk_gift_amount, parent, false);
            }
        }
        GiftAmountItem item = getItem(position);
        // The header layout's root is itself a TextView, so it is cast directly rather than
        // searched for a child.
        if (itemViewType == 1) {
            ((TextView) convertView).setText(item.description);
        } else {
            TextView giftAmount = convertView.findViewById(R.id.tv_gift_amount);
            TextView amountDesc = convertView.findViewById(R.id.tv_amount_desc);
            giftAmount.setText(String.valueOf(item.amount));
            amountDesc.setText(item.description);
            // Selection is compared by position, so with the default of 10 the row for amount 1 is
            // drawn in the selected colour.
            if (selectedIndex == position) {
                giftAmount.setTextColor(ResourceUtil.getColor2(R.color.multi_pk_receiver_selected));
                amountDesc.setTextColor(ResourceUtil.getColor2(R.color.multi_pk_receiver_selected));
            } else {
                giftAmount.setTextColor(ResourceUtil.getColor2(R.color.white_40));
                amountDesc.setTextColor(ResourceUtil.getColor2(R.color.white));
            }

        }

        return convertView;
    }

    /**
     * Pairs an amount with the string resource id that describes it; amount 0 marks the
     * custom-amount header.
     */
    class GiftAmountItem {
        int amount;
        int description;

        GiftAmountItem(int amount, int description) {
            this.amount = amount;
            this.description = description;
        }
    }
}
