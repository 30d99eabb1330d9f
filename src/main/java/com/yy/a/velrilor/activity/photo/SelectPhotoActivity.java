/*
 * Single-photo gallery picker with a preview; start launches it with the crop choice. Because
 * finishIfPaused returns true, the picked image is shown in the crop or zoom view until the user
 * confirms or cancels.
 */
package com.yy.a.velrilor.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yy.a.velrilor.util.RequestCode;

import java.util.ArrayList;

public class SelectPhotoActivity extends BasePhotoActivity {

    /**
     * Serves both as the request code callers pass to startActivityForResult and as the code for
     * the picker this activity opens.
     */
    public static final int REQUEST_CODE = RequestCode.PORTRAIT_GALLERY.ordinal();

    public static void start(Activity activity, boolean withCrop) {
        // BasePhotoActivity reads the "can_crop" extra and defaults to crop mode without it.
        Intent intent = new Intent(activity, SelectPhotoActivity.class);
        intent.putExtra("can_crop", withCrop);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    @Override
    protected int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    protected boolean finishIfPaused() {
        return true;
    }

    @Override
    protected Intent createIntent() {
        Intent intent = new Intent(this, SelectMultiPhotoImplementActivity.class);
        intent.putExtra("type", 1);
        return intent;
    }

    @Override
    protected ArrayList<String> parseResult(Intent data) {
        return data.getStringArrayListExtra("selectPhoto");
    }

}
