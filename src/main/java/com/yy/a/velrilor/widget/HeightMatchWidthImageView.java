/*
 * Measures the image view as a square whose side is the size of the width spec, ignoring the
 * height spec entirely.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class HeightMatchWidthImageView extends AppCompatImageView {
  public HeightMatchWidthImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HeightMatchWidthImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    setMeasuredDimension(width, width);
  }
}
