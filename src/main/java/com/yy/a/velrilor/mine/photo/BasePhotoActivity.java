/*
 * Runs a pick-then-process flow for images: a subclass starts a picker or camera in launchPicker,
 * onActivityResult collects the returned paths, and each path is loaded on a background
 * AsyncImageTask. loadBitmap reads the EXIF rotation, downsizes when not cropping, renames the
 * file to a digest-based name and adds it to selectedPaths. The result is then either shown in the
 * cropper or zoom view for the user to confirm, or, in the other mode, returned as soon as every
 * picked image is processed. App temp files replaced along the way are queued in tempFiles and
 * deleted when the activity returns a result or cancels.
 */
package com.yy.a.velrilor.mine.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.exifinterface.media.ExifInterface;

import com.duowan.mobile.utils.DigestUtils;
import com.duowan.mobile.utils.EmptyCheckUtils;
import com.duowan.mobile.utils.FileHelper;
import com.duowan.mobile.utils.FileUtil;
import com.duowan.mobile.utils.IdGenerator;
import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseActivity;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.mine.photo.util.AsyncImageTask;
import com.yy.a.velrilor.mine.photo.util.ImageUtils;
import com.yy.a.velrilor.mine.photo.widget.ZoomImageView;
import com.yy.a.velrilor.widget.imgcropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
* @ClassName: BasePhotoActivity
* @Description: 选择图片基类
*/
public abstract class BasePhotoActivity extends BaseActivity {
	/**
	 * Assigned only in setupCropView, so this field, zoomView and progressView stay null when
	 * isMultiSelect is false; every use checks isMultiSelect first.
	 */
	private CropImageView cropView;
	private View progressView;
	/**
	 * Read from the "can_crop" extra, default true; it picks the square cropper over the zoom
	 * preview and skips the downsizing in loadBitmap.
	 */
	public boolean canCrop;
	/**
	 * Non-empty paths from the last picker result; in the non-multi mode its size is the count
	 * finishWithSelection waits for.
	 */
	private ArrayList<String> pickedPaths;
	/**
	 * App temp files replaced by resized or renamed copies; background tasks append to it, so it
	 * is a synchronized list, and iteration also locks on it.
	 */
	private List<File> tempFiles = Collections.synchronizedList(new ArrayList<File>());
	private ZoomImageView zoomView;
	/**
	 * EXIF rotation in degrees (90, 180 or 270) of the most recently read image, 0 when it has none.
	 */
	private int rotation = 0;

	/**
	 * Final paths to return, appended from background tasks; every access locks on the list
	 * itself.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		canCrop = getIntent().getBooleanExtra("can_crop", true);
		// isMultiSelect true builds the cropper screen with its buttons; false shows only a
		// loading layout.
		if (isMultiSelect()) {
			setupCropView();
		} else {
			setContentView(R.layout.activity_loading);
		}
		launchPicker();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (getRequestCode() == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				// A null list returns without finishing, so the activity stays open.
				pickedPaths = getResultPaths(data);
				if (pickedPaths == null) {
					return;
				}

				// Empty or null entries are dropped so they never reach loadImage.
				ArrayList<String> validPaths = new ArrayList<>();
				for (String path : pickedPaths) {
					if (!EmptyCheckUtils.isEmpty(path)) {
						validPaths.add(path);
					}
				}
				pickedPaths = validPaths;
				for (String path : pickedPaths) {
					loadImage(path);
				}
			} else {
				// A canceled or failed picker cancels the whole activity with RESULT_CANCELED.
				cancelSelection();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Once at least one image has been processed, leaving the screen cancels the selection and
		// deletes the temp files; with nothing processed yet it does nothing.
		if (selectedPaths.size() > 0) {
			cancelSelection();
		}
	}

	private void setupCropView() {
		setContentView(R.layout.activity_cropper);
		cropView = (CropImageView) findViewById(R.id.civ_preview);
		zoomView = (ZoomImageView) findViewById(R.id.ivt_photo);
		progressView = findViewById(R.id.progress);
		// 确定按钮
		Button conform = (Button) findViewById(R.id.btn_cropper_conform);

		if (canCrop) {
			conform.setText(R.string.picture_use);
		}

		conform.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canCrop) {
					saveCroppedImage();
				} else {
					finishWithSelection();
				}
			}
		});

		// 取消按钮
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelSelection();
			}
		});
	}

	public void saveCroppedImage() {
		Bitmap cropped = cropView.getCroppedImage();
		if (cropped == null) return;

		// 写文件
		File file = FileHelper.getTempFile(this, "photo_clip_temp" + (long) IdGenerator.next() + ".jpg");
		// A failed write cancels rather than returning a path to a missing file.
		if (!saveBitmap(cropped, 800, file.getPath())) {
			cancelSelection();
			return;
		}

		Intent intent = new Intent();
		// Here a single String goes under "selectedImages", while finishWithSelection puts an
		// ArrayList under the same key; the receiver must read the type that matches the mode.
		intent.putExtra("selectedImages", file.getPath());
		setResult(Activity.RESULT_OK, intent);
		finish();
	}


	/**
	 * Implementations start createPickerIntent with getRequestCode, or request permissions first,
	 * so that onActivityResult matches the result.
	 */
	protected abstract void launchPicker();

	protected abstract int getRequestCode();
	protected abstract Intent createPickerIntent();
	protected abstract ArrayList<String> getResultPaths(Intent data);
	protected abstract boolean isMultiSelect();

	public void finishWithSelection() {
		synchronized (selectedPaths) {
			// Multi mode returns once any image is ready; otherwise every picked path must be
			// done, e.g. with 3 picked, the first two completions do nothing and the third
			// finishes.
			if ((isMultiSelect() && selectedPaths.size() > 0)
					|| (!isMultiSelect() && selectedPaths.size() == pickedPaths.size())) {
				deleteTempFiles();
				Intent data = new Intent();
				data.putStringArrayListExtra("selectedImages", selectedPaths);
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		}
	}

	private boolean saveBitmap(Bitmap bmp, int border, String path) {
		if (bmp == null) {
			return false;
		}
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		// Either side over the border triggers a resize: 1200x600 with border 800 is resized,
		// 800x800 is written as is.
		if (w > border || h > border) {
			Logger.verbose(this, "resizeBitmap %d", border);
			bmp = ImageUtils.resize(bmp, border, false);
		}

		FileHelper writer = null;
		try {
			writer = FileHelper.open(path);
			writer.writeBitmap(bmp, 70);
			writer.close();
			return true;
		} catch (Exception e) {
			// Any failure is logged, the writer closed if open, and false returned.
			Logger.info(this, e);
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception ignored) {
				}
			}
		}
		return false;
	}

	public void cancelSelection() {
		deleteTempFiles();
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	private void deleteTempFiles() {
		synchronized (tempFiles) {
			for (File file : tempFiles) {
				// The result of delete is ignored, so an already-missing file is skipped silently.
				file.delete();
			}
		}
	}

	@SuppressLint("StaticFieldLeak")
	private void loadImage(String path) {
		new AsyncImageTask() {
			// A per-task copy of the rotation, so the UI step uses this image's value even if
			// another task has since changed the shared field.
			private int imageRotation;

			@Override
			protected void onResult(Object result) {
				onImageLoaded((Bitmap) result);
			}

			@Override
			protected Object doInBackground(Object[] params) {
				return loadBitmap((String[]) params);
			}

			@Override
			protected void onStart() {
				// The views exist only in multi mode, so the progress state is shown only there.
				if (isMultiSelect()) {
					zoomView.setVisibility(View.GONE);
					cropView.setVisibility(View.GONE);
					progressView.setVisibility(View.VISIBLE);
				}
			}

			protected void onImageLoaded(Bitmap bmp) {
				Logger.info("BasePhotoActivity", "load image result : %s", bmp != null);
				// One failed image cancels the whole selection, including images already
				// processed.
				if (bmp == null) {
					cancelSelection();
				} else if (isMultiSelect()) {
					if (canCrop) {
						zoomView.setVisibility(View.GONE);
						cropView.setVisibility(View.VISIBLE);
						cropView.setAspectRatio(1, 1);
						cropView.setFixedAspectRatio(true);
						cropView.setImageBitmap(bmp);
						// Applies the EXIF rotation that loadBitmap recorded for this image.
						if (imageRotation > 0) {
							cropView.rotateImage(imageRotation);
						}
					} else {
						zoomView.setVisibility(View.VISIBLE);
						cropView.setVisibility(View.GONE);
						zoomView.setImageBitmap(bmp);
					}
					progressView.setVisibility(View.GONE);
				} else {
					// Calls finishWithSelection, which returns only once the counts match.
					finishWithSelection();
				}
			}

			private int getCameraPhotoOrientation(String imagePath){
				int rotate = 0;
				try {
					File imageFile = new File(imagePath);
					ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);
					// Flipped or transposed orientations fall through to 0, and so does any read
					// error.
					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotate = 270;
						break;
				
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotate = 180;
						break;
				
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotate = 90;
						break;
					}
				} catch (Exception e) {
					Logger.error(this, "getCameraPhotoOrientation", e);
				}
				return rotate;
			}

			protected Bitmap loadBitmap(String... params) {
				String picturePath = params[0];
				// Non-image paths yield null, which cancels in onImageLoaded.
				if (!ImageUtils.isImageFile(picturePath)) {
					return null;
				}
				// Runs on the background thread. The shared field is reset for every image.
				int rotation = getCameraPhotoOrientation(picturePath);
				// Set before resizeIfNeeded, which reads the shared field on this same thread.
				BasePhotoActivity.this.rotation = rotation;
				imageRotation = rotation;
				String savePath = picturePath;
				// Only the non-cropping path is downsized here; cropped output is limited to 800
				// in saveCroppedImage.
				if (!canCrop) {
					savePath = resizeIfNeeded(picturePath);
				}
				String rightPath = renameImageFile(savePath);
				synchronized (selectedPaths) {
					selectedPaths.add(rightPath);
				}
				// When the renamed file was savePath itself, savePath no longer exists, and the
				// fallback decodes rightPath at full size.
				Bitmap bmp = ImageUtils.decode(savePath, ScreenUtils.getScreenWidth((Context) BasePhotoActivity.this));
				if (bmp == null) {
					bmp = BitmapFactory.decodeFile(rightPath);
				}
				return bmp;
			}

		}.execute(new String[]{path});
	}

	private String resizeIfNeeded(String path) {
		Rect bounds = ImageUtils.getBounds(path);
		// For example, 1000x500 is scaled but 800x800 is left alone.
		if (bounds.width() > 800 || bounds.height() > 800) {
			// 图片太大需要缩小
			String fileName;
			// A source that is an app temp file is queued for deletion, and the "resize_" prefix
			// keeps its copy's name different from the source's.
			if (FileHelper.isAppTempFile(this, path)) {
				tempFiles.add(new File(path));
				fileName = "resize_" + FileHelper.getFileName(path);
			} else {
				fileName = FileHelper.getFileName(path);
			}
			File file = FileHelper.getTempFile(this, fileName);
			// Clears any earlier file with the same name before writing.
			file.delete();

			Matrix matrix = null;
			// Uses the EXIF rotation that loadBitmap stored just before, so the saved copy is
			// upright.
			if (rotation > 0) {
				matrix = new Matrix();
				matrix.postRotate(rotation);
			}
			boolean result = ImageUtils.saveScaled(path, file.getPath(), 800, 800, matrix);
			// If the save fails, the original path is returned unchanged.
			if (result) {
				path = file.getPath();
			}
		}
		return path;
	}

	private String renameImageFile(String path) {
		String currentPath = FileHelper.getWorkingPath(path);
		// A file in another location is copied to the working path; if that copy fails, the
		// original is renamed in place instead.
		if (!EmptyCheckUtils.isEqual(FileUtil.getLocation(path), FileUtil.getLocation(currentPath))
				&& !FileHelper.copyFile(path, currentPath)) {
			currentPath = path;
		}
		File file = new File(currentPath);

		// The new name is the digest of the file's digest joined with the original path, keeping
		// the original extension.
		String fileName = DigestUtils.digestString(DigestUtils.digestFile(currentPath) + path);

		String rightPath = FileHelper.getParentPath(currentPath) + File.separator + fileName
				+ FileHelper.getExtension(path);

		Logger.debug(this, rightPath);
		// If the rename fails, the unrenamed working path is used.
		if (!file.renameTo(new File(rightPath))) {
			return currentPath;
		}
		// The superseded app temp original is deleted later with the other temp files.
		if (FileHelper.isAppTempFile(this, path)) {
			tempFiles.add(new File(path));
		}
		return rightPath;
	}
}
