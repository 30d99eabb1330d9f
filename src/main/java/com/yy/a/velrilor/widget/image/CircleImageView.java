/*
 * Draws the view's image as a centre-cropped circle with an optional ring border. Every way of
 * setting an image turns it into a Bitmap. updateShader then rebuilds a BitmapShader, both paints,
 * both radii and a scale-and-translate matrix from that bitmap and the current view size, so
 * onDraw only paints two circles. Size and border-width changes also rerun updateShader. Calls
 * made while the superclass constructor runs are deferred through readyToDraw and pendingSetup,
 * then replayed at the end of construction.
 */
package com.yy.a.velrilor.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;

public class CircleImageView extends RecycleImageView {
	// ////////////////////////////////////////////////////////
	// begin of 图像变量
	private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
	/**
	 * ARGB_8888 keeps alpha, so areas a drawable leaves unpainted stay transparent in the bitmap
	 * it is drawn into.
	 */
	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
	private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

	/**
	 * borderRect is the whole view; drawableRect is that area inset by the border width on every
	 * side.
	 */
	private final RectF drawableRect = new RectF();
	private final RectF borderRect = new RectF();
	private final Matrix shaderMatrix = new Matrix();
	private final Paint imagePaint = new Paint();
	private final Paint borderPaint = new Paint();

	private Bitmap image;
	private BitmapShader shader;
	private int borderColor = DEFAULT_BORDER_COLOR;
	private int borderWidth = DEFAULT_BORDER_WIDTH;

	private int bitmapHeight;
	private int bitmapWidth;

	/**
	 * borderRadius is the centre line of the stroke; contentRadius is the inner circle that the
	 * image fills.
	 */
	private float borderRadius;
	private float contentRadius;

	private static final int DEFAULT_SCALE_ONE = 1;
	private static final int DEFAULT_BORDER_WIDTH = 0;

	/**
	 * While the superclass constructor runs, this class's field initialisers, including the paints
	 * and the matrix, have not run yet, so updateShader only sets pendingSetup; each constructor
	 * then sets readyToDraw and replays the update.
	 */
	private boolean readyToDraw;
	private boolean pendingSetup;

	// ////////////////////////////////////////////////////////
	// end of 图像变量

	public CircleImageView(Context context) {
		super(context);
		readyToDraw = true;
		if (pendingSetup) {
			updateShader();
			pendingSetup = false;
		}
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		readyToDraw = true;
		if (pendingSetup) {
			updateShader();
			pendingSetup = false;
		}
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The superclass setter is called because this class's override only checks its argument
		// and never applies it.
		super.setScaleType(DEFAULT_SCALE_TYPE);
		// Index 0 is read as the border width and index 1 as the border colour, so the order of
		// the CircleImageView styleable entries must match.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = typedArray.getDimensionPixelSize(0, DEFAULT_BORDER_WIDTH);
		borderColor = typedArray.getColor(1, DEFAULT_BORDER_COLOR);

		typedArray.recycle();
		readyToDraw = true;
		if (pendingSetup) {
			updateShader();
			pendingSetup = false;
		}
	}

	@Override
	public ScaleType getScaleType() {
		return DEFAULT_SCALE_TYPE;
	}

	/**
	 * Only CENTER_CROP is accepted and any other value throws; even CENTER_CROP changes nothing,
	 * since the constructor already applied it.
	 */
	@Override
	public void setScaleType(ScaleType scaleType) {
		if (scaleType != DEFAULT_SCALE_TYPE) {
			throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// With no drawable nothing is drawn, not even the border.
			if (getDrawable() == null) {
				return;
			}

			// 画图片区域的圆
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, contentRadius, imagePaint);
			// A zero border draws only the image circle; otherwise the ring is stroked around it.
			if (borderWidth != 0) {
				// 画边框
				canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
			}
		} catch (Throwable ex) {
			// Any Throwable thrown while drawing is logged and swallowed, so that frame simply
			// shows nothing.
			Logger2.debug(this, "%s", ex);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The radii and the matrix depend on the view size, so they are recomputed on every size
		// change.
		updateShader();
	}
	
	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int borderColor) {
		// An unchanged colour returns without a redraw; a new colour only updates the paint and
		// needs no shader rebuild.
		if (borderColor == this.borderColor) {
			return;
		}
		this.borderColor = borderColor;
		borderPaint.setColor(this.borderColor);
		invalidate();
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(int borderWidth) {
		if (borderWidth == this.borderWidth) {
			return;
		}
		// The width changes the radii and the image inset, so the whole setup runs again.
		this.borderWidth = borderWidth;
		updateShader();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		image = bm;
		updateShader();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		image = getBitmapFromDrawable(drawable);
		updateShader();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// The drawable is read back through getDrawable because the superclass loads it from the
		// resource.
		image = getBitmapFromDrawable(getDrawable());
		updateShader();
	}

	private Bitmap getBitmapFromDrawable(Drawable drawable) {
		if (drawable == null) {
			return null;
		}

		// A BitmapDrawable's own bitmap is used as it is, with nothing drawn.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		
		// For a TransitionDrawable, layer 1, the one faded to, is used. If that layer is not a
		// BitmapDrawable, the cast fails, the error is logged, and the whole transition is drawn
		// into a new bitmap below.
		if (drawable instanceof TransitionDrawable) {
			try {
				return ((BitmapDrawable) ((TransitionDrawable) drawable).getDrawable(1)).getBitmap();
			} catch (Exception e) {
				Logger2.error(this, "Get TransitionDrawable error.", e);
			}
		}

		try {
			Bitmap bitmap;

			// A ColorDrawable, or any drawable without an intrinsic size, is drawn into one pixel.
			// The CLAMP shader stretches it over the circle.
			if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
				bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
			} else {
				// Otherwise the bitmap takes the drawable's intrinsic size, for example 48x48, and
				// the drawable is drawn into it once.
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
			}
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		} catch (OutOfMemoryError e) {
			// With null, updateShader returns early and the previous shader stays on the paint.
			return null;
		}

	}

	/**
	 * Rebuilds everything onDraw uses from image and the view size; it needs a non-null image and
	 * otherwise keeps the old state.
	 */
	private void updateShader() {
		if (!readyToDraw) {
			pendingSetup = true;
			return;
		}

		// Clearing the image leaves the old shader and radii in place; onDraw still skips drawing
		// when getDrawable is null.
		if (image == null) {
			return;
		}
		shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		imagePaint.setAntiAlias(true);
		imagePaint.setShader(shader);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);

		bitmapHeight = image.getHeight();
		bitmapWidth = image.getWidth();

		borderRect.set(0, 0, getWidth(), getHeight());
		// For a 100x100 view with a 4 px border, borderRadius is 48; the stroke covers radii 46 to
		// 50, so it ends exactly at the view edge.
		borderRadius = Math.min((borderRect.height() - borderWidth) / 2, (borderRect.width() - borderWidth) / 2);

		// In the same example, drawableRect spans 4..96, so contentRadius is 46 and meets the
		// inner edge of the ring.
		drawableRect.set(borderWidth, borderWidth, borderRect.width() - borderWidth, borderRect.height() - borderWidth);
		contentRadius = Math.min(drawableRect.height() / 2, drawableRect.width() / 2);

		updateShaderMatrix();
		invalidate();
	}

	private void updateShaderMatrix() {
		float scale;
		float dx = 0;
		float dy = 0;

		shaderMatrix.set(null);

		// Compares aspect ratios without dividing. A bitmap wider than the area is scaled to the
		// area's height and its overflow is split left and right; otherwise it is scaled to the
		// width and cropped top and bottom.
		if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
			scale = drawableRect.height() / (float) bitmapHeight;
			// For example, a 200x100 bitmap in a 100x100 area scales by 1 and gets dx = -50,
			// trimming 50 px from each side.
			dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
		} else {
			scale = drawableRect.width() / (float) bitmapWidth;
			dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
		}

		shaderMatrix.setScale(scale, scale);
		// The offsets are cast to whole pixels (the cast truncates toward zero, so -50 + 0.5
		// becomes -49) and then shifted by the border width, so the image starts inside the ring.
		shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

		// shader is set here because this method is only called from updateShader, after that
		// method creates it.
		shader.setLocalMatrix(shaderMatrix);
	}

}
