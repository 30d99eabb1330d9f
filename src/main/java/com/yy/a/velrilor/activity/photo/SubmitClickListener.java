/*
 * Submit handler: when the activity's canCrop flag is set, the click saves the cropped image;
 * otherwise it finishes with the current selection.
 */
package com.yy.a.velrilor.activity.photo;

import android.view.View;

import com.yy.a.velrilor.mine.photo.BasePhotoActivity;

class SubmitClickListener implements View.OnClickListener {

    final BasePhotoActivity activity;

    SubmitClickListener(BasePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.canCrop) {
            activity.saveCroppedImage();
        } else {
            activity.finishWithSelection();
        }
    }
}
