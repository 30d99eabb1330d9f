/*
 * Closes the viewer activity when the photo is tapped, so a single tap on the image dismisses it.
 */
package com.yy.a.velrilor.activity.photo;

import com.yy.a.velrilor.mine.photo.PhotoViewerActivity;
import com.yy.a.velrilor.mine.photo.widget.PhotoView;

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
