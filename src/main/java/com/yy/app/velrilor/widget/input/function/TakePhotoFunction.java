/*
 * Camera action that opens TakePhotoActivity with cropping off, keyed by the TAKE_PHOTO request
 * code.
 */
package com.yy.app.velrilor.widget.input.function;

import android.content.Intent;

import com.yy.androidlib.widget.R;
import com.yy.a.velrilor.mine.photo.TakePhotoActivity;
import com.yy.velrilor.util.PhotoSource;

public class TakePhotoFunction extends BaseFunction {

	public TakePhotoFunction(FunctionFragment fragment,
			OnPictureSelectedListener pictureListener) {
		// Request code is the enum ordinal, so it shifts if PhotoSource is reordered.
		super(fragment, PhotoSource.TAKE_PHOTO.ordinal(), pictureListener);
	}

	@Override
	public int getIcon() {
      return R.drawable.chatfunctions_camera;
	}

	@Override
	public int getText() {
		return R.string.camera;
	}

	@Override
	protected Intent createIntent() {
		Intent i = new Intent(getActivity(), TakePhotoActivity.class);
		// Crop flag cleared, in contrast to CropTakePhotoFunction.
		i.putExtra(CAN_CROP, false);
		return i;
	}
}
