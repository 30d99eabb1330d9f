/*
 * Receives size changes of the resizable root layout registered for gift amount input. It logs
 * whether the keyboard appears to be shown, judged by the height shrinking.
 */
package com.yy.velrilor.activity.channel.pk;

import com.duowan.mobile.utils.LogUtil;
import com.yy.a.velrilor.widget.ResizeRelativeLayout;

class ImeSizeListener implements ResizeRelativeLayout.SizeChangedListener {

	final GiftInputPanel outer;

	ImeSizeListener(GiftInputPanel outer) {
		this.outer = outer;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		boolean imeShow = h < oldh;
		LogUtil.verbose(this, "h=%d, oldh=%d imeShow=%b", h, oldh, imeShow);
	}
}
