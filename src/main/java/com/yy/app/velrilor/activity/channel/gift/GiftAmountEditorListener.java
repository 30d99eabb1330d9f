/*
 * Handles the keyboard action on the gift amount field. For the listed action ids and non-empty
 * text, an amount within panel.giftAmount hides the input and, 200 ms later, passes the text to
 * the panel callback through SetGiftAmountRunnable. A larger amount shows a limit toast and keeps
 * the input open.
 */
package com.yy.app.velrilor.activity.channel.gift;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.appmodel.AppManager;
import com.bratevik.utils.StringUtils2;
import com.duowan.mobile.utils.LogUtil;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
import com.yy.a.velrilor.R;
import com.yy.velrilor.activity.channel.pk.GiftInputPanel;

class GiftAmountEditorListener implements TextView.OnEditorActionListener {

    final GiftInputPanel panel;

    GiftAmountEditorListener(GiftInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean stop = true;
        LogUtil.error("onSizeChanged", "onSizeChanged, onEditAction, %d", actionId);

        // Only these action ids are handled; any other id returns false, so the default handling
        // applies.
        if (actionId == EditorInfo.IME_FLAG_NO_EXTRACT_UI
                || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                || actionId == EditorInfo.IME_FLAG_NO_ENTER_ACTION
                || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                || actionId == EditorInfo.IME_ACTION_DONE) {
            String amount = panel.amountInput.getText().toString();
            // Empty text returns false. Text that does not parse as a long, such as out-of-range
            // digits, is treated as over the limit.
            if (!StringUtils2.isEmpty(amount)) {
                long aLong = NumberUtils.parseLongOrMax(amount);
                // Over the limit, a toast shows panel.giftAmount; the key is consumed and the input
                // stays open.
                if (aLong > panel.giftAmount) {
                    Toast.makeText(panel.activity, String.format(panel.activity.getResources().getString(R.string.giftamount_hint), panel.giftAmount), Toast.LENGTH_SHORT).show();
                    return stop;
                } else {
                    // Removes any pending panel.showImeTask from the main handler before the input
                    // is hidden, so that task does not run after the hide.
                    AppManager.INSTANCE.getMainHandler().removeCallbacks(panel.showImeTask);
                    panel.hideInput();
                    // The text is passed on as typed, so leading zeros such as 007 reach the
                    // callback unchanged.
                    AppManager.INSTANCE.getMainHandler().postDelayed(new SetGiftAmountRunnable(this, amount), 200);
                    return true;
                }
            }
        }
        return false;
    }
}
