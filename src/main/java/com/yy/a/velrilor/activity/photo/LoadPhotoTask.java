/*
 * Loads one picked photo off the main thread and shows it in the activity's crop or zoom view.
 * First the main thread hides both views behind the loading view. The background step then reads
 * the EXIF rotation, adds the renamed path to the activity's selected list and decodes a bitmap,
 * which returns to the main thread. Rotation, selected paths and views all live on the shared
 * activity.
 */
package com.yy.a.velrilor.activity.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.view.View;

import com.yy.appmodel.util.BitmapUtils;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.appmodel.util.LogUtil;
import com.yy.velrilor.util.BaseAsyncTask;

import java.io.File;

class LoadPhotoTask extends BaseAsyncTask {

    final BasePhotoActivity activity;

    LoadPhotoTask(BasePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPostExecute2(Object r) {
        showBitmap((Bitmap) r);
    }

    @Override
    protected Object doInBackground(Object[] p) {
        return decodeInBackground((String[]) p);
    }

    @Override
    protected void onPreExecuteMain() {
        // Views change only when finishIfPaused returns true.
        if (activity.finishIfPaused()) {
            activity.zoomView.setVisibility(View.GONE);
            activity.cropView.setVisibility(View.GONE);
            activity.loadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void showBitmap(Bitmap bitmap) {
        // A null bitmap, as from a path that is not an image, cancels the selection instead.
        if (bitmap == null) {
            activity.cancelSelection();
            return;
        }
        if (activity.finishIfPaused()) {
            if (activity.cropEnabled) {
                activity.zoomView.setVisibility(View.GONE);
                activity.cropView.setVisibility(View.VISIBLE);
                activity.cropView.setAspectRatio(1, 1);
                activity.cropView.setFixedAspectRatio(true);
                activity.cropView.setImageBitmap(bitmap);
                // Rotation was stored by the background step; 0 means no turn is applied.
                if (activity.rotation > 0) {
                    activity.cropView.rotateImage(activity.rotation);
                }
            } else {
                activity.zoomView.setVisibility(View.VISIBLE);
                activity.cropView.setVisibility(View.GONE);
                activity.zoomView.setImageBitmap(bitmap);
            }
            activity.loadingView.setVisibility(View.GONE);
        } else {
            // When finishIfPaused is false, the selection is confirmed without touching the views.
            activity.confirmSelection();
        }
    }

    private int readOrientation(String filePath) {
        int degree = 0;
        try {
            File image = new File(filePath);
            ExifInterface exifInterface = new ExifInterface(image.getAbsolutePath());
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three plain rotations map to degrees, e.g. ORIENTATION_ROTATE_90 gives 90;
            // flipped or unknown values keep 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (Exception localThrowable) {
            // Any failure reading EXIF is logged and counts as 0 degrees.
            LogUtil.error(this, "getCameraPhotoOrientation", localThrowable);
        }

        return degree;
    }

    protected Bitmap decodeInBackground(String... photos) {
        Bitmap bitmap = null;
        // Only the first path is used, so the array needs at least one entry.
        String path = photos[0];
        if (BitmapUtils.isImage(path)) {
            int rotate = readOrientation(path);
            // Written only when positive, so a 0 result leaves any earlier rotation in place.
            if (rotate > 0) {
                activity.rotation = rotate;
            }
            if (!activity.cropEnabled) {
                path = activity.resizeForUpload(path);
            }
            String newPath = activity.renameToCache(path);
            // Locked because this runs on a worker thread while the activity also uses the list.
            synchronized (activity.selectedPaths) {
                activity.selectedPaths.add(newPath);
            }
            // Decodes the unrenamed path scaled to screen width; if that fails, the renamed file
            // is decoded at full size.
            bitmap = BitmapUtils.decode(path, ScreenUtils.getScreenWidth(activity));
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(newPath);
            }
        }
        return bitmap;
    }
}
