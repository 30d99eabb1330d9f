/*
 * When run, passes the confirmed amount text to the panel's callback through onSetGiftAmount,
 * after the delayed post from GiftConfirmClickListener.
 */
package com.yy.app.velrilor.activity.channel.gift;

class ConfirmGiftAmountRunnable implements Runnable {
    final GiftConfirmClickListener owner;
    private final String text;

    ConfirmGiftAmountRunnable(GiftConfirmClickListener owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.panel.callback.onSetGiftAmount(text);
    }
}
