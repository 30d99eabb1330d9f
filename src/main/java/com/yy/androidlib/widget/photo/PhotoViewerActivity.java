package com.yy.androidlib.widget.photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.c.a.b.a.d;
import com.c.a.b.c_2;
import com.yy.androidlib.widget.R;

/**
 * Shows the single image whose url is passed in the KEY_IMAGES extra.
 */
public class PhotoViewerActivity extends SherlockFragmentActivity {

	public static final String KEY_IMAGES = "com.duowan.mobile.KEY_IMAGES";

	public static final c_2 DISPLAY_IMAGE_OPTIONS = new c_2.a_2().b(true).a(Bitmap.Config.RGB_565).a(d.EXACTLY).d(false).d();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read as a single string. A missing extra gives null, which fixScheme passes to the
		// loader unchanged.
		String url = getIntent().getStringExtra(KEY_IMAGES);
		
		setContentView(R.layout.activity_photo_viewer);
		PhotoView photoView = (PhotoView) findViewById(R.id.pv_photo);
		// Load failures show a short toast. setCanSave is never called here, so the save button
		// stays hidden.
		photoView.setOnLoadingFailedListener(new PhotoView.OnLoadingFailedListener() {
			@Override
			public void onLoadingFailed() {
				Toast.makeText(PhotoViewerActivity.this, "加载图片失败", Toast.LENGTH_SHORT).show();
			}
		});
		photoView.showImage(url);
	}

}
