/*
 * Focus listener attached to the gift amount field; it does nothing when focus changes.
 */
package com.yy.velrilor.activity.channel.pk;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
	final GiftInputPanel outer;

	FocusChangeListener(GiftInputPanel outer) {
		this.outer = outer;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
}
