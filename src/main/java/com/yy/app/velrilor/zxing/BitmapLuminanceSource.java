/*
 * Adapts an Android bitmap, or an image file decoded from a path, for ZXing. Every pixel is
 * reduced to one luminance byte at construction. getRow and getMatrix then serve from that array
 * without touching the bitmap again.
 */
package com.yy.app.velrilor.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.LuminanceSource;

import java.io.FileNotFoundException;

/**
 * LuminanceSource backed by an Android bitmap, converted to greyscale up front.
 */
public final class BitmapLuminanceSource extends LuminanceSource {

  /**
   * Row-major, width*height bytes; pixel (x, y) is at y*width + x.
   */
  private final byte[] luminances;

  /**
   * Throws FileNotFoundException when the path cannot be decoded into a bitmap.
   */
  public BitmapLuminanceSource(String path) throws FileNotFoundException {
    this(loadBitmap(path));
  }

  public BitmapLuminanceSource(Bitmap bitmap) {
    super(bitmap.getWidth(), bitmap.getHeight());

    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // The whole image is held as ints here while the byte array is filled, so peak memory is about
    // five bytes per pixel.
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    luminances = new byte[width * height];
    for (int y = 0; y < height; y++) {
      int offset = y * width;
      for (int x = 0; x < width; x++) {
        int pixel = pixels[offset + x];
        // Pixels are ARGB; alpha is dropped, so transparency does not affect luminance.
        int r = (pixel >> 16) & 0xff;
        int g = (pixel >> 8) & 0xff;
        int b = pixel & 0xff;
        // Grey 200,200,200 becomes 200. Pixel 0xFF204060 gives r=32, g=64, b=96 and
        // (32+64+64+96)>>2 = 64. The byte cast keeps the low 8 bits, so 200 is stored as -56
        // signed.
        if (r == g && g == b) {
          // Image is already greyscale, so pick any channel.
          luminances[offset + x] = (byte) r;
        } else {
          // Calculate luminance cheaply, favoring green.
          luminances[offset + x] = (byte) ((r + g + g + b) >> 2);
        }
      }
    }
  }

  @Override
  public byte[] getRow(int y, byte[] row) {
    // Rows run from 0 to height-1; anything else is rejected.
    if (y < 0 || y >= getHeight()) {
      throw new IllegalArgumentException("Requested row is outside the image: " + y);
    }
    int width = getWidth();
    // The caller's buffer is reused when long enough; in a longer buffer only the first width
    // bytes change.
    if (row == null || row.length < width) {
      row = new byte[width];
    }
    System.arraycopy(luminances, y * width, row, 0, width);
    return row;
  }

  @Override
  public byte[] getMatrix() {
    // Returns the internal array itself, so writes by the caller change later getRow results.
    return luminances;
  }

  private static Bitmap loadBitmap(String path) throws FileNotFoundException {
    // decodeFile returns null rather than throwing when the file is missing or undecodable.
    Bitmap bitmap = BitmapFactory.decodeFile(path);
    if (bitmap == null) {
      throw new FileNotFoundException("Couldn't open " + path);
    }
    return bitmap;
  }

}
