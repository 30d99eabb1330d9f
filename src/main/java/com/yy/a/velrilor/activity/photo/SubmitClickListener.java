package com.yy.a.velrilor.activity.photo;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final BasePhotoActivity activity;

    SubmitClickListener(BasePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With cropping on, the cropped image is returned; otherwise the loaded paths are.
        if (activity.cropEnabled) {
            activity.saveCropped();
        } else {
            activity.confirmSelection();
        }
    }
}
