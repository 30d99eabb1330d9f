/*
 * Toggles the soft keyboard through InputMethodManager. showInput posts this task 100 ms ahead,
 * and the main handler drops it when an amount is submitted or sent first.
 */
package com.yy.velrilor.activity.channel.pk;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowImeTask implements Runnable {

	final GiftInputPanel outer;

	ShowImeTask(GiftInputPanel outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
        InputMethodManager mInputMethodManager = (InputMethodManager) outer.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
