/*
 * Activity that shows one image URL, passed as a string extra under KEY_IMAGES, in a PhotoView and
 * shows a short toast when it fails to load.
 */
package com.yy.androidlib.widget.photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.yy.androidlib.widget.R;

public class PhotoViewerActivity extends SherlockFragmentActivity {

	public static final String KEY_IMAGES = "com.duowan.mobile.KEY_IMAGES";

	public static final DisplayImageOptions DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(false).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra yields null, which PhotoView passes on unchanged.
		String url = getIntent().getStringExtra(KEY_IMAGES);
		
		setContentView(R.layout.activity_photo_viewer);
		PhotoView photoView = (PhotoView) findViewById(R.id.pv_photo);
		// Set before showImage so a failure callback finds the listener in place.
		photoView.setOnLoadingFailedListener(new PhotoView.OnLoadingFailedListener() {
			@Override
			public void onLoadingFailed() {
				Toast.makeText(PhotoViewerActivity.this, "加载图片失败", Toast.LENGTH_SHORT).show();
			}
		});
		photoView.showImage(url);
	}

}
