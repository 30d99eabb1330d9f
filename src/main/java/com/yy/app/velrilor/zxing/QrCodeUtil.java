/*
 * Draws strings as QR code bitmaps with ZXing and shows them in ImageViews, optionally with a logo
 * centred on top. encodeQrCode uses error correction level H and UTF-8. It turns the bit matrix
 * into opaque black and white pixels. It returns null for null or empty input or a
 * WriterException, and the show methods then leave the ImageView unchanged.
 */
package com.yy.app.velrilor.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeUtil {

    /**
     * 显示二维码
     */
    public static void showQrCode(String inputString, ImageView imageView) {
        // Defaults to a 300 by 300 pixel code.
        showQrCode(inputString,imageView,300,300);
    }

    public static void showQrCode(String inputString, ImageView imageView, int width, int height) {
        Bitmap qrCode = encodeQrCode(inputString, width, height);
        if(qrCode!=null) {
            imageView.setImageBitmap(qrCode);
        }
    }

    public static void showQrCodeWithLogo(String inputString, ImageView imageView, Bitmap logo) {
        // Same 300 by 300 default as showQrCode.
        showQrCodeWithLogo(inputString,imageView,logo,300,300);
    }

    public static void showQrCodeWithLogo(String inputString, ImageView imageView, Bitmap logo, int width, int height) {
        Bitmap qrCode = encodeQrCode(inputString, width, height);
        if(qrCode==null) {
            return;
        }
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // Centres the logo: for a 300 wide code and 60 wide logo, x = 120, so it covers 120 to
        // 180. A logo larger than the code gets a negative offset and is clipped at the edges.
        int x = (width - logoWidth) / 2;
        int y = (height - logoHeight) / 2;
        Rect rect = new Rect(x, y, x + logoWidth, y + logoHeight);
        // Draws straight onto the code bitmap; the bitmap from createBitmap(width, height, config)
        // is mutable, which Canvas needs.
        Canvas canvas = new Canvas(qrCode);
        // The whole logo is drawn at its own size, not scaled.
        canvas.drawBitmap(logo, new Rect(0, 0, logoWidth, logoHeight), rect, null);
        imageView.setImageBitmap(qrCode);
    }

    public static Bitmap encodeQrCode(String inputString, int width, int height){
        Bitmap bitmap = null;
        try {
            // Null or empty input returns null before ZXing is called.
            if(inputString==null || "".equals(inputString) || inputString.length() < 1) {
                return bitmap;
            }
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // Level H keeps the most redundancy, leaving room for a centred logo to hide some
            // modules.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            MultiFormatWriter writer = new MultiFormatWriter();
            // The matrix is requested at width by height so the loop below can read every cell.
            BitMatrix bitMatrix = writer.encode(inputString, BarcodeFormat.QR_CODE, width, height,
                    hints);
            int[] pixels = new int[width * height];

            // Fills pixels row by row at index y*width + x, the layout setPixels expects with
            // stride width.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and clear ones opaque white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
