package com.yy.a.velrilor.mine.photo.picker;

import android.app.Activity;
import android.content.Intent;

import com.yy.a.velrilor.mine.photo.SelectPhotoActivity;
import com.yy.a.velrilor.mine.photo.base.RequestCode;
import com.yy.a.velrilor.mine.photo.picker.callback.PhotoPickerCallback;
import com.yy.androidlib.widget.R;

/**
 * Picks photos from the gallery, uncropped.
 */
public class GalleryPickerItem extends PhotoPickerItem {

    public GalleryPickerItem(PhotoPicker picker, PhotoPickerCallback callback) {
        super(picker, RequestCode.GALLERY.ordinal(), callback);
    }

    @Override
    public int getText() {
        return R.string.image;
    }

    @Override
    public int getIcon() {
        return R.drawable.chatfunctions_image;
    }

    @Override
    protected Intent createIntent(Activity activity) {
        Intent intent = new Intent(activity, SelectPhotoActivity.class);
        intent.putExtra("can_crop", false);
        return intent;
    }
}
