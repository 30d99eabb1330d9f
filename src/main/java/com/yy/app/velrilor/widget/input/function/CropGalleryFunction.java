/*
 * Image action that opens SelectPhotoActivity with cropping on, keyed by the PORTRAIT_GALLERY
 * request code. Unlike GalleryFunction, it takes a selected listener in its constructor.
 */
package com.yy.app.velrilor.widget.input.function;

import android.content.Intent;

import com.yy.androidlib.widget.R;
import com.yy.a.velrilor.mine.photo.SelectPhotoActivity;
import com.yy.velrilor.util.PhotoSource;

public class CropGalleryFunction extends BaseFunction {
	
	public CropGalleryFunction(FunctionFragment fragment,
			OnPictureSelectedListener pictureListener,
			OnFunctionSelectedListener onFunctionSelectedListener) {
		// The request code is the enum ordinal, so reordering PhotoSource constants changes it.
		super(fragment, PhotoSource.PORTRAIT_GALLERY.ordinal(), pictureListener);
		setOnFunctionSelectedListener(onFunctionSelectedListener);
	}
	
	@Override
	protected Intent createIntent() {
		Intent i = new Intent(getActivity(), SelectPhotoActivity.class);
		// Crop flag set, in contrast to GalleryFunction.
		i.putExtra(CAN_CROP, true);
		return i;
	}

	@Override
	public int getIcon() {
      return R.drawable.chatfunctions_image;
	}

	@Override
	public int getText() {
		return R.string.image;
	}

}
