package com.yy.a.velrilor.mine.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Reading, scaling and saving local pictures for the photo screens.
 */
public class ImageUtils {

    /**
     * The picture's size without decoding it; an empty Rect when the file is no picture.
     */
    public static Rect getBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Rect(0, 0, Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /**
     * Whether a file at this path exists and reads as a picture.
     */
    public static boolean isImageFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        Rect bounds = getBounds(path);
        return bounds.width() > 0 && bounds.height() > 0;
    }

    /**
     * Decodes the picture at about the given width (halving the size while it stays at least that
     * wide); null when it cannot be read.
     */
    public static Bitmap decode(String path, int width) {
        Rect bounds = getBounds(path);
        if (bounds.width() <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.width() / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Scales the bitmap down so its longer side is border, keeping its shape; recycleSource frees
     * the original when a new bitmap was made.
     */
    public static Bitmap resize(Bitmap bitmap, int border, boolean recycleSource) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        if (longer <= border) {
            return bitmap;
        }
        float scale = (float) border / longer;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
        if (recycleSource && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Writes the picture at src to dst as JPEG, scaled down to fit maxWidth x maxHeight and turned
     * by matrix when one is given.
     */
    public static boolean saveScaled(String src, String dst, int maxWidth, int maxHeight, Matrix matrix) {
        Rect bounds = getBounds(src);
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.width() / (options.inSampleSize * 2) >= maxWidth
                || bounds.height() / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            return false;
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        Matrix transform = matrix != null ? new Matrix(matrix) : new Matrix();
        transform.preScale(scale, scale);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), transform, true);
        try (OutputStream out = new FileOutputStream(dst)) {
            return result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (result != bitmap) {
                result.recycle();
            }
            bitmap.recycle();
        }
    }
}
