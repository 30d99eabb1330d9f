/*
 * Lazy singleton that, on first load of its holder class, takes the CameraSurfaceView owned by
 * Publisher's camera, so Publisher must be usable by then.
 */
package com.yy.yylivekit.anchor;

import com.yy.mediaframework.CameraSurfaceView;

/**
 * 相机预览管理
 */
public class CameraPreviewManager {
    /**
     * 相机采集设置view
     * @see CameraSurfaceView
     */
    private final CameraSurfaceView surfaceView;

    private CameraPreviewManager() {
        surfaceView = Publisher.getInstance().getCamera().cameraSurfaceView;
    }

    private static class InstanceHolder {
        private static final CameraPreviewManager INSTANCE = new CameraPreviewManager();
    }
}
