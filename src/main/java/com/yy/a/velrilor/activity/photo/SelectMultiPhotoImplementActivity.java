/*
 * Gallery selection screen built on BaseSelectPhotoActivity, with this class supplying the hooks.
 * It shows toasts when no SD card is found or too many photos are picked, loads thumbnails through
 * ImageLoader, and closes from the action-bar home button.
 */
package com.yy.a.velrilor.activity.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.view.MenuItem;
import com.yy.androidlib.widget.R;
import com.yy.a.velrilor.util.ImageLoader;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.widget.photo.BaseSelectPhotoActivity;

/**
 * Select multiple photos
 */
public class SelectMultiPhotoImplementActivity extends BaseSelectPhotoActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.icon_actionbar_selector_gallery);
    }

    @Override
    protected void onSdCardUnFound() {
        ToastUtil.showToast(this, R.string.err_msg_sdcard_not_found);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
        case android.R.id.home:
            // Finishing without setting a result gives the caller RESULT_CANCELED, which
            // BasePhotoActivity treats as a cancelled selection.
            finish();
            result = true;
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    @Override
    protected void onPhotosSelectedOutOfCount(int maxPhotoSelectCount) {
        // The limit passed in by the base class is formatted into the message.
        ToastUtil.showText(this, getString(R.string.format_max_photo_select_count, maxPhotoSelectCount));
    }

    @Override
    protected void displayImage(String path, ImageView imageView) {
        ImageLoader.show(imageView, path);
    }

}
