/*
 * Multi-photo variant of BasePhotoActivity that opens the gallery picker with a send-photo label.
 * Because finishIfPaused returns false, it shows no preview and returns the renamed path list once
 * every picked path has loaded.
 */
package com.yy.a.velrilor.activity.photo;

import android.content.Intent;

import com.yy.a.velrilor.util.RequestCode;
import com.yy.androidlib.widget.R;

import java.util.ArrayList;

/**
 * Select multiple photos
 */
public class SelectMultiPhotoActivity extends BasePhotoActivity {

    @Override
    protected int getRequestCode() {
        // Same request code value as SelectPhotoActivity.
        return RequestCode.PORTRAIT_GALLERY.ordinal();
    }

    @Override
    protected boolean finishIfPaused() {
        return false;
    }

    @Override
    protected Intent createIntent() {
        Intent intent = new Intent(this, SelectMultiPhotoImplementActivity.class);
        intent.putExtra("confirmAction", getString(R.string.send_photo));
        return intent;
    }

    @Override
    protected ArrayList<String> parseResult(Intent data) {
        return data.getStringArrayListExtra("selectPhoto");
    }

}
