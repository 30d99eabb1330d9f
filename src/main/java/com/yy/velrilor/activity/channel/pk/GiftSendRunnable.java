/*
 * Delivers the stored amount text to the owning panel's onSetGiftAmount callback when the main
 * handler runs it.
 */
package com.yy.velrilor.activity.channel.pk;

class GiftSendRunnable implements Runnable{
    final GiftSendClickListener parent;
    final String text;

    GiftSendRunnable(GiftSendClickListener parent, String text) {
        this.parent = parent;
        this.text = text;
    }

    @Override
    public void run() {
        parent.owner.callback.onSetGiftAmount(text);
    }
}
