/*
 * Full-screen activity that hosts a MultiPhotoView with the action bar overlaying the content. It
 * reads the URL list and start index from intent extras, ends itself when the list is emptied by
 * removal or a photo is tapped, and shows a long toast when a photo fails to load.
 */
package com.yy.androidlib.widget.photo;

import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.yy.androidlib.widget.R;

import java.util.List;

public class MultiPhotoViewerActivity extends SherlockFragmentActivity {

	/**
	 * Expects a string ArrayList extra; EXTRA_ITEM is an int index defaulting to 0.
	 */
	public static final String EXTRA_IMAGES = "images";
	public static final String EXTRA_ITEM = "item";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this precedes
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.multi_photo_viewer);

		MultiPhotoView mpv = (MultiPhotoView) findViewById(R.id.multi_photo_viewer);
		List<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
		// A missing or empty URL list ends the activity.
		if (images == null || images.size() == 0) {
			finish();
		}
		mpv.setImages(images);
		mpv.setCurrentItem(getIntent().getIntExtra(EXTRA_ITEM, 0));
		mpv.setOnPhotoListEmptyListener(new MultiPhotoView.OnPhotoListEmptyListener() {
			@Override
			public void onPhotoListEmpty() {
				finish();
			}
		});
		mpv.setOnPhotoLoadingFailedListener(new MultiPhotoView.OnPhotoLoadingFailedListener() {
			@Override
			public void onPhotoLoadingFailed() {
				Toast.makeText(MultiPhotoViewerActivity.this, "photo load fail", Toast.LENGTH_LONG).show();
			}
		});

		mpv.setOnPhotoClickListener(new MultiPhotoView.OnPhotoClickListener() {
			@Override
			public void onClick() {
				finish();
			}
		});
	}
}
