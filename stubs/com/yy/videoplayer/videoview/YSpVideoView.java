// Stand-in for the video player's view contract (com.yy.videoplayer.videoview.YSpVideoView), which
// no registry serves: the members the live kit and MediaVideoImp call on a video view.
package com.yy.videoplayer.videoview;

import android.graphics.Bitmap;

import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.render.YYSoftDecRender;

public interface YSpVideoView {

    enum ViewType {
        GLView,
        CustomGLView,
        SFView,
        SFHardView,
        TXView,
        TXHardView
    }

    ViewType getViewType();

    boolean setScaleMode(VideoConstant.ScaleMode scaleMode);

    Bitmap getVideoScreenshot();

    void setVrStream(boolean isVr);

    void linkToStream(long userGroupId, long streamId);

    void unLinkFromStream(long userGroupId, long streamId);

    /**
     * The multi-stream forms: each stream shows at its own port index of one view.
     */
    boolean setScaleModeEx(int portIndex, VideoConstant.ScaleMode scaleMode);

    void linkToStreamExt(long userGroupId, long streamId, int portIndex);

    void unLinkFromStreamExt(long userGroupId, long streamId, int portIndex);

    void release();

    void setVideoInfoCallback(IVideoInfoCallback callback);

    YYSoftDecRender getRenderFrameBuffer();

    void stopRender();
}
