/*
 * A Universal Image Loader decoder. URIs starting with URI_THUMB carry a MediaStore image id and
 * are answered with that image's mini thumbnail. Every other URI is decoded by the base decoder.
 */
package com.yy.androidlib.widget.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.IOException;

public class ThumbImageDecoder extends BaseImageDecoder {
	private Context context;
	public static String URI_THUMB = "thumb://";

	public ThumbImageDecoder(Context context, boolean isBitmapExt) {
		super(isBitmapExt);
		this.context = context;
	}

	@Override
	public Bitmap decode(ImageDecodingInfo imageRequest) throws IOException {
		Bitmap bitmap = null;
		String mediaPath = imageRequest.getImageUri();
		// "thumb://<id>" loads the MediaStore thumbnail of the image with that id
		if (mediaPath.startsWith(URI_THUMB)) {
			long id;
			try {
				id = Long.parseLong(mediaPath.substring(URI_THUMB.length()));
			} catch (NumberFormatException e) {
				return bitmap;
			}
			bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id,
					MediaStore.Images.Thumbnails.MINI_KIND, null);
		} else {
			bitmap = super.decode(imageRequest);
		}
		return bitmap;
	}
}
