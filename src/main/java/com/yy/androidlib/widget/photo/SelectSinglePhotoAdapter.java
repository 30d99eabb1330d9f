/*
 * A single-select grid adapter. Each cell shows the thumbnail of the path at its position, or
 * default_portrait when no thumbnail bitmap is returned. The image is then forced to the base
 * class's IMAGE_WIDTH by IMAGE_HEIGHT.
 */
package com.yy.androidlib.widget.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.androidlib.widget.R;

public class SelectSinglePhotoAdapter extends SelectPhotoAdapter {

	public SelectSinglePhotoAdapter(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		return LayoutInflater.from(context).inflate(R.layout.layout_select_photo_item, null);
	}

	@Override
	public void customView(View view, final int pos) {
		ImageView ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
		Bitmap bitmap = ImageUtil.createThumbFromLocal(context, getItem(pos));
		if (bitmap == null) {
			ivPhoto.setImageResource(R.drawable.default_portrait);
		} else {
			ivPhoto.setImageBitmap(bitmap);
		}
		// The cast requires the image's parent in layout_select_photo_item to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivPhoto.getLayoutParams();
		params.height = IMAGE_HEIGHT;
		params.width = IMAGE_WIDTH;
		ivPhoto.setLayoutParams(params);
	}
}
