/*
 * Lists preset gift amounts, highlights the one equal to the current amount and works out the
 * amount to send. setTier trims the list by tier. getAmount caps the current amount by a per-tier
 * table, or by the amount at position 1 when the tier has no entry. The current amount is saved to
 * the common preferences on each change and reloaded from there when it is 1 or less.
 */
package com.yy.app.velrilor.activity.channel.gift;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.appmodel.AppManager;
import com.yy.appmodel.util.LogUtil;
import com.yy.a.velrilor.R;
import com.yy.a.widget.ListBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 礼物数量的Adapter
 */
public class GiftAmountAdapter extends ListBaseAdapter<GiftAmountAdapter.GiftItem> {
    /**
     * The full preset list. setTier rebuilds items from it on every call, so trimming never builds
     * up.
     */
    private final List<GiftItem> presets;
    private final SparseArray<Integer> amountPositions;
    private int currentAmount;
    /**
     * Tier used as the key into priceByIndex; it starts at 1.
     */
    private long selectedId = 1;
    /**
     * Cap per tier, keyed 0 to 6. Tiers outside that range fall back to items.get(1).
     */
    private HashMap<Long, Integer> priceByIndex = new HashMap<>();

    public GiftAmountAdapter(final Context context) {
        presets = new GiftItemList(this, context);
        amountPositions = new AmountPositionArray(this);

        priceByIndex.put(1L, 1314);
        priceByIndex.put(2L, 1314);
        priceByIndex.put(3L, 1314);

        priceByIndex.put(4L, 520);
        priceByIndex.put(5L, 188);
        priceByIndex.put(6L, 66);
        priceByIndex.put(0L, 1);

        items.addAll(presets);
    }

    /**
     * For tier 4 or more, removes tier minus 3 entries right after position 0. Tier 5 runs the
     * loop for 5 and 4 and removes two entries, while tiers up to 3 keep the full list. The
     * current amount is then clamped to the new amount at position 1.
     */
    public void setTier(final long tier) {
        ArrayList<GiftItem> list = new ArrayList<>();
        list.addAll(presets);
        for (long i = tier; i >= 4; i--) {
            list.remove(1);
        }
        items = list;

        selectedId = tier;

        int maxAmount = items.get(1).amount;
        if (currentAmount > maxAmount) {
            currentAmount = maxAmount;
        }

        notifyDataSetChanged();
    }

    /**
     * Returns null when getItem finds no item at that position.
     */
    public Integer getAmountAt(int position) {
        GiftItem item = getItem(position);
        return item != null ? item.amount : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_amount_preset, parent, false);
            holder = new ViewHolder();
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_presetamount_amount);
            holder.labelView = (TextView) convertView.findViewById(R.id.tv_presetamount_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GiftItem giftItem = getItem(position);
        if (giftItem != null) {
            holder.labelView.setText(giftItem.label);
            // An amount of -1 marks a label-only row, so the number is hidden and the label is
            // centered.
            if (giftItem.amount == -1) {
                holder.amountView.setVisibility(View.GONE);
                holder.amountView.setText("");
                holder.labelView.setGravity(Gravity.CENTER);
            }else{
                holder.amountView.setVisibility(View.VISIBLE);
                holder.amountView.setText(String.valueOf(giftItem.amount));
                holder.labelView.setGravity(Gravity.LEFT);
            }
            // Recycled rows need a background set in both cases, or an old highlight would stay.
            if (giftItem.amount == currentAmount) {
                convertView.setBackgroundResource(R.drawable.preset_item_bg_highlight);
            } else {
                convertView.setBackgroundResource(R.drawable.preset_item_bg);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView amountView;
        TextView labelView;
    }

    public void setCurrentAmount(int amount) {
        currentAmount = amount;
        notifyDataSetChanged();
        SharedPreferences.Editor editor = AppManager.INSTANCE.getCommonPreferences().edit();
        //选择的礼物数量
        editor.putInt(LAST_AMOUNT_KEY, amount);
        // commit writes the preference synchronously on the calling thread.
        editor.commit();
        LogUtil.errorFormat("mCurrentAmount", "mCurrentAmount, %d", currentAmount);
    }

    public static class GiftItem {
        int amount;
        String label;

        public GiftItem(int amount, String label) {
            this.amount = amount;
            this.label = label;

        }
    }

    private static final String LAST_AMOUNT_KEY = "gift_last_amount";

    public int getAmount() {
        LogUtil.errorFormat("mCurrentAmount", "mCurrentAmount, %d", currentAmount);

        // Values of 1 or less, including the initial 0, are replaced by the saved amount, which
        // defaults to 1.
        if (currentAmount <= 1) {
            currentAmount = AppManager.INSTANCE.getCommonPreferences().getInt(LAST_AMOUNT_KEY, 1);
        }
        LogUtil.errorFormat("mSaveAmount", "mSaveAmount, %d", AppManager.INSTANCE.getCommonPreferences().getInt(LAST_AMOUNT_KEY, 1));

        // selectedId from 0 to 6 has a cap in the map; other tiers use the largest shown amount
        // as the cap. The result is the smaller of
        // the cap and the amount, with 0 turned into 1. For example, with cap 520, 188 gives 188
        // and 1314 gives 520.
        Integer cap = priceByIndex.get(selectedId);
        int i = cap != null ? cap : items.get(1).amount;
        if (i >= currentAmount) {
            i = currentAmount == 0 ? 1 : currentAmount;
        }
        return i;
    }
}
