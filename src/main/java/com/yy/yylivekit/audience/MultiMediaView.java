/*
 * Shows several streams in one video view, each bound to a port map index recorded in streamIds.
 * linkStream records the id and creates the view when it is absent or recreateView is set. It then
 * attaches the view, applies the stored scale mode and z-order, and links the stream at that
 * index. unlinkStream checks the recorded id before unlinking and leaves the view attached. Both
 * methods return 0 on success and a nonzero code otherwise.
 */
package com.yy.yylivekit.audience;

import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.duowan.mobile.mediaproxy.YVideoViewLayout;
import com.yy.MediaVideoSdk;
import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.videoview.IVideoInfoCallback;
import com.yy.videoplayer.videoview.YSpVideoView;
import com.yy.yylivekit.log.YLKLog;

import java.util.HashMap;

class MultiMediaView extends RelativeLayout {
    private  boolean linked;
    protected HashMap<Integer, Long> streamIds;
    protected YSpVideoView videoView;
    /**
     * A one-shot request: the next linkStream builds a new view and clears the flag.
     */
    private boolean recreateView;
    protected YVideoViewLayout videoViewLayout;
    protected MediaVideoSdk viewManager;

    protected VideoConstant.ScaleMode scaleMode;
    protected boolean zOrderMediaOverlay;
    protected boolean zOrderOnTop;

    public void setRecreateView(boolean recreateView) {
        this.recreateView = recreateView;
    }

    public int linkStream(long streamId, int portMapIndex) {

        YLKLog.info3("MultiMediaView", "MultiMediaView start -link- streamId:" + streamId + ", idx=" + portMapIndex);
        // Returns 1 for a zero id and 2 for a negative index, recording nothing in either case.
        if(streamId == 0)
            return 1;
        if(portMapIndex < 0)
            return 2;
        // Recorded before the view exists; a second link on the same index replaces the stored id.
        streamIds.put(portMapIndex, streamId);

        if(videoView == null || recreateView) {
            videoView = videoViewLayout.clearAndCreateNewView();
            recreateView = false;
        }
        // Attach and scale mode run on every link, including when the existing view is reused.
        viewManager.attachVideoView(videoView);
        videoView.setScaleModeEx(portMapIndex, scaleMode);

        setZOrderOnTop3(zOrderOnTop);
        setZOrderMediaOverlay3(zOrderMediaOverlay);
        videoView.linkToStreamExt(0, streamId, portMapIndex);

        YLKLog.info3("MultiMediaView", "MultiMediaView start -link- streamId finish:" + streamId + ", idx=" + portMapIndex);

        linked = true;
        return 0;
    }

    public int unlinkStream(long streamId, int portMapIndex) {
        YLKLog.info3("MultiMediaView", "MultiMediaView start =unLink= streamId:" + streamId + ", idx=" + portMapIndex);
        if(streamId == 0)
            return 1;
        if(portMapIndex < 0)
            return 2;

        if(videoView == null) {
            YLKLog.error3("MultiMediaView", "MultiMediaView =unLink= videoView is null");
            return 3;
        }

        Long  mapStreamId= streamIds.get(portMapIndex);
        // Only the id recorded for this index can be unlinked. If index 0 holds 42,
        // unlinkStream(43, 0) returns 1 and keeps the entry.
        if(mapStreamId == null || streamId != mapStreamId) {
            YLKLog.error3("MultiMediaView", "MultiMediaView =unLink= streamId failed:" + mapStreamId + "-->" + streamId);
            return 1;
        }

        YLKLog.info3("MultiMediaView", "MultiMediaView =unLink= streamId action:" + streamId + ", idx=" + portMapIndex);
        // The mapping is dropped before the view call, and the view stays attached for the other
        // indexes.
        streamIds.remove(portMapIndex);
        videoView.unLinkFromStreamExt(0, streamId, portMapIndex);
        return 0;
    }

    protected MultiMediaView () {
        super(null);
    }

    public boolean containsStream(long streamId) {
        // Searches all recorded ids. The long is boxed to Long, so equals compares values.
        return streamIds.values().contains(streamId);
    }

    public void setVideoInfoCallback(IVideoInfoCallback callback) {
        if (videoView != null) {
            videoView.setVideoInfoCallback(callback);
        }
    }

    /**
     * Stored before the check, so the next linkStream reapplies it.
     */
    public void setZOrderMediaOverlay3(boolean isMediaOverlay) {
        this.zOrderMediaOverlay = isMediaOverlay;
        if (videoView == null || !(videoView instanceof SurfaceView)) {
            YLKLog.error3("MultiMediaView", "MultiMediaView setZOrderMediaOverlay failed:" + isMediaOverlay);
            return;
        }
        ((SurfaceView) videoView).setZOrderMediaOverlay(isMediaOverlay);
        YLKLog.info3("MultiMediaView", "MultiMediaView setZOrderMediaOverlay:" + isMediaOverlay);
    }

    public void setZOrderOnTop3(boolean isOnTop) {
        this.zOrderOnTop = isOnTop;
        if(videoView == null || !(videoView instanceof SurfaceView)) {
            YLKLog.error3("MultiMediaView", "MultiMediaView setZOrderOnTop failed:" + isOnTop);
            return;
        }

        ((SurfaceView) videoView).setZOrderOnTop(isOnTop);
        YLKLog.info3("MultiMediaView", "MultiMediaView setZOrderOnTop:" + isOnTop);
    }
}
