/*
 * Shows one image from EXTRA_IMAGES in a PhotoView. Load failures and save results are reported by
 * toast, and a tap on the photo closes the screen.
 */
package com.yy.a.velrilor.activity.photo;

import android.content.Intent;
import android.os.Bundle;

import com.yy.androidlib.widget.R;
import com.yy.a.velrilor.activity.BaseFragmentActivity;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.widget.photo.PhotoView;

/**
 * 显示图片
 */
public class PhotoViewerActivity extends BaseFragmentActivity {

    /**
     * Same key string as GifPhotoViewerActivity.EXTRA_IMAGES.
     */
    public static final String EXTRA_IMAGES = "com.duowan.mobile.KEY_IMAGES";

    public static final String EXTRA_CAN_SAVE = "canSave";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        Intent intent = getIntent();
        String image = intent.getStringExtra(EXTRA_IMAGES);
        setContentView(R.layout.photo_view_layout);
        PhotoView photoView = (PhotoView) findViewById(R.id.image_view);
        // Saving is offered only when the caller sets EXTRA_CAN_SAVE; it is false when absent.
        photoView.setCanSave(getIntent().getBooleanExtra(EXTRA_CAN_SAVE, false));
        photoView.setOnLoadingFailedListener(new PhotoView.OnLoadingFailedListener() {
            @Override
            public void onLoadingFailed() {
                ToastUtil.showToast(PhotoViewerActivity.this, R.string.err_msg_load_photo_failed);
            }
        });
        photoView.setOnPhotoSavedListener(new PhotoView.OnPhotoSavedListener() {
            @Override
            public void onSaveSuccess(String path) {
                ToastUtil.showToast(PhotoViewerActivity.this, R.string.msg_photo_saved);
            }

            @Override
            public void onSaveFail() {
                ToastUtil.showToast(PhotoViewerActivity.this, R.string.msg_photo_saved_fail);
            }
        });
        photoView.setOnPhotoClickListener(new PhotoView.OnPhotoClickListener() {
            @Override
            public void onPhotoClick() {
                finish();
            }
        });
        photoView.showImage(image);
    }

}
