/*
 * Turns the photo view's save callbacks into toasts: the callback carrying a path shows the
 * photo_saved string, and the one without a path shows photo_save_failed.
 */
package com.yy.a.velrilor.activity.photo;

import com.yy.a.widget.ToastUtil;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.mine.photo.PhotoViewerActivity;
import com.yy.a.velrilor.mine.photo.widget.PhotoView;

class SaveResultListener implements PhotoView.OnPhotoSavedListener {
    final PhotoViewerActivity activity;

    SaveResultListener(PhotoViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSavedWithPath(String path) {
        ToastUtil.showResource(activity, R.string.photo_saved);
    }

    @Override
    public void onSaved() {
        ToastUtil.showResource(activity, R.string.photo_save_failed);
    }
}
