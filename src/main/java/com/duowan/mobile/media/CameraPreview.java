/*
 * Shows a camera's live preview on a surface and sizes the view to the video aspect ratio. The
 * holder callbacks drive the camera: on each surface change the preview is stopped, bound to the
 * holder and restarted, the listener is notified and the CameraWrap preview callback is installed.
 * On destruction the preview stops. onMeasure reads the ratio taken from CameraWrap's VIDEO_WIDTH
 * and VIDEO_HEIGHT.
 */
package com.duowan.mobile.media;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.duowan.mobile.utils.TraceLog;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback{
    private SurfaceHolder holder;	
    private Camera camera;
    private float previewAspectRatio;
    /**
     * Shared main-looper handler, so the start notification reaches the listener on the main
     * thread whatever thread runs surfaceChanged.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public boolean previewing =false;

    public boolean previewEnabled = false;
    CameraWrap.CameraEventListener callback = null;
    private CameraWrap cameraWrap;

    /**
     * 构造函数
     * 
     * @param context
     */
    public CameraPreview(Context context, Camera camera, CameraWrap.CameraEventListener callback, CameraWrap cameraWrap) {
        super(context);
        TraceLog.debug(this,"CameraPreview create");
        this.camera=camera;
        holder=this.getHolder();
        holder.addCallback(this);		
        // Older Android versions need push-buffer surfaces for camera preview; newer ones set this
        // automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.callback = callback;
        this.cameraWrap = cameraWrap;
        TraceLog.debug(this, "CamearaPreview create done");
    }


    /** surface变化时调用 */
    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        TraceLog.debug(this, "SurfaceChanged");
        if (holder!=arg0)
            TraceLog.debug(this, "Not the same holder");
        // Without a surface there is nothing to bind the preview to, so the camera is left
        // untouched.
        if(holder.getSurface() == null) {
            TraceLog.debug(this, "Get surface failed");
            return;
        }			
        // Any running preview is stopped before rebinding; a failure here is only logged so the
        // restart below still runs.
        try {
            camera.stopPreview();
        } catch (Exception e) {
            TraceLog.debug(this, "1");
        }

        try {		
            camera.setPreviewDisplay(holder);
            camera.startPreview();	
            // Set only after startPreview returns, and cleared again if binding or starting
            // throws.
            previewing = true;
            // fire callback
            if (callback != null) {
                mainHandler.post(new PreviewStartRunnable(this));     
            }
            cameraWrap.setPreviewCallback();
        } catch (Exception e) {
            previewing = false;
            e.printStackTrace();
            if (callback != null) {
                // On failure the listener is called directly on this thread, not posted like the
                // start notification.
                callback.onEvent(7);     
            }
        }
        // For example 640 by 480 gives about 1.333; layout is requested only when the ratio
        // changes, which avoids a layout pass on every surface change.
        float newAspectRatio = (float) cameraWrap.VIDEO_WIDTH / (float) cameraWrap.VIDEO_HEIGHT;
        if (previewAspectRatio != newAspectRatio) {
            previewAspectRatio = newAspectRatio;
            requestLayout();
            invalidate();			
        }
    }

    /** surface销毁时调用 */
    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        TraceLog.debug(this,"SurfaceDestoryed");
        TraceLog.debug(this,"Destory Done");
        if (camera != null)
            camera.stopPreview();
    }


    /** surface创建时调用 */
    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        TraceLog.debug(this, "surface created");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        TraceLog.debug(this,"onMeasure");
        // The ratio stays 0 until the first surfaceChanged, so until then default measuring
        // applies.
        if (previewAspectRatio != 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Zero sizes are skipped, which also avoids dividing by a zero height.
            if (width > 0 && height > 0) {
                float measuredAspectRatio = (float) width / (float) height;
                // The view grows to cover the space rather than fit in it: with 1000 by 600 and a
                // ratio of 1.333, height becomes 750; with 600 by 1000, width becomes 1333. Equal
                // ratios keep the given size.
                if(measuredAspectRatio > previewAspectRatio) {
                    height = (int) ((float) width / previewAspectRatio);
                }
                else if(measuredAspectRatio < previewAspectRatio) {
                    width = (int) ((float) height * previewAspectRatio);
                }
                Log.i("VideoPreview","ar " + previewAspectRatio + " setting size: " + width + "x" + height);
                setMeasuredDimension(width, height);
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
