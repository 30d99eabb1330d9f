/*
 * Runs BasePhotoActivity in multi mode: after storage permission it opens
 * SelectMultiPhotoImplementActivity with "type" 1. The paths come from the "selectPhoto" list, and
 * each processed image is shown in the cropper or zoom preview until the user confirms or cancels.
 */
package com.yy.a.velrilor.mine.photo;

import android.content.Intent;
import android.os.Bundle;

import com.yy.a.velrilor.permission.PermissionHelper;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.mine.photo.base.RequestCode;

import java.util.ArrayList;

import pub.devrel.easypermissions.AfterPermissionGranted;

/**
* @ClassName: SelectPhotoActivity
* @Description: 选择图片Activity
*/
public class SelectPhotoActivity extends BasePhotoActivity {
	/**
	 * PORTRAIT_GALLERY's ordinal, the same code SelectMultiPhotoActivity uses; onActivityResult in
	 * the base class matches it.
	 */
	public static final int galleryRequestCode = RequestCode.PORTRAIT_GALLERY.ordinal();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * easypermissions calls this once storage permission for this request code is granted,
	 * starting the picker.
	 */
	@AfterPermissionGranted(2313)
	public void onStorePermissionGrant() {
		Logger.info(this, "onStorePermissionGrant called");
		startActivityForResult(createPickerIntent(), getRequestCode());
	}
	@Override
	protected void launchPicker() {
		try {
			if (PermissionHelper.hasStoragePermission(this)) {
				startActivityForResult(createPickerIntent(), getRequestCode());
			} else {
				PermissionHelper.requestStoragePermission(this, null);
			}
		} catch (Exception e) {
			// Errors are only logged, so the activity stays on its preview screen.
			Logger.error(this, "selectPhoto fail", e);
		}
	}

	@Override
	protected int getRequestCode() {
		return galleryRequestCode;
	}

	@Override
	protected Intent createPickerIntent() {
		Intent intent = new Intent(this, SelectMultiPhotoImplementActivity.class);
		intent.putExtra("type", 1);
		return intent;
	}

	@Override
	protected ArrayList<String> getResultPaths(Intent data) {
		return data.getStringArrayListExtra("selectPhoto");
	}

	@Override
	protected boolean isMultiSelect() {
		// True builds the cropper screen and keeps each loaded image on screen until the confirm
		// button is pressed.
		return true;
	}
}
