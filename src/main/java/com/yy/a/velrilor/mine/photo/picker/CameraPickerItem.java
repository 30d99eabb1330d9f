package com.yy.a.velrilor.mine.photo.picker;

import android.app.Activity;
import android.content.Intent;

import com.yy.a.velrilor.mine.photo.TakePhotoActivity;
import com.yy.a.velrilor.mine.photo.base.RequestCode;
import com.yy.a.velrilor.mine.photo.picker.callback.PhotoPickerCallback;
import com.yy.androidlib.widget.R;

/**
 * Takes a photo with the camera, uncropped.
 */
public class CameraPickerItem extends PhotoPickerItem {

    public CameraPickerItem(PhotoPicker picker, PhotoPickerCallback callback) {
        super(picker, RequestCode.TAKE_PHOTO.ordinal(), callback);
    }

    @Override
    public int getText() {
        return R.string.camera;
    }

    @Override
    public int getIcon() {
        return R.drawable.chatfunctions_camera;
    }

    @Override
    protected Intent createIntent(Activity activity) {
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra("can_crop", false);
        return intent;
    }
}
