/*
 * Click handler that passes every click on its view to the activity's cancelSelection, whichever
 * view was clicked.
 */
package com.yy.a.velrilor.activity.photo;

import android.view.View;

import com.yy.a.velrilor.mine.photo.BasePhotoActivity;

class CancelClickListener implements View.OnClickListener {

    final BasePhotoActivity activity;

    CancelClickListener(BasePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelSelection();
    }
}
