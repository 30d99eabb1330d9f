/*
 * Wraps a CameraSurfaceView in a FrameLayout that fills its bounds, and forwards touch, z-order
 * and background calls to it, logging an error instead of throwing when the view is null.
 */
package com.yy.yylivekit.anchor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.yy.mediaframework.CameraSurfaceView;
import com.yy.mediaframework.background.Background;
import com.yy.yylivekit.log.YLKLog;

/**
 * 主播视频预览视图
 */
public class CameraView extends FrameLayout {
    /** 主播视频预览视图 */
    private CameraSurfaceView surfaceView;

    /**
     * 构造函数
     * @param context 上下文
     * @param surfaceView 主播视频采集视图
     */
    CameraView(Context context, CameraSurfaceView surfaceView) {
        super(context);
        this.surfaceView = surfaceView;
        // Added through super.addView with MATCH_PARENT in both directions, so the surface always
        // matches this layout's size.
        super.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 手势操作通用
     * @param event
     */
    public void dispatchTouch(MotionEvent event) {
        // surfaceView is only assigned in the constructor, so it is null here only if null was
        // passed in.
        if (surfaceView != null) {
            surfaceView.onTouch(event);
        } else {
            YLKLog.error3("CameraView", "onTouch() preview nil");
        }
    }

    /**
     * 根据onTop参数判断是否将camerasurfaceview置于顶部
     * @param onTop
     */
    public void setZOrderOnTop(boolean onTop) {
        if (surfaceView != null) {
            surfaceView.setZOrderOnTop(onTop);
        } else {
            YLKLog.error3("CameraView", "setZOrderOnTop() preview nil");
        }
    }

    /**
     * 设置背景推流显示的图片
     * @param bitmap
     */
    public void setBackgroundPublishBitmap(Bitmap bitmap) {
        // Each forwarding method repeats this guard, so a null view turns every call into a logged
        // no-op.
        if (surfaceView != null) {
            surfaceView.setBackgroundPublishBitmap(bitmap);
        } else {
            YLKLog.error3("CameraView", "setZOrderMediaOverlay() preview nil");
        }
    }

    /**
     * 设置camerasurfaceview是否置于媒体叠加层
     * @param immediate
     */
    public void setZOrderMediaOverlay(boolean immediate) {
        if (surfaceView != null) {
            surfaceView.setZOrderMediaOverlay(immediate);
        } else {
            YLKLog.error3("CameraView", "setZOrderMediaOverlay() preview nil");
        }
    }

    /**
     * 设置背景推流显示内容
     * @param background
     */
    public void setBackground(Background background) {
        // Background is the media framework's type and is passed through unchanged; this overload
        // differs from View's Drawable-based setBackground.
        if (surfaceView != null) {
            surfaceView.setBackground(background);
        } else {
            YLKLog.error3("CameraView", "setBackground() preview nil");
        }
    }
}
