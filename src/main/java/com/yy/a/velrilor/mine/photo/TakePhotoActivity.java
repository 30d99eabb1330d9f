/*
 * Captures a photo with the system camera via ACTION_IMAGE_CAPTURE, pointing EXTRA_OUTPUT at a new
 * file in the public Pictures directory. Because the camera writes to that file, getResultPaths
 * ignores the result intent and returns the remembered path. Permission checks come first; each
 * easypermissions grant callback builds a fresh capture intent. The base class then loads the file
 * in multi mode for cropping or preview.
 */
package com.yy.a.velrilor.mine.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.yy.a.velrilor.permission.PermissionHelper;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.mine.photo.base.RequestCode;
import com.yy.velrilor.utils.UriUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import pub.devrel.easypermissions.AfterPermissionGranted;

/**
* @ClassName: TakePhotoActivity
* @Description: 拍照Activity
*/
public class TakePhotoActivity extends BasePhotoActivity {
	/**
	 * Replaced by the absolute file path whenever createImageFile succeeds, and set to null when
	 * it fails.
	 */
	private String currentPhotoPath = "picture_taker_temp.jpg";
	/**
	 * Each grant callback builds a new intent, creating a new output file and updating
	 * currentPhotoPath.
	 */
	@AfterPermissionGranted(2308)
	public void onCameraAndStorePermissionGrant() {
		Logger.info(this, "onCameraAndStorePermissionGrant called");
		startActivityForResult(createPickerIntent(), getRequestCode());
	}
	@AfterPermissionGranted(2304)
	public void onCameraPermissionGrant() {
		Logger.info(this, "onCameraPermissionGrant called");
		startActivityForResult(createPickerIntent(), getRequestCode());
	}
	@AfterPermissionGranted(2313)
	public void onStorePermissionGrant() {
		Logger.info(this, "onStorePermissionGrant called");
		startActivityForResult(createPickerIntent(), getRequestCode());
	}
	@Override
	protected void launchPicker() {
		try {
			// Four cases: both granted launches the camera, neither asks for both, a missing
			// camera asks for camera only, and otherwise only storage is requested.
			if (PermissionHelper.hasStoragePermission(this) && PermissionHelper.hasCameraPermission(this)) {
				startActivityForResult(createPickerIntent(), getRequestCode());
			} else if (!PermissionHelper.hasStoragePermission(this) && !PermissionHelper.hasCameraPermission(this)) {
				PermissionHelper.requestCameraAndStoragePermission(this, null);
			} else if (!PermissionHelper.hasCameraPermission(this)) {
				PermissionHelper.requestCameraPermission((Activity) this, (String) null);
			} else {
				PermissionHelper.requestStoragePermission(this, null);
			}

		} catch (Exception e) {
			Logger.error(this, "selectPhoto fail", e);
		}
	}
	
	@Override
	protected int getRequestCode() {
		return RequestCode.PORTRAIT_CAMERA.ordinal();
	}

	@Override
	protected Intent createPickerIntent(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// If the file cannot be created, the intent is sent without EXTRA_OUTPUT and
		// currentPhotoPath is cleared, so no path is reported.
		try {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.fromFile(this, createImageFile()));
		} catch (IOException e) {
			currentPhotoPath = null;
			Logger.error(this, "createImageFile error", e.getMessage());
		}
		return intent;
	}
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The mkdirs result is ignored; if the directory still cannot be used, createTempFile
		// throws IOException, which createPickerIntent catches.
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}
		File image = File.createTempFile(imageFileName, ".jpg", storageDir);
		currentPhotoPath = image.getAbsolutePath();
		Logger.error(this,"********************************mCurrentPhotoPath:" + currentPhotoPath);
		return image;
	}

	@Override
	protected ArrayList<String> getResultPaths(Intent data) {
		ArrayList<String> paths = new ArrayList<>();
		// A null path gives an empty list, so the base class loads nothing and the screen stays
		// open.
		if (currentPhotoPath != null) {
			paths.add(currentPhotoPath);
		}
		return paths;
	}

	@Override
	protected boolean isMultiSelect() {
		// True sends the captured photo to the cropper or zoom preview instead of returning it at
		// once.
		return true;
	}
}
