/*
 * Builds the fixed preset list of gift amounts, with their string labels from the given context: a
 * leading prompt row, then amounts in descending order.
 */
package com.yy.app.velrilor.activity.channel.gift;

import android.content.Context;

import com.yy.a.velrilor.R;
import com.yy.app.velrilor.channel.channeldefault.gift.GiftAmountAdapter;

import java.util.ArrayList;

class GiftItemList extends ArrayList<GiftAmountAdapter.AmountItem> {

    private final Context context;
    private final GiftAmountAdapter owner;

    GiftItemList(GiftAmountAdapter owner, final Context context) {
        super();
        this.owner = owner;
        this.context = context;


        // The -1 entry carries the choose-amount prompt rather than a real amount.
        add(new GiftAmountAdapter.AmountItem(-1, context.getString(R.string.choose_gift_amount)));
        // Entries run from 1314 down to 1, so the first entry after the prompt is the largest
        // amount.
        add(new GiftAmountAdapter.AmountItem(1314, context.getString(R.string.regular_type_amount_1314)));
        add(new GiftAmountAdapter.AmountItem(520, context.getString(R.string.regular_type_amount_520)));
        add(new GiftAmountAdapter.AmountItem(188, context.getString(R.string.regular_type_amount_188)));
        add(new GiftAmountAdapter.AmountItem(66, context.getString(R.string.regular_type_amount_66)));
        add(new GiftAmountAdapter.AmountItem(30, context.getString(R.string.regular_type_amount_30)));
        add(new GiftAmountAdapter.AmountItem(10, context.getString(R.string.regular_type_amount_10)));
        add(new GiftAmountAdapter.AmountItem(1, context.getString(R.string.regular_type_amount_1)));

    }

}
