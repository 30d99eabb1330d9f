/*
 * Shows the single photo at the "com.duowan.mobile.KEY_IMAGES" path in a PhotoView. The "canSave"
 * extra, default false, enables saving. Listeners turn a load failure, a successful save and a
 * failed save into toasts, and a tap closes the screen.
 */
package com.yy.a.velrilor.mine.photo;

import android.os.Bundle;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.mine.photo.widget.PhotoView;
import com.yy.velrilor.utils.ToastUtil;

public class PhotoViewerActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String path = getIntent().getStringExtra("com.duowan.mobile.KEY_IMAGES");
        setContentView(R.layout.activity_photo_viewer);

        PhotoView photoView = (PhotoView) findViewById(R.id.pv_photo);

        boolean canSave = getIntent().getBooleanExtra("canSave", false);
        photoView.setCanSave(canSave);

        photoView.setOnLoadingFailedListener(new PhotoView.OnLoadingFailedListener() {

            @Override
            public void onLoadingFailed() {
                ToastUtil.showLongToastRes(PhotoViewerActivity.this, R.string.load_fail);
            }

        });

        photoView.setOnPhotoSavedListener(new PhotoView.OnPhotoSavedListener() {

            // onSavedWithPath shows the success text and onSaved the failure text, so each save
            // reports through one of the two.
            @Override
            public void onSavedWithPath(String path) {
                ToastUtil.showLongToastRes(PhotoViewerActivity.this, R.string.save_success);
            }

            @Override
            public void onSaved() {
                ToastUtil.showLongToastRes(PhotoViewerActivity.this, R.string.save_fail);
            }

        });

        photoView.setOnPhotoClickListener(new PhotoView.OnPhotoClickListener() {

            @Override
            public void onPhotoClick() {
                finish();
            }

        });

        // Loading starts only after every listener is registered, so failures and saves already
        // reach them.
        photoView.loadImage(path);
    }

}
