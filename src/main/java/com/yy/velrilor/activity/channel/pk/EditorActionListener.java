/*
 * Handles the editor action of GiftInputPanel's amount field. For one of the accepted action ids
 * it reads the typed amount and rejects it with a toast when it exceeds the panel's giftAmount.
 * Otherwise it cancels the pending keyboard toggle, hides the input and, 200 ms later, passes the
 * text to the panel's callback through SetGiftAmountTask.
 */
package com.yy.velrilor.activity.channel.pk;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.appmodel.AppManager;
import com.bratevik.utils.StringUtils2;
import com.duowan.mobile.utils.LogUtil;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
import com.yy.a.velrilor.R;

class EditorActionListener implements TextView.OnEditorActionListener{

    final GiftInputPanel outer;

    EditorActionListener(GiftInputPanel outer) {
        this.outer = outer;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        LogUtil.error("onSizeChanged", "onSizeChanged, onEditAction, %d", actionId);
        if (actionId == EditorInfo.IME_FLAG_NO_EXTRACT_UI
            || actionId == EditorInfo.IME_NULL
            || actionId == EditorInfo.IME_FLAG_NO_ENTER_ACTION
            || actionId == EditorInfo.IME_NULL
            || actionId == EditorInfo.IME_ACTION_DONE) {

            String giftAmount = outer.amountInput.getText().toString();
            // Empty input returns false, leaving the action to the default handling.
            if (StringUtils2.isEmpty(giftAmount)) {
                return false;
            }
            // More digits than fit in a long count as over the limit.
            if(NumberUtils.parseLongOrMax(giftAmount) > outer.giftAmount) {
                // Example: with a limit of 500, typing 600 shows this toast, consumes the action
                // and keeps the panel open, while 300 goes on to be submitted.
                Toast.makeText(outer.activity,
                    String.format(
                    outer.activity.getResources().getString(R.string.format_gift_toast),
                    outer.giftAmount)
                    , Toast.LENGTH_SHORT).show();
                return true;
            }
            // The queued keyboard toggle from showInput is removed before hiding, so it cannot run
            // after the panel closes.
            AppManager.INSTANCE.getMainHandler().removeCallbacks(outer.showImeTask);
            outer.hideInput();


            // Hands over the raw text as typed, not the parsed number, after a 200 ms delay on the
            // main handler.
            AppManager.INSTANCE.getMainHandler().postDelayed(new SetGiftAmountTask(this,
                giftAmount), 200);
            return true;
        }
        return false;
    }
}
