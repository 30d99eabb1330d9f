/*
 * Turns image files into a JSON array of downscaled, Base64-encoded thumbnails. encodeImages calls
 * encodeImage for each path with a 1280x720 target and keeps only the results that succeed.
 * encodeImage reads the image size first and then decodes a subsampled bitmap. It compresses that
 * bitmap as JPEG or PNG by file extension and wraps the Base64 text together with the original
 * path.
 */
package com.yy.velrilor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageEncoder {

    public static String encodeImages(String[] imgs) {
        // Null or empty input gives "" rather than "[]".
        if (imgs == null || imgs.length <= 0)
            return "";

        JSONArray imgSizes = new JSONArray();
        for (int i = 0; i < imgs.length; i++) {
            JSONObject img = encodeImage(imgs[i], 1280, 720);
            if (img != null)
                imgSizes.put(img);
        }

        String base64ImgJson = "";
        // If every image failed, the result is "" as well.
        if (imgSizes.length() > 0) {
            Logger.info("handleImageToBase64JsonStr", "[handleImageToBase64JsonStr].imgSizes=" + imgSizes.length());
            base64ImgJson = imgSizes.toString();
        }
        return base64ImgJson;
    }

    public static JSONObject encodeImage(String imgPath, int reqWidth, int reqHeight) {
        if (CollectionUtils.isEmpty(imgPath)) {
            Logger.warn("handleImageToBase64", "[handleImageToBase64].imgPath is null");
            return null;
        }

        BitmapFactory.Options options;
        Bitmap bitmap = null;
        JSONObject object = null;
        ByteArrayOutputStream bytesOutput = null;
        try {
            options = new BitmapFactory.Options();
            // The first pass fills in only outWidth and outHeight and allocates no pixels, so
            // bitmap is null after it.
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(imgPath, options);
            // 设置JustDecode属性设为false
            options.inJustDecodeBounds = false;
            // The sample size comes from BitmapUtils.calculateInSampleSize, using those bounds and
            // the requested size.
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);

            Logger.info("handleImageToBase64", "[handleImageToBase64].Img origin  w=" + options.outWidth + ",h=" + options.outHeight + ",reqw=" + reqWidth + ",reqh=" + reqHeight + ",simple=" + options.inSampleSize);
            // 读取压缩过的数据流
            bytesOutput = new ByteArrayOutputStream();
            bitmap = BitmapFactory.decodeFile(imgPath, options);
            String ext = null;
            // With no dot, indexOfDot is 0 and ext is the whole path, which falls through to PNG;
            // "a/b.JPG" gives "JPG" and so JPEG.
            int indexOfDot = imgPath.lastIndexOf(".") + 1;
            if (indexOfDot < imgPath.length())
                ext = imgPath.substring(indexOfDot, imgPath.length());
            // For PNG output the quality value of 80 is ignored, since PNG is lossless.
            if (!CollectionUtils.isEmpty(ext) && (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")))
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytesOutput);
            else
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, bytesOutput);
            // Flag 2 is Base64.NO_WRAP, so the string contains no line breaks.
            String base64Img = Base64.encodeToString(bytesOutput.toByteArray(), 2);

            Logger.info("handleImageToBase64", "[handleImageToBase64].Img now w=" + options.outWidth + ",h=" + options.outHeight + ",inSampleSize=" + options.inSampleSize + ",base64Img.size=" + base64Img.length() + ",base64Img=" + base64Img.substring(0, 50));
            object = new JSONObject();
            object.put("thumbnail", base64Img);
            object.put("localFileName", imgPath);
            bytesOutput.close();
            bitmap.recycle();
        } catch (Throwable e) {
            if (bytesOutput != null) {
                try {
                    bytesOutput.flush();
                    bytesOutput.close();
                } catch (IOException e1) {
                    Logger.error("handleImageToBase64", "[handleImageToBase64].IOException=" + e1.getMessage());
                }
            }
            if (bitmap != null)
                bitmap.recycle();

            Logger.error("handleImageToBase64", "[handleImageToBase64].e=" + e + ",imgs=" + imgPath);
        }
        return object;
    }
}
