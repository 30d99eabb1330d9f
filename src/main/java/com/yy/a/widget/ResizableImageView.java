/*
 * ImageView that takes its width from the parent's measure spec and sets its height so the
 * drawable's intrinsic aspect ratio is kept. With no drawable it measures like a plain ImageView.
 */
package com.yy.a.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {

	public ResizableImageView(Context context) {
		super(context);
	}

	public ResizableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if(null!=d){
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Height is scaled by the intrinsic ratio and rounded up; width 300 with a 200x100
			// drawable gives 150.
			int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth()); 
			setMeasuredDimension(width, height);
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
		}
	}

}
