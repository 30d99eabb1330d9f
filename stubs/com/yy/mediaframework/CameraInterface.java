// Stand-in for the video SDK's camera contract (com.yy.mediaframework.CameraInterface), which no
// registry serves.
package com.yy.mediaframework;

public class CameraInterface {
    public enum CameraResolutionMode {
        CAMERA_RESOLUTION_RANGE_MODE,
        CAMERA_RESOLUTION_FIXED_MODE
    }
}
