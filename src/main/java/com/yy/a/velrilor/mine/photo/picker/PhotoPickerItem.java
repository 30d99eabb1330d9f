package com.yy.a.velrilor.mine.photo.picker;

import android.app.Activity;
import android.content.Intent;

import com.yy.a.velrilor.mine.photo.picker.callback.PhotoPickerCallback;
import com.yy.app.velrilor.widget.input.function.FunctionItem;

/**
 * One entry of the picker's grid: tapping it opens a photo screen from the picker, whose result
 * (the paths under "selectedImages") goes to the callback.
 */
public abstract class PhotoPickerItem implements FunctionItem {

    private final PhotoPicker picker;
    private final int requestCode;
    private final PhotoPickerCallback callback;

    protected PhotoPickerItem(PhotoPicker picker, int requestCode, PhotoPickerCallback callback) {
        this.picker = picker;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    protected abstract Intent createIntent(Activity activity);

    @Override
    public void run() {
        Activity activity = picker.getActivity();
        if (activity != null) {
            // Started from the picker, so the result comes back through PhotoPicker.onActivityResult.
            picker.startActivityForResult(createIntent(activity), requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null) {
            callback.onPhotosSelected(data.getStringArrayListExtra("selectedImages"));
        }
    }
}
