package com.yy.a.velrilor.activity.photo;

import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.widget.R;
import com.yy.androidlib.widget.photo.PhotoView;

/**
 * Toasts the outcome of saving the viewed photo. The saved path is not used.
 */
class SaveResultListener implements PhotoView.OnPhotoSavedListener {
    final PhotoViewerActivity activity;

    SaveResultListener(PhotoViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaveSuccess(String path) {
        ToastUtil.showResource(activity, R.string.photo_saved);
    }

    @Override
    public void onSaveFail() {
        ToastUtil.showResource(activity, R.string.photo_save_failed);
    }
}
