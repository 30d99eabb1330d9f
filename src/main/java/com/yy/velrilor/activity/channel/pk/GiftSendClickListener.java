/*
 * Validates the typed gift amount on click and, if it passes, hands the text to the owner panel's
 * callback. Failures show a short toast for any of these cases: empty text, text that does not
 * parse as a long, zero, or a value above owner.giftAmount, which is formatted into the message. A
 * valid amount cancels the queued showImeTask, hides the input and posts a GiftSendRunnable 200 ms
 * later.
 */
package com.yy.velrilor.activity.channel.pk;

import android.view.View;
import android.widget.Toast;

import com.yy.appmodel.AppManager;
import com.bratevik.utils.StringUtils2;
import com.yy.a.velrilor.R;

/**
 * Listener of send custom gift
 */
class GiftSendClickListener implements View.OnClickListener {

    final GiftInputPanel owner;

    GiftSendClickListener(GiftInputPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String amount = owner.amountInput.getText().toString();
        if (!StringUtils2.isEmpty(amount)) {
            long value;
            try {
                value = Long.parseLong(amount);
            } catch (NumberFormatException e) {
                Toast.makeText(owner.activity, owner.activity.getResources()
                        .getString(R.string.gift_amount_invalid), Toast.LENGTH_SHORT).show();
                return;
            }
            if (value > owner.giftAmount) {
                Toast.makeText(owner.activity, String.format(owner.activity.getResources().
                        getString(R.string.gift_amount_not_enough), owner.giftAmount), Toast.LENGTH_SHORT).show();
            } else if (value == 0) {
                // Zero is refused with the same invalid-amount toast as empty or unparsable text.
                Toast.makeText(owner.activity, owner.activity.getResources()
                        .getString(R.string.gift_amount_invalid), Toast.LENGTH_SHORT).show();
            } else {
                // Removing the task before hiding keeps a queued showImeTask from running after
                // the input is closed.
                AppManager.INSTANCE.getMainHandler().removeCallbacks(owner.showImeTask);
                owner.hideInput();

                // The original text is passed on, not the parsed value, so "007" reaches the
                // callback as "007".
                AppManager.INSTANCE.getMainHandler().postDelayed(
                        new GiftSendRunnable(this, amount), 200);
            }
        } else {
            Toast.makeText(owner.activity, owner.activity.getResources()
                    .getString(R.string.gift_amount_invalid), Toast.LENGTH_SHORT).show();
        }
    }
}
