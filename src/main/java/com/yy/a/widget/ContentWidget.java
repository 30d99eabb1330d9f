/*
 * Places solid-colored rectangles at absolute positions inside a RelativeLayout. Positions and
 * sizes are given in units of a 320-wide design and scaled to the device's pixel width. Call
 * setScaleFromActivity before adding blocks: scale starts at 0, so every scaled value would be 0
 * until it is set. Each add method converts left, top, width and height through scale(), then adds
 * an ImageView anchored to the parent's left edge, using the scaled left and top as margins.
 */
package com.yy.a.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.appmodel.util.Logger2;

public class ContentWidget extends RelativeLayout {
	/**
	 * Design-space width that the full screen width maps onto.
	 */
	private static final int DESIGN_WIDTH = 320;
	private Context context;
	/**
	 * Pixels per design unit, set by setScaleFromActivity; stays 0 until that call.
	 */
	private float scale;
	/**
	 * Design-unit size that scale() substitutes when its input scales to a negative number.
	 */
	private int fallbackSize = 120;

	public ContentWidget(Context context) {
		super(context);
		init(context);
	}

	public ContentWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Logger2.debug(this, "widthMeasureSpec = " + widthMeasureSpec + " " + "heightMeasureSpec" + heightMeasureSpec);
		for (int i = 0; i < this.getChildCount(); i++) {
			View child = this.getChildAt(i);
			// Each child is first measured with unspecified specs (0, 0), then the normal
			// RelativeLayout pass below measures it again.
			child.measure(0, 0);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void init(Context context) {
		this.context = context;
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 此方法适配其他手机尺寸，通过缩放来实现
	 * @param activity
	 */
	public void setScaleFromActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The float divisor avoids integer division. Example: a 720-pixel-wide screen gives 720 /
		// 320 = 2.25, so a block 100 units wide becomes 225 pixels.
		scale = (dm.widthPixels) / (DESIGN_WIDTH * 1f);
		// A zero screen width would make every size 0, so scale falls back to 1 and values are
		// used unscaled.
		if (scale == 0) {
			scale = 1;
		}
	}

	public void addColorBlock(int left, int top, int width, int height, int colorResourceId) {
		ImageView image = new ImageView(context);
		int actualLeft = scale(left); // 间距
		int actualTop = scale(top);
		int actualWidth = scale(width);
		int actualHeight = scale(height);
		LayoutParams lp = new LayoutParams(actualWidth, actualHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lp.leftMargin = actualLeft;
		lp.topMargin = actualTop;
		image.setBackgroundResource(colorResourceId);
		image.setLayoutParams(lp);
		addView(image);
	}

	public void addBlueBlock(int left, int top, int width, int height) {
		ImageView image = new ImageView(context);
		int actualLeft = scale(left); // 间距
		int actualTop = scale(top);
		int actualWidth = scale(width);
		int actualHeight = scale(height);
		LayoutParams lp = new LayoutParams(actualWidth, actualHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lp.leftMargin = actualLeft;
		lp.topMargin = actualTop;
		image.setBackgroundColor(Color.BLUE);
		image.setLayoutParams(lp);
		addView(image);
	}

	public int scale(int original) {
		int result = (int) (original * scale);
		// A negative input with a positive scale gives a negative result, which is replaced by the
		// scaled fallback. Example: 120 * 2.25 = 270. The int cast truncates toward zero, so -0.3
		// becomes 0 and is kept.
		if (result < 0) {
			result = (int) (fallbackSize * scale);
		}
		return result;
	}
}
