/*
 * Image action that opens SelectPhotoActivity with cropping off, keyed by the GALLERY request
 * code.
 */
package com.yy.app.velrilor.widget.input.function;

import android.content.Intent;

import com.yy.androidlib.widget.R;
import com.yy.a.velrilor.mine.photo.SelectPhotoActivity;
import com.yy.velrilor.util.PhotoSource;

public class GalleryFunction extends BaseFunction {

	public GalleryFunction(FunctionFragment fragment,
			OnPictureSelectedListener pictureListener) {
		// MultiGalleryFunction uses the same GALLERY code, so both would react to one result in
		// the same fragment.
		super(fragment, PhotoSource.GALLERY.ordinal(), pictureListener);
	}

	@Override
	public int getIcon() {
      return R.drawable.chatfunctions_image;
	}

	@Override
	public int getText() {
		return R.string.image;
	}

	@Override
	protected Intent createIntent() {
		Intent i = new Intent(getActivity(), SelectPhotoActivity.class);
		// Crop flag cleared, in contrast to CropGalleryFunction.
		i.putExtra(CAN_CROP, false);
		return i;
	}
}
