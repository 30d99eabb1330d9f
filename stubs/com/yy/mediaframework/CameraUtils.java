// Stand-in for the video SDK's camera helpers (com.yy.mediaframework.CameraUtils), which no registry
// serves.
package com.yy.mediaframework;

public class CameraUtils {
    public enum CameraFacing {
        FacingFront,
        FacingBack
    }
}
