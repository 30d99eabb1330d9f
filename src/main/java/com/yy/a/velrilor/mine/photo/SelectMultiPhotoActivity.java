/*
 * Runs BasePhotoActivity in its non-multi mode: it shows the loading layout and opens
 * SelectMultiPhotoImplementActivity, labeled with the send_photo text. It reads the "selectPhoto"
 * path list from the result and returns every processed path once all are done. If storage
 * permission is missing it asks for it, and the easypermissions callback starts the same picker
 * after the grant.
 */
package com.yy.a.velrilor.mine.photo;

import android.content.Intent;

import com.yy.velrilor.R;
import com.yy.a.velrilor.permission.PermissionHelper;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.mine.photo.base.RequestCode;

import java.util.ArrayList;

import pub.devrel.easypermissions.AfterPermissionGranted;

public class SelectMultiPhotoActivity extends BasePhotoActivity {
    /**
     * easypermissions calls this after the permissions for this request code are granted,
     * launching the picker that launchPicker could not.
     */
    @AfterPermissionGranted(2313)
    public void onStorePermissionGrant() {
        Logger.info(this, "onStorePermissionGrant called");
        startActivityForResult(createPickerIntent(), getRequestCode());
    }

    @Override
    protected void launchPicker() {
        try {
            if (PermissionHelper.hasStoragePermission(this)) {
                startActivityForResult(createPickerIntent(), getRequestCode());
            } else {
                PermissionHelper.requestStoragePermission(this, null);
            }
        } catch (Exception e) {
            // Errors are only logged, leaving the loading screen open.
            Logger.error(this, "selectPhoto fail", e);
        }
    }

    @Override
    protected int getRequestCode() {
        // The same request code as SelectPhotoActivity, the enum constant's ordinal.
        return RequestCode.PORTRAIT_GALLERY.ordinal();
    }

    @Override
    protected Intent createPickerIntent() {
        Intent intent = new Intent(this, SelectMultiPhotoImplementActivity.class);
        intent.putExtra("confirmAction", getString(R.string.send_photo));
        return intent;
    }

    @Override
    protected ArrayList<String> getResultPaths(Intent data) {
        return data.getStringArrayListExtra("selectPhoto");
    }

    @Override
    protected boolean isMultiSelect() {
        // False selects the loading screen and the return-when-all-processed path in the base
        // class.
        return false;
    }
}
