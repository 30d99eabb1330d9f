/*
 * Runs a picker activity, then prepares each picked image on a background task before returning
 * paths to the caller. onCreate reads can_crop and starts the intent from createIntent, and
 * onActivityResult drops empty paths from parseResult and loads each one. A load reads the EXIF
 * rotation, writes a copy of at most 800 pixels per side in non-crop mode, renames the file by a
 * hash and adds it to selectedImages. When finishIfPaused returns true the image is shown for
 * cropping or zooming until confirmed; otherwise the list returns once every path is added.
 */
package com.yy.a.velrilor.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.yy.appmodel.sdk.util.DirectoryUtils;
import com.yy.appmodel.sdk.util.HashUtil;
import com.yy.appmodel.sdk.util.StringUtil;
import com.yy.appmodel.util.BitmapUtil;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.appmodel.util.FileUtil;
import com.yy.appmodel.util.Logger2;
import com.yy.appmodel.util.ServerTime;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.velrilor.util.BitmapLoadTask;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.androidlib.widget.R;
import com.yy.androidlib.widget.cropper.CropImageView;
import com.yy.androidlib.widget.photo.ZoomImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BasePhotoActivity extends BaseFragmentActivity {

    /**
     * Crop results go to a temp file named prefix, server time and suffix, e.g. photo_clip_temp
     * plus the time plus .jpg.
     */
    private static final String tempFilePrefix = "photo_clip_temp";

    private static final String tempFileSuffix = ".jpg";

    private ZoomImageView zoomImageView;

    private CropImageView cropImageView;

    private View loadingView;

    /**
     * Non-empty picker paths; when finishIfPaused returns false, returnSelectedImages waits until
     * selectedImages reaches this size.
     */
    private ArrayList<String> selectedPaths;

    /**
     * Renamed paths, appended by background loads; those adds and returnSelectedImages lock on the
     * list itself.
     */
    private ArrayList<String> selectedImages = new ArrayList<String>();

    /**
     * Taken from the can_crop extra, true when absent. It chooses between the square crop view
     * returning one path, and the zoom view returning a resized path list.
     */
    private boolean canCrop;

    /**
     * Source files to delete before finishing. Background loads add to it, and deleteTempFiles
     * also locks it because iterating a synchronized list needs the lock held.
     */
    private List<File> tempFiles = Collections.synchronizedList(new ArrayList<File>());

    /**
     * EXIF rotation in degrees of the most recently read image, 0 when it has none.
     */
    private int rotation = 0;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        // Registered here and removed in onDestroy.
        NotificationCenter.INSTANCE.addObserver(this);

        Intent intent = getIntent();
        canCrop = intent.getBooleanExtra("can_crop", true);
        // Only display mode builds the crop and zoom views; the other mode returns without showing
        // an image, so a loading layout is enough.
        if (finishIfPaused()) {
            initViews();
        } else {
            setContentView(R.layout.activity_crop_image_loading);
        }
        // A failure to start the picker is only logged, which leaves this activity open.
        startPhotoPicker();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    private void startPhotoPicker() {
        try {
            Intent intent = createIntent();
            startActivityForResult(intent, getRequestCode());
        } catch (Exception e) {
            Logger2.error(this, "selectPhoto fail", e);
        }
    }

    protected abstract int getRequestCode();

    protected abstract boolean finishIfPaused();

    protected abstract Intent createIntent();

    protected abstract ArrayList<String> parseResult(Intent data);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored. Any non-OK result, such as backing out of the picker,
        // cancels and finishes.
        if (getRequestCode() == requestCode) {
            if (resultCode != RESULT_OK) {
                cancelSelection();
            } else {
                selectedPaths = parseResult(data);
                if (selectedPaths != null) {
                    ArrayList<String> validPaths = new ArrayList<String>();
                    for (String path : selectedPaths) {
                        if (!StringUtil.isEmpty(path)) {
                            validPaths.add(path);
                        }
                    }
                    // Empty entries are removed so that the size compared in returnSelectedImages
                    // counts only paths that start a load.
                    selectedPaths = validPaths;
                    for (String path : selectedPaths) {
                        loadImage(path);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once any image has been added, leaving the foreground cancels the selection and deletes
        // the temp files.
        if (selectedImages.size() > 0) {
            cancelSelection();
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_crop_image);
        cropImageView = (CropImageView) findViewById(R.id.crop_image_view);
        zoomImageView = (ZoomImageView) findViewById(R.id.zoom_image_view);
        loadingView = findViewById(R.id.crop_image_loading);

        Button confirmBtn = (Button) findViewById(R.id.crop_image_confirm);
        if (canCrop) {
            confirmBtn.setText(R.string.upload);
        }
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Crop mode sends the cropped square; the other mode sends the collected list.
                if (canCrop) {
                    cropAndReturn();
                } else {
                    returnSelectedImages();
                }
            }
        });
        View cancelBtn = findViewById(R.id.crop_image_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelSelection();
            }
        });
    }

    private void cropAndReturn() {
        // A null crop does nothing and leaves the screen open.
        Bitmap bitmap = cropImageView.getCroppedImage();
        if (bitmap != null) {
            String timeStamp = "" + ServerTime.currentTime();

            File tempFile = FileUtil.getTempFile(this, tempFilePrefix + timeStamp + tempFileSuffix);
            String path = tempFile.getPath();
            // A failed write cancels the whole selection.
            if (!saveResizedBitmap(bitmap, 800, path)) {
                cancelSelection();
                return;
            }

            Intent data = new Intent();
            // Crop mode puts a single path string under this key, not the list that
            // returnSelectedImages sends.
            data.putExtra("selectedImages", path);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void returnSelectedImages() {
        synchronized (selectedImages) {
            // With finishIfPaused true, one added image is enough. With it false, three picked
            // paths need three finished loads, so only the last load finishes the activity.
            if (finishIfPaused() && selectedImages.size() > 0 || !finishIfPaused() && selectedImages.size()  == selectedPaths.size()) {
                // Only pre-rename paths ever enter tempFiles, so the renamed files returned here
                // survive.
                deleteTempFiles();
                Intent data = new Intent();
                data.putStringArrayListExtra("selectedImages", selectedImages);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    private boolean saveResizedBitmap(Bitmap bitmap, int maxSize, String path) {
        if (bitmap != null) {
            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();
            // A bitmap is scaled only when a side exceeds maxSize: with 800, a 600x900 bitmap is
            // scaled and a 600x700 bitmap is written as is.
            if (originalWidth > maxSize || originalHeight > maxSize) {
                Logger2.debug(this, "resizeBitmap %d", maxSize);
                bitmap = BitmapUtil.scale(bitmap, maxSize, false);
            }
            FileUtil writer = null;
            try {
                writer = FileUtil.open(path);
                // Written with quality argument 70. On any exception the writer is closed quietly
                // and false is returned.
                writer.writeBitmap(bitmap, 70);
                writer.close();
                return true;
            } catch (Exception e) {
                Logger2.warn(this, e);
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Exception ignored) {
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Cancel button, non-OK picker result, failed save and failed decode all end here.
     */
    public void cancelSelection() {
        deleteTempFiles();
        setResult(RESULT_CANCELED);
        finish();
    }

    private void deleteTempFiles() {
        synchronized (tempFiles) {
            for (File tempFile : tempFiles) {
                tempFile.delete();
            }
        }
    }

    private void loadImage(String path) {
        // Tasks can finish in any order, so selectedImages follows completion order, not pick
        // order.
        new BitmapLoadTask<String, Void, Bitmap>() {
            // This task's own angle, kept apart from the shared rotation field so the crop view
            // turns by the value read for its bitmap.
            private int imageRotation;

            @Override
            protected void onTaskStart() {
                if (finishIfPaused()) {
                    zoomImageView.setVisibility(View.GONE);
                    cropImageView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected Bitmap doInBackground(String... paths) {
                return loadBitmap(paths);
            }

            @Override
            protected void onTaskResult(Bitmap bitmap) {
                showBitmap(bitmap);
            }

            protected void showBitmap(Bitmap bitmap) {
                // A failed decode, including one for a non-image path, cancels the whole
                // selection.
                if (bitmap == null) {
                    cancelSelection();
                } else if (finishIfPaused()) {
                    if (canCrop) {
                        zoomImageView.setVisibility(View.GONE);
                        cropImageView.setVisibility(View.VISIBLE);
                        // The crop is locked to a 1:1 square and then turned by this image's EXIF
                        // angle.
                        cropImageView.setAspectRatio(1, 1);
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setImageBitmap(bitmap);
                        if (imageRotation > 0) {
                            cropImageView.rotateImage(imageRotation);
                        }
                    } else {
                        zoomImageView.setVisibility(View.VISIBLE);
                        cropImageView.setVisibility(View.GONE);
                        zoomImageView.setImageBitmap(bitmap);
                    }
                    loadingView.setVisibility(View.GONE);
                } else {
                    // Without display, each finished load tries to return; only the call that sees
                    // every path added finishes.
                    returnSelectedImages();
                }
            }

            // ROTATE_90, 180 and 270 give 90, 180 and 270. Other tags, a missing tag or a read
            // failure give 0.
            private int orientationOf(String filePath) {
                int degree = 0;

                try {
                    File file = new File(filePath);
                    ExifInterface exif = new ExifInterface(file.getAbsolutePath());

                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);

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

                } catch (Exception e) {
                    Logger2.error(this, "getCameraPhotoOrientation", e);
                }

                return degree;
            }

            protected Bitmap loadBitmap(String... paths) {
                String path = paths[0];
                Bitmap bitmap = null;
                if (BitmapUtil.isImageFile(path)) {
                    int orientation = orientationOf(path);
                    // Stored in the shared field first, because resizeImagePath reads it to rotate
                    // the resized copy.
                    rotation = orientation;
                    imageRotation = orientation;
                    if (!canCrop) {
                        path = resizeImagePath(path);
                    }

                    String renamedPath = renameImageFile(path);

                    synchronized (selectedImages) {
                        selectedImages.add(renamedPath);
                    }

                    // When this decode gives null, for example because the rename moved the file
                    // away from path, the renamed file is decoded without the screen-width limit.
                    bitmap = BitmapUtil.decode(path, DisplayUtils.getScreenWidth((Context) BasePhotoActivity.this));
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeFile(renamedPath);
                    }
                }

                return bitmap;
            };
        }.execute(path);
    }

    /**
     * Gives a copy in the temp directory of at most 800 pixels per side. The original path comes
     * back when both sides are 800 or less, or when resizing fails.
     */
    private String resizeImagePath(String path) {
        Rect rect = BitmapUtil.getImageSize(path);

        if (rect.width() > 800 || rect.height() > 800) {

            int maxSize = 800;
            String newResizePath;
            // A source already in the temp directory is queued for deletion, and its copy is
            // prefixed so it does not overwrite the file being read: a.jpg becomes resize_a.jpg.
            if (FileUtil.isTempFile(this, path)) {
                tempFiles.add(new File(path));
                newResizePath = "resize_" + FileUtil.getFileName(path);
            } else {
                newResizePath = FileUtil.getFileName(path);
            }

            File saveResizeFile = FileUtil.getTempFile(this, newResizePath);
            saveResizeFile.delete();

            Matrix matrix = null;
            // The copy is rotated by the EXIF angle; with 0, no matrix is passed.
            if (rotation > 0) {
                matrix = new Matrix();
                matrix.postRotate(rotation);
            }

            if (BitmapUtil.resizeToFile(path, saveResizeFile.getPath(), maxSize, maxSize, matrix)) {
                path = saveResizeFile.getPath();
            }

        }
        return path;
    }

    // Moves the file to its target path when that lies on another storage, then renames it by a hash
    private String renameImageFile(String path) {
        String newPath = FileUtil.getTargetPath(path);
        // The original path is kept when both paths share a storage directory or when the move
        // fails.
        if (StringUtil.isEqual(DirectoryUtils.getStorageDirectory(path), DirectoryUtils.getStorageDirectory(newPath))
                || !FileUtil.move(path, newPath)) {
            newPath = path;
        }

        File afterRenameFile = new File(newPath);
        int hashOfFile = HashUtil.fileHash(newPath);
        // The name joins the parent directory, a digest of the content hash plus the original
        // path, and the original extension. It therefore depends on both the content and the
        // source path.
        String newFileName = FileUtil.getParentPath(newPath) + File.separator
                + HashUtil.digest(hashOfFile + path) + FileUtil.getExtension(path);
        Logger2.info(this, newFileName);
        if (!afterRenameFile.renameTo(new File(newFileName))) {
            // A failed rename returns the moved or original path and registers no temp file.
            return newPath;
        }

        // The pre-rename path is registered when it lies in the temp directory.
        if (FileUtil.isTempFile(this, path)) {
            tempFiles.add(new File(path));
        }

        return newFileName;
    }
}
