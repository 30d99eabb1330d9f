// Stand-in for the media engine's camera preview view (com.duowan.mobile.mediaproxy.YVideoPreview),
// which no registry serves: a plain view that keeps the scale mode set on it and draws nothing (the
// stand-in engine has no camera).
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.view.View;

import com.yy.videoplayer.decoder.VideoConstant;

public class YVideoPreview extends View implements VideoPreview {

    private VideoConstant.ScaleMode scaleMode = VideoConstant.ScaleMode.AspectFit;

    public YVideoPreview(Context context) {
        super(context);
    }

    public void setScaleMode(VideoConstant.ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }
}
