/*
 * When run, passes the typed amount text to the panel callback's onSetGiftAmount, after the 200 ms
 * post from GiftAmountEditorListener. The returned string is ignored.
 */
package com.yy.app.velrilor.activity.channel.gift;

class SetGiftAmountRunnable implements Runnable {

    private final GiftAmountEditorListener owner;
    private final String text;

    SetGiftAmountRunnable(GiftAmountEditorListener owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.panel.callback.onSetGiftAmount(text);
    }

}
