// Stand-in for the video SDK's camera (com.yy.mediaframework.YYCamera), a device that cannot be had
// here: it keeps the requested preview settings and the open state, with no frames behind them.
package com.yy.mediaframework;

public class YYCamera {
    private static final YYCamera instance = new YYCamera();

    private boolean open;
    private boolean previewing;
    private CameraUtils.CameraFacing facing = CameraUtils.CameraFacing.FacingFront;
    private int width;
    private int height;
    private int fps;

    public static YYCamera getInstance() {
        return instance;
    }

    public synchronized void startPreview(int width, int height, int fps, CameraUtils.CameraFacing facing,
                                          boolean portrait, CameraInterface.CameraResolutionMode mode) {
        this.width = portrait ? Math.min(width, height) : Math.max(width, height);
        this.height = portrait ? Math.max(width, height) : Math.min(width, height);
        this.fps = fps;
        this.facing = facing;
        open = true;
        previewing = true;
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    public synchronized void releaseCamera() {
        previewing = false;
        open = false;
    }

    public synchronized boolean isCameraOpen() {
        return open;
    }

    public synchronized void switchCamera() {
        facing = facing == CameraUtils.CameraFacing.FacingFront
                ? CameraUtils.CameraFacing.FacingBack : CameraUtils.CameraFacing.FacingFront;
    }

    private float focusX;
    private float focusY;

    /** A touch on the preview: focus and metering move to that point of the view. */
    public synchronized void handleFocusMetering(android.view.MotionEvent event) {
        if (previewing && event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            focusX = event.getX();
            focusY = event.getY();
        }
    }
}
