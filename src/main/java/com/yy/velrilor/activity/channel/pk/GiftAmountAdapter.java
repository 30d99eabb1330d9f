/*
 * Supplies a fixed list of seven gift amounts to a list view and highlights the row whose amount
 * equals the current amount. The constructor builds the options once and copies them into the
 * inherited items list, which getItem and getAmount read by position. setCurrentAmount moves the
 * highlight and saves the amount in the common preferences. getCurrentAmount reloads the saved
 * value while the field holds 0 or 1, so a choice carries over to a new adapter.
 */
package com.yy.velrilor.activity.channel.pk;

import android.content.Context;
import android.content.SharedPreferences;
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
import java.util.List;

/**
 * Gift amount adapter
 */
public class GiftAmountAdapter extends ListBaseAdapter<GiftAmountAdapter.GiftOption> {

    /**
     * Built only by the constructor. The inherited items list receives these same options in the
     * same order.
     */
    private final List<GiftOption> giftOptions = new ArrayList<GiftOption>();
    // Last selected gift amount
    private int currentAmount;

    private static final String PREF_LAST_AMOUNT = "gift_last_amount";

    private static class ViewHolder {
        TextView giftAmountView;
        TextView giftLabelView;
    }

    public GiftAmountAdapter(Context context) {
        addGiftOptions(context);
        items.addAll(giftOptions);
    }

    /**
     * The order here is the display order, largest first: 2000, 1314, 520, 198, 66, 10, 1. The
     * last two carry empty labels, so their rows show only the number.
     */
    private void addGiftOptions(Context context) {
        GiftOption giftOption = new GiftOption(2000, context.getString(R.string.gift_2000));
        giftOptions.add(giftOption);

        giftOption = new GiftOption(1314, context.getString(R.string.gift_1314));
        giftOptions.add(giftOption);

        giftOption = new GiftOption(520, context.getString(R.string.gift_520));
        giftOptions.add(giftOption);

        giftOption = new GiftOption(198, context.getString(R.string.gift_198));
        giftOptions.add(giftOption);

        giftOption = new GiftOption(66, context.getString(R.string.gift_66));
        giftOptions.add(giftOption);

        giftOption = new GiftOption(10, "");
        giftOptions.add(giftOption);

        giftOption = new GiftOption(1, "");
        giftOptions.add(giftOption);
    }

    /**
     * Returns null instead of an amount when getItem yields no option for the position.
     */
    public Integer getAmount(int position) {
        Integer result = null;
        GiftOption option = (GiftOption) getItem(position);
        if (option != null) {
            result = option.amount;
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Holder pattern: the two text views are looked up once per inflated row and kept in its
        // tag, so recycled rows skip findViewById.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.gift_option_item, parent, false);

            holder = new ViewHolder();
            holder.giftAmountView = (TextView) convertView.findViewById(R.id.gift_amount);
            holder.giftLabelView = (TextView) convertView.findViewById(R.id.gift_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GiftOption option = (GiftOption) getItem(position);
        if (option != null) {
            holder.giftLabelView.setText(option.label);
            // An amount of -1 hides and clears the number and centres the label. The else branch
            // restores visibility and left gravity, because a recycled row may still carry the
            // hidden state.
            if (option.amount == -1) {
                holder.giftAmountView.setVisibility(View.GONE);
                holder.giftAmountView.setText("");
                holder.giftLabelView.setGravity(Gravity.CENTER);
            } else {
                holder.giftAmountView.setVisibility(View.VISIBLE);
                holder.giftAmountView.setText(String.valueOf(option.amount));
                holder.giftLabelView.setGravity(Gravity.LEFT);
            }
            // Compares against the field as it stands now. getCurrentAmount can overwrite that
            // field, so the highlight follows the last value it loaded.
            if (option.amount == currentAmount) {
                convertView.setBackgroundResource(R.drawable.gift_amount_bg_selected);
            } else {
                convertView.setBackgroundResource(R.drawable.gift_amount_bg);
            }
        }
        return convertView;
    }

    // Set current selected amount
    public void setCurrentAmount(int amount) {
        // The new value is highlighted immediately, then persisted and logged.
        currentAmount = amount;
        notifyDataSetChanged();
        // commit writes synchronously, so the saved amount is stored before this method returns.
        SharedPreferences.Editor editor = AppManager.INSTANCE.getCommonPreferences().edit();
        editor.putInt(PREF_LAST_AMOUNT, amount);
        editor.commit();
        LogUtil.errorFormat("mCurrentAmount", "mCurrentAmount, %d", currentAmount);
    }

    // Get current selected amount, default is 1.
    public int getCurrentAmount() {
        LogUtil.errorFormat("mCurrentAmount", "mCurrentAmount, %d", currentAmount);
        // The field is 0 on a fresh adapter. Both 0 and 1 trigger a reload. Example: field 0 and a
        // saved 520 gives 520, which is cached in the field. With nothing saved, the default 1 is
        // used.
        if (currentAmount <= 1) {
            currentAmount = AppManager.INSTANCE.getCommonPreferences()
                    .getInt(PREF_LAST_AMOUNT, 1);
        }
        // A saved 0 would load as 0; this maps it to 1.
        return currentAmount == 0
                ? 1
                : currentAmount;
    }

    /**
     * The adapter reads these fields directly; amount drives both the displayed number and the
     * highlight match.
     */
    public static class GiftOption {
        int amount;
        String label;

        public GiftOption(int amount, String label) {
            this.amount = amount;
            this.label = label;
        }
    }

}
