/*
 * Runs 200 ms after a send click. It cancels any pending keyboard toggle, then tells the panel's
 * callback that the keyboard is hidden.
 */
package com.yy.velrilor.activity.channel.pk;

import com.yy.appmodel.AppManager;

class HideImeTask implements Runnable {
	final SendClickListener3 sendListener;

	HideImeTask(SendClickListener3 sendListener) {
		this.sendListener = sendListener;
	}

	@Override
	public void run() {
		AppManager.INSTANCE.getMainHandler().removeCallbacks(sendListener.outer.showImeTask);
		sendListener.outer.callback.onImeHide();
	}
}
