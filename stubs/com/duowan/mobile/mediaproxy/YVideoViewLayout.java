// Stand-in for the media engine's video container (com.duowan.mobile.mediaproxy.YVideoViewLayout),
// which no registry serves. It holds one video view; the view is a plain View that, once linked to
// a stream, shows a plain dark frame (the stand-in decodes no video) and counts the frames it draws.
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.render.YYSoftDecRender;
import com.yy.videoplayer.stat.VideoPlayerDataStat;
import com.yy.videoplayer.videoview.IVideoInfoCallback;
import com.yy.videoplayer.videoview.YSpVideoView;

import java.util.HashMap;
import java.util.Map;

public class YVideoViewLayout extends FrameLayout {
    private static volatile boolean useYYVideoLib = false;

    private YSpVideoView existingView;

    public YVideoViewLayout(Context context) {
        super(context);
    }

    public static void setUseYYVideoLib(boolean use) {
        useYYVideoLib = use;
    }

    public static boolean isUseYYVideoLib() {
        return useYYVideoLib;
    }

    /**
     * A software-decoding view.
     */
    public YSpVideoView clearAndCreateNewView() {
        return clearAndCreateNewView(0);
    }

    /**
     * Replaces the held view: type 1 is a hardware-decoding view, any other a software one.
     */
    public YSpVideoView clearAndCreateNewView(int type) {
        removeAllVideoViews();
        PlainVideoView view = new PlainVideoView(getContext(),
                type == 1 ? YSpVideoView.ViewType.SFHardView : YSpVideoView.ViewType.SFView);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        existingView = view;
        return view;
    }

    public YSpVideoView getExistingView() {
        return existingView;
    }

    public void removeAllVideoViews() {
        removeAllViews();
        existingView = null;
    }

    private static final class PlainVideoView extends View implements YSpVideoView {
        private static final int FRAME_WIDTH = 640;
        private static final int FRAME_HEIGHT = 360;
        private static final int FRAME_COLOR = Color.rgb(16, 16, 16);

        private final ViewType viewType;
        private final YYSoftDecRender frameBuffer = new YYSoftDecRender();
        private VideoConstant.ScaleMode scaleMode = VideoConstant.ScaleMode.AspectFit;
        private IVideoInfoCallback videoInfoCallback;
        private boolean vrStream;
        private long streamId;
        private boolean rendering;
        private final Map<Integer, Long> portStreams = new HashMap<>();

        PlainVideoView(Context context, ViewType viewType) {
            super(context);
            this.viewType = viewType;
        }

        @Override
        public ViewType getViewType() {
            return viewType;
        }

        @Override
        public boolean setScaleMode(VideoConstant.ScaleMode mode) {
            if (mode == null) {
                return false;
            }
            scaleMode = mode;
            invalidate();
            return true;
        }

        @Override
        public Bitmap getVideoScreenshot() {
            if (!rendering) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(FRAME_COLOR);
            return bitmap;
        }

        @Override
        public void setVrStream(boolean isVr) {
            vrStream = isVr;
        }

        @Override
        public void linkToStream(long userGroupId, long streamId) {
            this.streamId = streamId;
            frameBuffer.setStreamId(streamId);
            rendering = true;
            if (videoInfoCallback != null) {
                videoInfoCallback.onUpdateVideoSizeChanged(streamId, FRAME_WIDTH, FRAME_HEIGHT);
            }
            invalidate();
        }

        @Override
        public void unLinkFromStream(long userGroupId, long streamId) {
            if (this.streamId == streamId) {
                rendering = false;
                invalidate();
            }
        }

        @Override
        public boolean setScaleModeEx(int portIndex, VideoConstant.ScaleMode mode) {
            return setScaleMode(mode);
        }

        @Override
        public void linkToStreamExt(long userGroupId, long streamId, int portIndex) {
            portStreams.put(portIndex, streamId);
            linkToStream(userGroupId, streamId);
        }

        @Override
        public void unLinkFromStreamExt(long userGroupId, long streamId, int portIndex) {
            Long linked = portStreams.get(portIndex);
            if (linked == null || linked != streamId) {
                return;
            }
            portStreams.remove(portIndex);
            if (portStreams.isEmpty()) {
                rendering = false;
                invalidate();
            }
        }

        @Override
        public void release() {
            portStreams.clear();
            rendering = false;
            videoInfoCallback = null;
        }

        @Override
        public void setVideoInfoCallback(IVideoInfoCallback callback) {
            videoInfoCallback = callback;
        }

        @Override
        public YYSoftDecRender getRenderFrameBuffer() {
            return frameBuffer;
        }

        @Override
        public void stopRender() {
            rendering = false;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!rendering) {
                return;
            }
            int w = getWidth();
            int h = getHeight();
            if (scaleMode == VideoConstant.ScaleMode.AspectFit && w > 0 && h > 0) {
                // letterbox the 16:9 frame inside the view
                int fw = Math.min(w, h * FRAME_WIDTH / FRAME_HEIGHT);
                int fh = fw * FRAME_HEIGHT / FRAME_WIDTH;
                canvas.save();
                canvas.clipRect((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
                canvas.drawColor(FRAME_COLOR);
                canvas.restore();
            } else {
                canvas.drawColor(FRAME_COLOR);
            }
            frameBuffer.onFrame();
            VideoPlayerDataStat.getInstance().onFrameRendered(streamId);
        }
    }
}
