/*
 * Loads the device's MediaStore images grouped by directory name into a MapWithIndex, and makes
 * small preview bitmaps, caching each one as a JPEG in the temp directory. loadAllImages returns,
 * for each directory, the paths of existing files, plus an "all photos" entry with every path,
 * newest modified first. createThumbFromLocal checks the cache file named by the MD5 of the source
 * path and, on a miss, builds the bitmap with revisionImageSize and writes it there.
 * DISPLAY_IMAGE_OPTIONS is a shared Universal Image Loader configuration.
 */
package com.yy.androidlib.widget.photo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yy.androidlib.util.apache.FileUtils;
import com.yy.androidlib.util.apache.MapWithIndex;
import com.yy.androidlib.widget.R;
import com.yy.core.velrilor.frameworks.utils.Md5Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 图片工具类
 * 
 */
public class ImageUtil {

    /**
     * Caches decoded images in memory but not on disk, uses RGB_565 (2 bytes per pixel instead of
     * 4 for ARGB_8888) and scales exactly to the target view size.
     */
    public static final DisplayImageOptions DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder().
            cacheInMemory(true).
            bitmapConfig(Bitmap.Config.RGB_565).
            imageScaleType(ImageScaleType.EXACTLY).
            cacheOnDisk(false). 
            build();
    
    /** 
     * 从本地加载所有图片
     **/
    public static MapWithIndex<String, ArrayList<String>> loadAllImages(Context context) {

        MapWithIndex<String, ArrayList<String>> catalogPhotos = new MapWithIndex<String, ArrayList<String>>();
        ArrayList<String> photos = new ArrayList<String>();
        // Sorted by modification time, newest first, so each directory list and the "all photos"
        // list follow that order.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
                null, null, null, "date_modified desc");
       
        if (cursor != null) {
                        
        	while (cursor.moveToNext()) {
                
                // The path column is read as raw bytes; the next line drops the final byte, which
                // the comment there describes as the terminator.
                byte[] data = cursor.getBlob(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                //去掉末尾的结束符
                String path = new String(data, 0, data.length - 1);
                File file = new File(path);
                
                // Rows whose file no longer exists on disk are left out of every list.
                if (file.exists()) {
                	
                    String catalogPath = getCatalogDir(path);
                    if (catalogPhotos.containsKey(catalogPath)) {
                    	
                        catalogPhotos.get(catalogPath).add(path);
                        
                    } else {
                    	
                        ArrayList<String> items = new ArrayList<String>();
                        items.add(path);
                    catalogPhotos.put(catalogPath, items);
                    }
                    
                    photos.add(path);
                }
            }
            // Only added when the query returned a cursor; with no cursor the map comes back
            // empty, without an "all photos" entry.
            catalogPhotos.put(context.getString(R.string.all_photos), photos);
            cursor.close();
        }
        return catalogPhotos;
    }
	
	private static String getCatalogDir(String photoPath) {
        return FileUtils.getFileName(FileUtils.getDirOfFilePath(photoPath));
    }
	
	/**
	 * 产生合适尺寸的预览照片
	 */
    public static Bitmap createThumbFromLocal(Context context, String originalPath) {
    	
        // 缓存未命中时再调用<revisionImageSize>
        String exstension = FileUtils.getFileExtension(originalPath);
        // Cache key is the temp directory plus the MD5 of the source path plus its extension, so
        // the same source always maps to the same cache file even though the content is always
        // JPEG.
        String cachePath = FileUtils.getTempDir(context) + "/" + Md5Utils.md5(originalPath) + exstension;
        
        Bitmap thumb;
        File file = new File(cachePath);
        if (file.exists()) {
        	
            thumb = BitmapFactory.decodeFile(cachePath);
            
        } else {
       
            // On a cache miss the downsampled bitmap is written as JPEG quality 80; if writing
            // fails, or revisionImageSize returned null so compress throws, the method returns
            // null.
            thumb = revisionImageSize(originalPath);
            try {
                File folder = new File(FileUtils.getTempDir(context));
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                
                File cacheFile = new File(cachePath);
                BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(cacheFile));
                thumb.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();
                
            } catch (Exception e) {
                thumb = null;
            }
        }
        return thumb;
    }
	
    /**
     * 从指定路径读取缩小后的图片
     */
    public static Bitmap revisionImageSize(String path) {
    	
        Bitmap bitmap = null;
        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // First pass decodes only the header to learn the full width and height.
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // 按2的幂缩小, 直到宽高都不超过256
            int i = 0;
            while (true) {
                // Finds the smallest shift that brings both sides to 256 or less: 3000x2000 needs
                // i=4, since 3000>>4 is 187 and 2000>>4 is 125, giving inSampleSize 16.
                if ((options.outWidth >> i <= 256) && (options.outHeight >> i <= 256)) {
                    break;
                }
                i += 1;
            }
            
            in = new BufferedInputStream(new FileInputStream(new File(path)));
            // The first stream was consumed by the bounds pass, so a new one is opened and the
            // real decode uses the power-of-two sample size.
            options.inSampleSize = (int) Math.pow(2.0D, i);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            
        } catch (IOException e) {
        	
        }
        // Null when reading the file throws an IOException.
        return bitmap;
    }

}
