package com.yy.a.velrilor.util;

import com.yy.a.velrilor.frameworks.AppInitializer;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;

/**
 * The single-live room's camera settings: whether the camera may be used, whether the device lacks
 * a front camera, and the camera chosen, kept as the main version's rooms keep it (preference
 * "preference_camera_front").
 */
public class LiveSettings {
    public static boolean cameraPermission = true;
    public static boolean noFrontCamera;

    /** A room's start: the camera is tried afresh. */
    public static void init() {
        cameraPermission = true;
        noFrontCamera = false;
    }

    public static void setFrontCamera(boolean front) {
        AppPrefs.getInstance(AppInitializer.getContext()).setBoolean("preference_camera_front", front);
    }

    /** The preview paused (the camera given up): its permission is tried again on return. */
    public static void onPreviewPause() {
        cameraPermission = true;
    }
}
