package com.yy.a.velrilor.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Checks and requests the runtime permissions of the photo, feedback and privacy screens. The
 * request codes match the screens' @AfterPermissionGranted callbacks.
 */
public class PermissionHelper {

    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] CAMERA_AND_STORAGE = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean hasCameraPermission(Context context) {
        return EasyPermissions.hasPermissions(context, CAMERA);
    }

    public static boolean hasMicPermission(Context context) {
        return EasyPermissions.hasPermissions(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean hasStoragePermission(Context context) {
        return EasyPermissions.hasPermissions(context, STORAGE);
    }

    /**
     * The feedback screen needs storage to zip the log files.
     */
    public static boolean hasPermissions(Context context) {
        return hasStoragePermission(context);
    }

    public static void requestCameraPermission(Activity activity, String rationale) {
        EasyPermissions.requestPermissions(activity, rationale, 2304, CAMERA);
    }

    public static void requestStoragePermission(Activity activity, String rationale) {
        EasyPermissions.requestPermissions(activity, rationale, 2313, STORAGE);
    }

    public static void requestCameraAndStoragePermission(Activity activity, String rationale) {
        EasyPermissions.requestPermissions(activity, rationale, 2308, CAMERA_AND_STORAGE);
    }

    /**
     * Asks for what hasPermissions checks; granted, the feedback screen's callback 2306 runs.
     */
    public static void requestPermissions(Activity activity, String rationale) {
        EasyPermissions.requestPermissions(activity, rationale, 2306, STORAGE);
    }
}
