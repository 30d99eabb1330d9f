package com.yy.app.velrilor.activity.channel.gift;

import android.view.View;
import android.widget.Toast;

import com.yy.appmodel.AppManager;
import com.bratevik.utils.StringUtils2;
import com.yy.a.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
import com.yy.velrilor.activity.channel.pk.GiftInputPanel;

/**
 * Checks the typed amount before sending. Empty or 0 shows the zero toast, and over panel.giftAmount
 * shows the limit toast.
 */
class GiftConfirmClickListener implements View.OnClickListener {

    final GiftInputPanel panel;

    GiftConfirmClickListener(GiftInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        String amount = panel.amountInput.getText().toString();
        boolean isAmountEmpty = StringUtils2.isEmpty(amount);
        if (isAmountEmpty) {
            Toast.makeText(panel.activity, panel.activity.getResources().getString(R.string.giftamount_zero), Toast.LENGTH_SHORT).show();
        } else {
            // Text that does not parse as a long, such as out-of-range digits, is treated as over
            // the limit. With a limit of 520, 600 is rejected and 520 accepted.
            long aLong = NumberUtils.parseLongOrMax(amount);
            if (aLong > panel.giftAmount) {
                Toast.makeText(panel.activity, String.format(panel.activity.getResources().getString(R.string.giftamount_hint), panel.giftAmount), Toast.LENGTH_SHORT).show();
            } else {
                if (aLong == 0) {
                    Toast.makeText(panel.activity, panel.activity.getResources().getString(R.string.giftamount_zero), Toast.LENGTH_SHORT).show();
                } else {
                    // The queued keyboard show is cancelled first so it cannot reopen the keyboard
                    // during the delay.
                    AppManager.INSTANCE.getMainHandler().removeCallbacks(panel.showImeTask);
                    // 隐藏键盘，延迟200ms后设置赠送礼物的数量
                    panel.hideInput();
                    AppManager.INSTANCE.getMainHandler().postDelayed(new ConfirmGiftAmountRunnable(this, amount), 200);
                }
            }
        }
    }
}
