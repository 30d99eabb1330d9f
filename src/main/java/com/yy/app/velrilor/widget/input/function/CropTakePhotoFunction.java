/*
 * Camera action that opens TakePhotoActivity with cropping on, keyed by the PORTRAIT_CAMERA
 * request code. It also registers a selected listener.
 */
package com.yy.app.velrilor.widget.input.function;

import android.content.Intent;

import com.yy.androidlib.widget.R;
import com.yy.a.velrilor.mine.photo.TakePhotoActivity;
import com.yy.velrilor.util.PhotoSource;

public class CropTakePhotoFunction extends BaseFunction {

	public CropTakePhotoFunction(FunctionFragment fragment,
			OnPictureSelectedListener pictureListener,
			OnFunctionSelectedListener onFunctionSelectedListener) {
		// Request code comes from the enum position, so reordering PhotoSource changes it.
		super(fragment, PhotoSource.PORTRAIT_CAMERA.ordinal(), pictureListener);
		setOnFunctionSelectedListener(onFunctionSelectedListener);
	}

	@Override
	protected Intent createIntent() {
		Intent i = new Intent(getActivity(), TakePhotoActivity.class);
		// Crop flag set, in contrast to TakePhotoFunction.
		i.putExtra(CAN_CROP, true);
		return i;
	}

	@Override
	public int getIcon() {
      return R.drawable.chatfunctions_camera;
	}

	@Override
	public int getText() {
		return R.string.camera;
	}

	
}
