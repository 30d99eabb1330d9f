/*
 * When the photo view reports a failed load, shows a toast with the view_picture_fail string in
 * the viewer activity; nothing else changes.
 */
package com.yy.a.velrilor.activity.photo;

import com.yy.a.widget.ToastUtil;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.mine.photo.PhotoViewerActivity;
import com.yy.a.velrilor.mine.photo.widget.PhotoView;

class LoadFailedListener implements PhotoView.OnLoadingFailedListener {
    final PhotoViewerActivity activity;

    LoadFailedListener(PhotoViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingFailed() {
        ToastUtil.showResource(activity, R.string.view_picture_fail);
    }
}
