/*
 * Assigns the four child views of a PkCountDownView layout into its fields by resource id, and
 * unbind clears them again; unbind may be called only once.
 */
package com.yy.a.velrilor.channel.channelpk.pkinfo.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class PkCountDownView_ViewBinding implements Unbinder {
	private PkCountDownView target;

	@UiThread
	public PkCountDownView_ViewBinding(PkCountDownView target, View source) {
		this.target = target;

		// Each lookup throws if the id is absent or the view has the wrong class, so the layout
		// must contain all four views.
		target.countDownProgressView = Utils.findRequiredViewAsType(source, R.id.count_down_progress_view, "field 'countDownProgressView'", CountDownProgress.class);
		target.tvCountDownTitle = Utils.findRequiredViewAsType(source, R.id.tv_count_down_title, "field 'tvCountDownTitle'", TextView.class);
		target.tvTimeRemain = Utils.findRequiredViewAsType(source, R.id.tv_time_remain, "field 'tvTimeRemain'", TextView.class);
		target.tvAnimation = Utils.findRequiredViewAsType(source, R.id.tv_animation_countdown, "field 'tvAnimation'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PkCountDownView target = this.target;
		// A second unbind fails here, because the first one set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.countDownProgressView = null;
		target.tvCountDownTitle = null;
		target.tvTimeRemain = null;
		target.tvAnimation = null;
	}
}
