package com.yy.a.velrilor.activity.photo;

import com.yy.androidlib.widget.photo.PhotoView;

/**
 * Any tap on the photo closes the viewer.
 */
class PhotoClickListener implements PhotoView.OnPhotoClickListener {
    final PhotoViewerActivity activity;

    PhotoClickListener(PhotoViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoClick() {
        activity.finish();
    }
}
