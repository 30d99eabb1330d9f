/*
 * On a send click, hides the gift input panel at once, then posts HideImeTask to run 200 ms later
 * on the main handler.
 */
package com.yy.velrilor.activity.channel.pk;

import android.view.View;

import com.yy.appmodel.AppManager;

class SendClickListener3 implements View.OnClickListener {

	final GiftInputPanel outer;

	SendClickListener3(GiftInputPanel outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.hideInput();
		AppManager.INSTANCE.getMainHandler().postDelayed(new HideImeTask(this), 200);
	}
}
