/*
 * Builds a looping "audio playing" animation out of five pre-rendered bitmap frames, each showing
 * four vertical bars of random height in a single color. The constructor fixes the bitmap size
 * from the audio_animation_hegiht dimension and calls createFrame once per frame. createFrame
 * refills a scratch list of levels shared across calls, then draws the bars into a fresh bitmap.
 * Frames switch every 500 ms and the sequence repeats.
 */
package com.yy.a.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.yy.appmodel.AppResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 音频播放动画<br>
 *
 */
public class AudioAnimationDrawable extends AnimationDrawable implements
		Runnable {

	/**
	 * Bar height is level/LEVEL_COUNT of the bitmap height, so a level of 5 fills five sixths of
	 * it.
	 */
	public static final int LEVEL_COUNT = 6;
	public static final int BAR_COUNT = 4;
	public static final int MIN_LEVEL = 1;
	public static final int FRAME_DURATION_MS = 500;
	public static final int FRAME_COUNT = 5;

	/**
	 * 音频播放动画
	 */
	public AudioAnimationDrawable(Resources resources, int rightColor) {
		// Scratch list reused by every createFrame call, which clears it first.
		List<Integer> levels = new ArrayList<Integer>();
		Paint paint = new Paint();
		// rightColor is a color resource id, resolved here to the color value.
		paint.setColor(resources.getColor(rightColor));
		int audio_animation_hegiht = (int) resources.getDimension(AppResources.DimenIds.audio_animation_hegiht);
		int blockWitdh = audio_animation_hegiht / 2;
		// The bar area is 1.5 times the height; for example a height of 30 gives 30/2*3 = 45.
		blockWitdh = blockWitdh * 3;
		for (int i = 0; i < FRAME_COUNT; i++) {
			addFrame(createFrame(resources, levels, paint, audio_animation_hegiht, blockWitdh),
					FRAME_DURATION_MS);
		}

		// Loops the frames instead of stopping on the last one.
		setOneShot(false);
	}

	private Drawable createFrame(Resources resources, List<Integer> levels,
			Paint paint, int bitmapHeight, int bitmapWidth) {
		levels.clear();
		for (int i = 0; i < BAR_COUNT; i++) {
			// nextInt(6) yields 0 to 5, and the loop rejects 0, so each bar's level is 1 to 5.
			int level = new Random().nextInt(LEVEL_COUNT);
			while (level < MIN_LEVEL) {
				level = new Random().nextInt(LEVEL_COUNT);
			}

			levels.add(level);
		}
		// Left padding of two thirds of the height; a height of 30 gives 20, for a bitmap 65 wide.
		int blank = bitmapHeight/3*2;
		// Bars and gaps are both one seventh of the bar area, so four bars take seven slots; 45/7
		// gives 6.
		int barWidth = bitmapWidth/7;
		Bitmap bitmap = Bitmap.createBitmap(blank+bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		int left = blank;
		int top, right, bottom;
		for (int level : levels) {
			// Bars grow up from the bottom edge; level 3 at height 30 gives top 30 - 3*5 = 15.
			top = bitmapHeight - (int) (level
					* (1f * bitmapHeight / LEVEL_COUNT));
			right = left + barWidth;
			bottom = bitmapHeight;
			canvas.drawRect(left, top, right, bottom, paint);

			left += barWidth*2;
		}

		Drawable d = new BitmapDrawable(resources, bitmap);
		return d;
	}
}
