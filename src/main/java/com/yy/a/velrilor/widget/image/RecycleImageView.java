/*
 * ImageView that tells drawables when they start or stop being shown, and drops its image when it
 * leaves the window. Each image or background swap marks the new drawable displayed and the old
 * one not, recursing through LayerDrawable layers. Only drawables implementing
 * BackPressInterceptor or DisplayedDrawable are told; other drawables and null pass through
 * untouched. Exceptions thrown by the superclass while drawing are logged, not thrown.
 */
package com.yy.a.velrilor.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yy.appmodel.util.Logger2;

public class RecycleImageView extends ImageView {

	public RecycleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RecycleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecycleImageView(Context context) {
		super(context);
	}

	/**
	 * 从View层次中移除时回调，释放当前图像。
	 */
	@Override
	protected void onDetachedFromWindow() {
		// The overridden setter is used so the current drawable is marked as no longer displayed
		// before the view detaches.
		setImageDrawable(null);

		super.onDetachedFromWindow();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		Drawable oldDrawable = getDrawable();

		// Set the new Drawable
		super.setImageDrawable(drawable);


		setDrawableDisplayed(drawable, true);
		// Notify the drawables they have switched
		setDrawableDisplayed(oldDrawable, false);
	}
	
	@Override
	public void setBackgroundDrawable(Drawable background) {
		Drawable oldBackground = getBackground();

		// Set the new Drawable
		super.setBackgroundDrawable(background);


		setDrawableDisplayed(background, true);
		// Notify the drawables they have switched
		setDrawableDisplayed(oldBackground, false);
	}
	
	/**
	 * BackPressInterceptor is checked first, so a drawable that also implements DisplayedDrawable
	 * is told only through setDisplayed.
	 */
	static private void setDrawableDisplayed(Drawable d, boolean isDisplayed) {
		if (d instanceof BackPressInterceptor) {
			BackPressInterceptor bpInterceptor = (BackPressInterceptor) d;
			bpInterceptor.setDisplayed(isDisplayed);
		} else if (d instanceof LayerDrawable) {
			// loop through layers to inform them that the drawable changed
			LayerDrawable ld = (LayerDrawable) d;
			// The layer count is read once; each layer is handled by the same rules, including
			// nested layer drawables.
			for (int i = 0, layers = ld.getNumberOfLayers(); i < layers; i++) {
				setDrawableDisplayed(ld.getDrawable(i), isDisplayed);
			}
		} else if (d instanceof DisplayedDrawable) {
			((DisplayedDrawable) d).setIsDisplayed(isDisplayed);
		}
	}

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        }
        catch (Exception e) {
            // Only Exception is caught, so errors such as OutOfMemoryError still propagate.
            Logger2.debug(this, "%s", e);
        }
    }

}
