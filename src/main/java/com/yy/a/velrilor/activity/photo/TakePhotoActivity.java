/*
 * Camera variant of BasePhotoActivity. createIntent asks the camera app to write its picture to a
 * new file in the public Pictures directory, and parseResult returns that file's path instead of
 * reading the returned intent. With finishIfPaused true, the photo is shown for cropping or
 * zooming before the user confirms.
 */
package com.yy.a.velrilor.activity.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.util.RequestCode;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 相机取回拍照内容
 */
public class TakePhotoActivity extends BasePhotoActivity {

    public static final String DEFAULT_FILE_NAME = "picture_taker_temp.jpg";
    /**
     * Cleared if the capture file cannot be created, and parseResult then returns no path.
     */
    private String currentPhotoPath = DEFAULT_FILE_NAME;

    @Override
    protected boolean finishIfPaused() {
        return true;
    }
    
    @Override
    protected int getRequestCode() {
        return RequestCode.PORTRAIT_CAMERA.ordinal();
    }

    @Override
    protected Intent createIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File image = createImageFile();
            // EXTRA_OUTPUT makes the camera write to this file. If creating it throws IOException,
            // the intent is sent without it.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
        } catch (IOException e) {
            currentPhotoPath = null;
            Logger2.error(this, "createImageFile error", e); 
        }
        return intent;
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Names are JPEG_, the time as yyyyMMdd_HHmmss and an underscore, then random characters
        // added by createTempFile and .jpg.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        // The Pictures directory is created when missing. If it still cannot hold the file,
        // createTempFile throws IOException, which createIntent handles.
        if(!storageDir.exists()){
        	storageDir.mkdirs();
        }
        File image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",         /* suffix */
            storageDir      /* directory */
        );
        currentPhotoPath = image.getAbsolutePath();
		Logger2.errorMsg(this, "********************************mCurrentPhotoPath:" + currentPhotoPath);
        return image;
    }

    @Override
    protected ArrayList<String> parseResult(Intent data) {
        // The returned intent is ignored because the camera wrote to currentPhotoPath. A cleared
        // path gives an empty list, so nothing is loaded.
        ArrayList<String> pathList = new ArrayList<String>();
        if (currentPhotoPath != null) {
            pathList.add(currentPhotoPath);
        }
        return pathList;
    }

}
