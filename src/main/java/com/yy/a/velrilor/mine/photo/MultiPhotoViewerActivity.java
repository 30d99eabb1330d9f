/*
 * Shows a swipeable set of photos whose list comes from the PhotoListHolder singleton, not from
 * the intent. The intent supplies only the starting index; tapping a photo closes the viewer, and
 * a failed load shows a toast.
 */
package com.yy.a.velrilor.mine.photo;

import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.yy.velrilor.R;
import com.yy.a.velrilor.mine.photo.widget.MultiPhotoView;
import com.yy.a.velrilor.mine.photo.widget.PhotoListHolder;

import java.util.List;

public class MultiPhotoViewerActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes before
		// super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.multi_photo_viewer);

		MultiPhotoView multiPhotoView = (MultiPhotoView) findViewById(R.id.multi_photo_viewer);

		List<String> photoList = PhotoListHolder.getInstance().getPhotos();

		// With a null or empty list, finish is requested.
		if (photoList == null || photoList.size() == 0) {
			finish();
		}

		multiPhotoView.setImages(photoList);
		// "item" selects the starting photo, default 0.
		int position = getIntent().getIntExtra("item", 0);
		multiPhotoView.setCurrentItem(position);

		// The empty-list listener overrides nothing, so an emptied list triggers no extra action
		// here.
		multiPhotoView.setOnPhotoListEmptyListener(new MultiPhotoView.OnPhotoListEmptyListener() {
		});

		multiPhotoView.setOnPhotoLoadingFailedListener(new MultiPhotoView.OnPhotoLoadingFailedListener() {

			@Override
			public void onLoadingFailed() {
				Toast.makeText(MultiPhotoViewerActivity.this, "photo load fail", Toast.LENGTH_LONG).show();
			}

		});

		multiPhotoView.setOnPhotoClickListener(new MultiPhotoView.OnPhotoClickListener() {

			@Override
			public void onPhotoClick() {
				finish();
			}

		});
	}

}
