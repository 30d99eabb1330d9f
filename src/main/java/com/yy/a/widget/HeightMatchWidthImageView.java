/*
 * Square ImageView that sets its measured height equal to the width it is offered, whatever the
 * height spec or drawable size.
 */
package com.yy.a.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HeightMatchWidthImageView extends ImageView {

	public HeightMatchWidthImageView(Context context) {
		super(context);
	}
	public HeightMatchWidthImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public HeightMatchWidthImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/* (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the size part of the width spec is used and its mode is ignored, so an UNSPECIFIED
		// spec whose size is 0 gives a 0-by-0 view.
		int size= MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(size,size);
	}
}
