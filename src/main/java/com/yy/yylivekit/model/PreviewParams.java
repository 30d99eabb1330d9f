/*
 * Bundles the camera preview settings: size, frame rate, camera facing, a portrait-display flag
 * and a resolution mode, using types from com.yy.mediaframework. All fields are final and public,
 * so a changed setting needs a new instance, and toString prints every field.
 */
package com.yy.yylivekit.model;

import com.yy.mediaframework.CameraInterface;
import com.yy.mediaframework.CameraUtils;

public class PreviewParams {
    public final int width;
    public final int height;
    public final int fps;
    public final CameraUtils.CameraFacing cameraFacing;
    public final boolean displayPortrait;
    public final CameraInterface.CameraResolutionMode resMode;

    /**
     * Stores each argument exactly as given; unlike EncodeMeta, there is no default for -1, no
     * null check and no size or fps validation.
     */
    public PreviewParams(int width, int height, int fps, CameraUtils.CameraFacing cameraFacing, boolean displayPortrait, CameraInterface.CameraResolutionMode resMode) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.cameraFacing = cameraFacing;
        this.displayPortrait = displayPortrait;
        this.resMode = resMode;
    }


    @Override
    public String toString() {
        return "PreviewParams{" +
                "width=" + width +
                ", height=" + height +
                ", fps=" + fps +
                ", cameraFacing=" + cameraFacing +
                ", displayPortrait=" + displayPortrait +
                ", resMode=" + resMode +
                '}';
    }
}
