/*
 * Declares the shared contract for video views that differ in backing surface: scaling, auto
 * orientation, a play listener, linking by group and stream id, lifecycle forwarding, screenshots
 * and visibility.
 */
package com.duowan.mobile.mediaproxy;

import android.graphics.Bitmap;

import com.duowan.mobile.VideoConstants;

public interface YSpVideoView {

    /**
     * Identifies the backing view kind; YVideoView reports SFView.
     */
    public enum ViewType {
        GLView,
        SFView,
        TXView, //TextureView
    }

    public ViewType getViewType();

    public VideoConstants.ScaleMode getScaleMode();
    public boolean setScaleMode(VideoConstants.ScaleMode scaleMode);

    public void enableAutoOrientation(boolean enabled);

    public void setPlayListner(PlayNotify.PlayListner listener);
    public void linkToStream(long groupId, long streamId);
    public void unLinkFromStream(long groupId, long streamId);

    public void release();

    public void onResume();

    public void onPause();

    public Bitmap getVideoScreenshot();

    public void setVisibility(int visibility);

}
