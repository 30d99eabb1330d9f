/*
 * Cancels any pending showImeTask on the main handler, then tells the panel callback that the
 * keyboard is hidden. It runs after the delay set by GiftPanelClickListener.
 */
package com.yy.app.velrilor.activity.channel.gift;

import com.yy.appmodel.AppManager;

class ImeHideRunnable implements Runnable {

    private final GiftPanelClickListener clickListener;

    ImeHideRunnable(GiftPanelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        AppManager.INSTANCE.getMainHandler().removeCallbacks(clickListener.panel.showImeTask);
        clickListener.panel.callback.onImeHide();
    }

}
