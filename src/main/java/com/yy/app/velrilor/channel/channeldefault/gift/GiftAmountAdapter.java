/*
 * Offers the choices for how many gifts to send: an "other" entry (amount -1) followed by fixed
 * amounts from 1314 down to 1. filterAmounts removes the largest amounts as the gift count rises
 * and lowers the current selection to fit. setSelectedAmount saves the choice in preferences under
 * "gift_last_amount". getAmountToSend falls back to that saved value and caps it by a table keyed
 * by gift count. Rows whose amount equals the selection are highlighted.
 */
package com.yy.app.velrilor.channel.channeldefault.gift;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftAmountAdapter extends BaseListAdapter<GiftAmountAdapter.AmountItem> {

    /**
     * The order matters: index 0 must stay "other" and index 1 holds the largest amount, because
     * filterAmounts removes index 1 repeatedly.
     */
    private final List<AmountItem> defaultAmounts;
    private final SparseArray<Integer> levelToGrade;

    /**
     * Current gift count, used as the key into amountByCount; it starts at 1 until filterAmounts
     * sets it.
     */
    private long giftCount = 1;
    /**
     * Highest amount allowed per gift count. getAmountToSend unboxes this lookup, so giftCount
     * must be one of the keys 0 to 6.
     */
    private HashMap<Long, Integer> amountByCount = new HashMap<>();
    private int selectedAmount;

    private AppPrefs pres;

    public GiftAmountAdapter(final Context context) {
        defaultAmounts = new ArrayList<AmountItem>() {
            {
                add(new AmountItem(-1, context.getString(R.string.str_gift_amount_other)));
                add(new AmountItem(1314, context.getString(R.string.str_gift_amount_1314)));
                add(new AmountItem(520, context.getString(R.string.str_gift_amount_520)));
                add(new AmountItem(188, context.getString(R.string.str_gift_amount_188)));
                add(new AmountItem(66, context.getString(R.string.str_gift_amount_66)));
                add(new AmountItem(30, context.getString(R.string.str_gift_amount_30)));
                add(new AmountItem(10, context.getString(R.string.str_gift_amount_10)));
                add(new AmountItem(1, context.getString(R.string.str_gift_amount_1)));
            }
        };

        levelToGrade = new SparseArray<Integer>() {
            {
                put(1, 0);
                put(2, 0);
                put(3, 0);
                put(4, 1);
                put(5, 2);
                put(6, 3);
            }
        };

        // These caps match the list filterAmounts leaves behind. Counts 1 to 3 keep 1314, while
        // count 4 drops 1314 and tops out at 520. Count 5 tops out at 188, count 6 at 66, and
        // count 0 is capped at 1.
        amountByCount.put(1l, 1314);
        amountByCount.put(2l, 1314);
        amountByCount.put(3l, 1314);
        amountByCount.put(4l, 520);
        amountByCount.put(5l, 188);
        amountByCount.put(6l, 66);
        amountByCount.put(0l, 1);

        pres = AppPrefs.getInstance(context);

        items.addAll(defaultAmounts);
    }

    public void filterAmounts(long giftCount) {
        List<AmountItem> data = new ArrayList<>();
        data.addAll(defaultAmounts);
        long filter = giftCount;
        // Each count of 4 or more removes one more of the largest amounts. For example, count 5
        // loops for filter 5 and 4, removing 1314 and 520 and leaving 188 on top. Counts up to 10
        // still leave an entry at index 1 for the line below: count 10 leaves only "other" and 1.
        while (filter >= 4) {
            data.remove(1);
            filter--;
        }
        this.items = data;
        this.giftCount = giftCount;
        // Lowers the selection to the largest amount still listed. For example, 1314 selected and
        // count 4 gives 520, so the highlight moves to a visible row.
        int mt = items.get(1).amount;
        if (selectedAmount > mt) {
            selectedAmount = mt;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null when getItem yields no item for the position.
     */
    public Integer getAmount(int position) {
        AmountItem item = getItem(position);
        if (item != null) {
            return item.amount;
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created only when a row is inflated; recycled rows reuse the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_amount_list, parent, false);
            AmountViewHolder holder = new AmountViewHolder();
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.tv_description);
            convertView.setTag(holder);
        }
        AmountViewHolder holder = (AmountViewHolder) convertView.getTag();
        Object obj = getItem(position);
        if (obj != null) {
            AmountItem item = (AmountItem) obj;
            holder.descriptionView.setText(item.description);
            // Amount -1 marks the "other" entry: its number is hidden and its text centred.
            if (item.amount == -1) {
                holder.amountView.setVisibility(View.GONE);
                holder.amountView.setText("");
                holder.descriptionView.setGravity(Gravity.CENTER);
            } else {
                holder.amountView.setVisibility(View.VISIBLE);
                holder.amountView.setText(String.valueOf(item.amount));
                holder.descriptionView.setGravity(Gravity.LEFT);
            }
            // 修改选中的
            if (item.amount == selectedAmount) {
                // Rows are matched by amount value, not by position, so after filterAmounts lowers
                // the selection the row with the new amount is highlighted.
                convertView.setBackgroundResource(R.color.gift_item_selected_bg);
            } else {
                convertView.setBackgroundResource(R.color.transparent);
            }
        }
        return convertView;
    }

    /**
     * The choice is saved under "gift_last_amount" so getAmountToSend can fall back to it later.
     */
    public void setSelectedAmount(int selectedAmount) {
        this.selectedAmount = selectedAmount;
        notifyDataSetChanged();

        pres.setInt("gift_last_amount", this.selectedAmount);
        Logger.debug("mCurrentAmount", "mCurrentAmount, %d", this.selectedAmount);
    }

    public int getAmountToSend() {
        Logger.debug("mCurrentAmount", "mCurrentAmount, %d", this.selectedAmount);
        // A selection of 0 or 1 is replaced by the last saved amount, defaulting to 1. So a fresh
        // adapter, whose selection starts at 0, sends the previous choice.
        if(this.selectedAmount<=1){
            selectedAmount=  pres.getInt("gift_last_amount", 1);
        }
        Logger.debug("mSaveAmount","mSaveAmount, %d", pres.getInt("gift_last_amount", 1));
        // The result never exceeds the cap for the current count. For example, count 5 with 520
        // selected returns 188. Below the cap the selection is returned, with 0 turned into 1.
        if (amountByCount.get(giftCount) < this.selectedAmount) {
            return  amountByCount.get(giftCount);
        } else {
            return (this.selectedAmount == 0) ? 1 : this.selectedAmount;
        }
    }

    /**
     * One row of the list; amount -1 marks the "other" entry rather than a real amount.
     */
    public static class AmountItem {
        int amount;
        String description;

        public AmountItem(int amount, String description) {
            this.amount = amount;
            this.description = description;
        }
    }

    private static class AmountViewHolder {
        TextView amountView;
        TextView descriptionView;
    }

}
