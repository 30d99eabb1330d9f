/*
 * A TextView that draws an outline behind its text. Each draw paints the text once with a
 * stroke-style paint copied from the view's own paint, using the configured color and width, then
 * lets TextView draw the normal fill on top. Color and width come from the styleable attributes at
 * positions 0 and 1, defaulting to black and 1 dp.
 */
package com.yy.a.velrilor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

@SuppressLint("AppCompatCustomView")
public class StrokeTextView extends TextView {

	int strokeColor;
	float strokeWidth;
	/**
	 * No invalidate here, so the new value shows on the next redraw.
	 */
	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public StrokeTextView(Context context) {
		this(context, null);
	}

	public StrokeTextView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StrokeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
		strokeColor = typedArray.getColor(0, Color.BLACK);
		// The default stroke width goes through dip2px; XML dimensions are already in pixels.
		strokeWidth = typedArray.getDimension(1, ScreenUtils.dpToPx(context, 1.0f));
		typedArray.recycle();
	}

	/**
	 * Created on the first draw and reused; its settings are copied anew on every draw so size and
	 * typeface changes carry over.
	 */
	TextPaint strokePainter;

	@Override
	public void onDraw (Canvas canvas) {
		if (strokePainter == null) {
			strokePainter = new TextPaint();
		}
		TextPaint tp = getPaint();
		strokePainter.setTextSize(tp.getTextSize());
		strokePainter.setTypeface(tp.getTypeface());
		strokePainter.setFlags(tp.getFlags());
		strokePainter.setAlpha(tp.getAlpha());
		strokePainter.setStyle(Paint.Style.STROKE);
		strokePainter.setStrokeJoin(Paint.Join.ROUND);
		strokePainter.setColor(strokeColor);
		strokePainter.setStrokeWidth(strokeWidth);
		String text = getText().toString();
		// Drawn as one line, centred on the view's full width at TextView's baseline, so it lines
		// up with the fill only for single-line, horizontally centred text.
		canvas.drawText(text,
				(getWidth() - strokePainter.measureText(text)) / 2,
				getBaseline(), strokePainter);
		// Called last so the fill lies over the inner half of the stroke.
		super.onDraw(canvas);
	}

}
