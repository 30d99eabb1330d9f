/*
 * Delayed final step of submitting a gift amount: passes the text captured when the editor action
 * fired to the panel's callback and discards the returned string.
 */
package com.yy.velrilor.activity.channel.pk;

class SetGiftAmountTask implements Runnable {

    final EditorActionListener editorListener;
    final String amount;

    SetGiftAmountTask(EditorActionListener editorListener,
                      String amount) {
        this.editorListener = editorListener;
        this.amount = amount;
    }

    @Override
    public void run() {
        editorListener.outer.callback.onSetGiftAmount(amount);
    }
}
