package com.yy.a.velrilor.mobilelive.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.yy.core.velrilor.frameworks.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The finish screens' share picture, written as a PNG in the app's cache.
 */
public class ScreenShotUtils {

    /**
     * Draws the laid-out views one under the other (the finish screens pass the anchor's nick, the
     * summary and the share line) and returns the file's path; "" when none has a size yet or the
     * file can't be written.
     */
    public static String takeScreenShot(Context context, View... parts) {
        int width = 0;
        int height = 0;
        for (View part : parts) {
            width = Math.max(width, part.getWidth());
            height += part.getHeight();
        }
        if (width <= 0 || height <= 0) {
            return "";
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View part : parts) {
            part.draw(canvas);
            canvas.translate(0, part.getHeight());
        }
        File file = new File(context.getCacheDir(), "mobile_live_share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.error("ScreenShotUtils", "write share picture", e);
            return "";
        } finally {
            bitmap.recycle();
        }
    }
}
