/*
 * Captures an activity's decor view into a bitmap, optionally draws another bitmap beneath it, and
 * saves the result as a PNG, returning the file path or null. It also offers helpers that stitch
 * bitmaps vertically or into horizontal strips of equal-width tiles. Tiles go through
 * scaleAndCropBitmap, which center-crops to the tile's aspect ratio, scales, and recycles the
 * source it was given. Callers therefore lose ownership of the bitmaps they pass to the combine
 * methods.
 */
package com.yy.velrilor.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.View;

import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenshotUtil {
	private static final String TAG = "t";

	/**
	 * A single shared SimpleDateFormat, which is not thread-safe, so saves should stay on one
	 * thread. The pattern has no year, and two saves within the same second produce the same file
	 * name.
	 */
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd_HH-mm-ss");

	// 截图保存的路径
	private static String getScreenshotDirectory(Context context) {
		// Uses the app's external Pictures directory when available, otherwise internal files
		// storage. Neither path needs a storage permission.
		File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		String prefix = externalFilesDir != null ? externalFilesDir.getPath() : context.getFilesDir().getPath();
		return prefix + "/yypk/screen/report";
	}

	private static String buildScreenshotPath(Context context) {
		Date now = new Date();
		// The file name is month-day_hour-minute-second plus .png, placed inside the report
		// directory.
		return (getScreenshotDirectory(context) + File.separator + dateFormat.format(now) + ".png");
	}

	/**
	 * Returns the saved file path, or null when saving failed.
	 */
	public static String saveActivityScreenshot(Activity activity) {
		return saveBitmap(activity, captureDecorView(activity));
	}

	/**
	 * 保存叠加了指定位图的界面截图
	 */
	public static String saveScreenshotWithBitmap(Activity activity, Bitmap fragmentBitmap, int topHeight) {
		// Capture comes first so the overlay is drawn onto the current screen. fragmentBitmap is
		// drawn topHeight dp down, under the screenshot.
		Bitmap screenshotBitmap = captureDecorView(activity);
		Bitmap resultBitmap = overlayBitmap(activity, fragmentBitmap, screenshotBitmap, topHeight);
		String filePath = saveBitmap(activity, resultBitmap);
		return filePath;
	}

	/**
	 * 截图保存
	 */
	private static String saveBitmap(Context context, Bitmap bitmap) {
		// A null bitmap skips all file work and returns null.
		if (null != bitmap) {
			try {
				String imageDir = getScreenshotDirectory(context);
				File dir = new File(imageDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String imagePath = buildScreenshotPath(context);
				File file = new File(imagePath);
				// An existing file with the same name is truncated and overwritten by the
				// FileOutputStream.
				if (!file.exists()) {
					file.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(file);
				try {
					// PNG is lossless, so the quality value 100 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
				} finally {
					fos.close();
				}
				Logger.debug(TAG, "store the screen success");
				return imagePath;
			} catch (Exception e) {
				Logger.error(TAG, "store the screen fail");
			}
		}
		return null;
	}

	/**
	 * 垂直合成2张图片
	 *
	 * @param topBitmap
	 *            合成后在上面的位图
	 * @param bottomBitmap
	 *            合成增后在下面的位图
	 * @return 合成后的位图
	 */
	public static Bitmap concatVertical(Context context, Bitmap topBitmap, Bitmap bottomBitmap) {
		// The result is topWidth wide and 2*topHeight tall. Example: a 720x400 top yields 720x800,
		// with the bottom bitmap drawn from y=400. Parts of the bottom bitmap that are wider or
		// taller than this area are cut off.
		int topWidth = topBitmap.getWidth(), topHeight = topBitmap.getHeight();

		// 创建一个宽度和上图相同、高度为两倍的位图,合成后返回
		Bitmap newBitmap = Bitmap.createBitmap(topWidth, topHeight * 2, Bitmap.Config.ARGB_8888);
		Canvas screenshotCanvas = new Canvas(newBitmap);
		screenshotCanvas.drawBitmap(topBitmap, new Matrix(), null);
		// Only the drawing offset depends on the top height. The bottom bitmap itself is drawn
		// unscaled.
		screenshotCanvas.drawBitmap(bottomBitmap, 0, topHeight, null);
		return newBitmap;
	}

	/**
	 * 横向合成2张图片
	 *
	 * @param leftBitmap
	 *            左边的位图
	 * @param rightBitmap
	 *            右边的位图
	 * @return 合成后的位图
	 */
	public static Bitmap combineTwoBitmaps(Context context, Bitmap leftBitmap, Bitmap rightBitmap,
			int stickHeightInDp) {
		// Each tile is half the screen width, and the strip is stickHeightInDp tall in pixels.
		// Example: a 1080 px screen gives two 540 px tiles at x=0 and x=540. With an odd width the
		// last pixel column stays blank.
		int screenWidth = ScreenUtils.getScreenWidth(context);
		int halfScreenWidth = screenWidth / 2;
		int standardHeightInPx = ScreenUtils.dpToPx( stickHeightInDp);

		// With both inputs null, a blank full-width strip is returned. With only one null, that
		// side becomes a blank tile.
		if (leftBitmap == null && rightBitmap == null) {
			return Bitmap.createBitmap(screenWidth, standardHeightInPx, Bitmap.Config.ARGB_8888);
		}

		// scaleAndCropBitmap recycles the input bitmaps when cropping succeeds, so callers must
		// not use them afterwards.
		Bitmap moddedLeftBitmap = scaleAndCropBitmap(leftBitmap, halfScreenWidth, standardHeightInPx);
		Bitmap moddedRightBitmap = scaleAndCropBitmap(rightBitmap, halfScreenWidth, standardHeightInPx);
		Bitmap newBitmap = Bitmap.createBitmap(screenWidth, standardHeightInPx, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawBitmap(moddedLeftBitmap, new Matrix(), null);
		canvas.drawBitmap(moddedRightBitmap, halfScreenWidth, 0, null);
		return newBitmap;
	}

	/**
	 *
	 * 说明：把3个Bitmap横向拼接起来
	 */
	public static Bitmap combineThreeBitmaps(Context context, Bitmap leftBitmap, Bitmap centerBitmap,
											 Bitmap rightBitmap, int stickHeightInDp) {
		// Each tile is a third of the screen width. Example: 1080 px gives tiles at x=0, 360 and
		// 720, and any remainder pixels on the right stay blank.
		int screenWidth = ScreenUtils.getScreenWidth(context);
		int thirdScreenWidth = screenWidth / 3;
		int screenHeight = ScreenUtils.dpToPx( stickHeightInDp);

		if (leftBitmap == null && centerBitmap == null && rightBitmap == null) {
			return Bitmap.createBitmap(thirdScreenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		}

		Bitmap bitmapLeft = scaleAndCropBitmap(leftBitmap, thirdScreenWidth, screenHeight);
		Bitmap bitmapCenter = scaleAndCropBitmap(centerBitmap, thirdScreenWidth, screenHeight);
		Bitmap bitmapRight = scaleAndCropBitmap(rightBitmap, thirdScreenWidth, screenHeight);
		Bitmap newBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawBitmap(bitmapLeft, new Matrix(), null);
		canvas.drawBitmap(bitmapCenter, thirdScreenWidth, 0, null);
		canvas.drawBitmap(bitmapRight, thirdScreenWidth * 2, 0, null);
		return newBitmap;
	}

	/**
	 * 把bitmap居中裁剪并缩放为指定尺寸
	 */
	private static Bitmap scaleAndCropBitmap(Bitmap originalBitmap, int targetWidth, int targetHeight) {
		// A null source yields a blank bitmap of the target size.
		if (originalBitmap == null) {
			return Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
		}
		final Bitmap bitmap = originalBitmap;
		final int oW = bitmap.getWidth();
		final int oH = bitmap.getHeight();
		final float tW = (float) targetWidth;
		final float tH = (float) targetHeight;
		final float tA = tW / tH;

		int iStartX, iStartY;
		int iTargetW, iTargetH;
		float scale;
		final float tO = (float) oW / (float) oH;
		// When the source is relatively narrower than the target, the full width is kept and the
		// height is center-cropped. Example: source 1000x1000, target 500x250 (tA=2), tO=1: crop
		// height=500, startY=250, scale=0.5, giving 500x250.
		if (tO < tA) { // 以oW为基准
			iStartX = 0;
			iTargetW = oW;
			iTargetH = (int) ((tH / tW) * oW);
			scale = tW / (float) oW;
			iStartY = (int) ((float) (oH - iTargetH) / 2.0f);
		} else {
			// 以oH为基准
			iStartY = 0;
			// Otherwise the full height is kept and the width is center-cropped. Example: source
			// 2000x500, target 500x250: crop width=1000, startX=500, scale=0.5, giving 500x250.
			iTargetH = oH;
			iTargetW = (int) (oH * tA);
			scale = tH / (float) oH;
			iStartX = (int) ((float) (oW - iTargetW) / 2.0f);
		}

		final Matrix matrix = new Matrix();
		// The same factor is used on both axes, so the crop keeps its aspect ratio. Truncation of
		// the int casts can leave the result a pixel short of the target.
		matrix.postScale(scale, scale);

		// 添加容错处理
		try {
			// createBitmap crops the region and applies the matrix in one step, with filtering
			// enabled for smoother scaling.
			final Bitmap crappedBitmap = Bitmap.createBitmap(originalBitmap, iStartX, iStartY, iTargetW, iTargetH,
					matrix, true);
			// After a successful crop the source bitmap is recycled unless it is itself the result,
			// so the caller gives up ownership of it. On failure the source is left alone and a blank
			// bitmap is returned.
			if (crappedBitmap != originalBitmap && !originalBitmap.isRecycled()) {
				originalBitmap.recycle();
			}
			originalBitmap = crappedBitmap;
		} catch (Exception e) {
			// Any failure falls back to a blank bitmap of the target size.
			Logger.debug(TAG, e);
			originalBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
		}
		return originalBitmap;

	}

	/**
	 * 截取activity的Decorview形成bitmap
	 * @param activity
	 * @return
	 */
	private static Bitmap captureDecorView(Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		// The drawing cache has to be enabled and built before getDrawingCache returns the
		// rendered view.
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache(true);
		Bitmap bitmap = decorView.getDrawingCache();
		// The copy is taken before the cache is switched off, because disabling it discards the
		// cached bitmap.
		Bitmap screenBitmap = Bitmap.createBitmap(bitmap);
		decorView.setDrawingCacheEnabled(false);
		return screenBitmap;
	}

	/**
	 * 把上层图片按宽度缩放后下移topHeight画出，再在其上画出下层图片
	 * @return 添加在一起的bitmap
	 */
	private static Bitmap overlayBitmap(Activity activity, Bitmap upperBmp, Bitmap underBmp, int topHeight) {
		// topHeight is in dp and is converted to pixels for the vertical offset.
		int standardWidth = ScreenUtils.getScreenWidth(activity);
		int standardHeight = ScreenUtils.getScreenHeight(activity);
		int topHeightInPx = ScreenUtils.dpToPx(topHeight);
		// Missing bitmaps are replaced with blanks: a screen-sized one for the screenshot, and a
		// screen-wide one 800 px tall for the upper image.
		if (underBmp == null) {
			underBmp = Bitmap.createBitmap(standardWidth, standardHeight, Bitmap.Config.ARGB_8888);
		}

		if (upperBmp == null) {
			upperBmp = Bitmap.createBitmap(standardWidth, 800, Bitmap.Config.ARGB_8888);
		}

		// setHasAlpha(true) makes transparent pixels of the screenshot show whatever is drawn
		// beneath them.
		underBmp.setHasAlpha(true);

		// 创建一张空白图片
		Bitmap resultBitmap = Bitmap.createBitmap(underBmp.getWidth(), underBmp.getHeight(),
				underBmp.getConfig());

		// 创建画布
		Canvas canvas = new Canvas(resultBitmap);
		// The upper image is scaled to the screenshot's width. Example: a 540-wide upper image
		// under a 1080-wide screenshot gets scale 2, then moves down by topHeightInPx.
		float scale = (float) underBmp.getWidth() / (float) upperBmp.getWidth();

		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postTranslate(0, topHeightInPx);
		canvas.drawBitmap(upperBmp, matrix, null);
		// The screenshot is drawn last, so the upper image shows only where the screenshot is
		// transparent.
		canvas.drawBitmap(underBmp, 0, 0, null);

		return resultBitmap;
	}

}
