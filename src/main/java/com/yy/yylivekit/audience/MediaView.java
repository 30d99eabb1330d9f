/*
 * Hosts one video view for one stream inside a full-size YVideoViewLayout. The constructor creates
 * a view through clearAndCreateNewView(1) and attaches it to the MediaVideoSdk from
 * MediaVideoManager. link binds that view, or a replacement, to a stream id. unlink unbinds,
 * detaches and releases the view, leaving videoView null until the next link. The z-order setters
 * record their flags on every call and link reapplies them, since the flags reach the view only
 * when it is a SurfaceView. link and unlink are synchronized, but the other methods are not.
 */
package com.yy.yylivekit.audience;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.duowan.mobile.mediaproxy.YVideoViewLayout;
import com.yy.MediaVideoManager;
import com.yy.MediaVideoSdk;
import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.videoview.IVideoInfoCallback;
import com.yy.videoplayer.videoview.YSpVideoView;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.VideoScale;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

class MediaView extends RelativeLayout {

    protected YSpVideoView videoView;
    protected final YVideoViewLayout videoViewLayout;
    protected final MediaVideoSdk viewManager;
    /**
     * 0 means no stream is bound; unlink resets it to 0.
     */
    protected long streamId = 0;
    /**
     * link sets this true once a nonzero id passes its check, and unlink sets it false; isLinked
     * reads it.
     */
    protected AtomicBoolean linked;
    /**
     * The last requested z-order values, kept even when they could not be applied, so link can
     * reapply them to a new view.
     */
    protected boolean zOrderOnTop = false;
    protected boolean zOrderMediaOverlay = false;

    public boolean isLinked() {
        return linked.get();
    }

    public void setScale(VideoScale videoScale) {
        YLKLog.info3("MediaView", "MediaView setScale:" + videoScale);

        // The map is rebuilt on each call, and a VideoScale without an entry passes null to
        // setScaleMode.
        Map<VideoScale, VideoConstant.ScaleMode> map = new HashMap<VideoScale, VideoConstant.ScaleMode>() {
            {
                put(VideoScale.FillParent, VideoConstant.ScaleMode.FillParent);
                put(VideoScale.AspectFit, VideoConstant.ScaleMode.AspectFit);
                put(VideoScale.ClipToBounds, VideoConstant.ScaleMode.ClipToBounds);
            }
        };
        if (videoView != null) {
            videoView.setScaleMode(map.get(videoScale));
        }
    }

    public Bitmap getScreenshot() {
        if (videoView == null) {
            return null;
        }
        return videoView.getVideoScreenshot();
    }

    public void setVrStream(boolean isVr) {
        YLKLog.info3("MediaView", "MediaView setVrStream:" + isVr);
        if (videoView != null) {
            videoView.setVrStream(isVr);
        }
    }

    /**
     * Enabled draws the video area on black; disabled leaves it transparent.
     */
    public void setBackgroundEnabled(boolean enabled) {
        YLKLog.info3("MediaView", "MediaView setBackgroundEnabled:" + enabled);
        videoViewLayout.setBackgroundColor(enabled ? Color.BLACK : Color.TRANSPARENT);
    }

    public YVideoViewLayout getVideoViewLayout() {
        return videoViewLayout;
    }

    public MediaView(Context context) {
        super(context);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        videoViewLayout = new YVideoViewLayout(context);
        addView(videoViewLayout,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        viewManager = MediaVideoManager.getInstance().getMediaVideoSdk();
        linked = new AtomicBoolean(false);

        // The view exists before any link, so the setters work early and link with viewType 1 can
        // reuse it.
        videoView = videoViewLayout.clearAndCreateNewView(1);
        viewManager.attachVideoView(videoView);

        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                YLKLog.info3("MediaView", "MediaView onViewAttachedToWindow");
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                YLKLog.info3("MediaView", "MediaView onViewDetachedFromWindow");
            }
        });

        // Removes itself after the first layout pass, so visibility is logged once.
        // removeGlobalOnLayoutListener serves releases before JELLY_BEAN, which lack
        // removeOnGlobalLayoutListener.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                YLKLog.info3("MediaView", "MediaView onGlobalLayout visiable=" + getVisibility());

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public synchronized void link(long streamId, int viewType) {
        YLKLog.info3("MediaView", "MediaView -link- streamId:" + streamId + ",decodeType:" + viewType);
        // An id of 0 is ignored before any state changes.
        if (streamId == 0) {
            return;
        }
        linked.getAndSet(true);

        // Only viewType 1 reuses an existing view. -1 asks the layout for its default view type,
        // and any other value clears and rebuilds with that type. After unlink the view is null,
        // so link(id, 1) creates a fresh type-1 view.
        if (videoView != null && viewType == 1) {
            YLKLog.info3("MediaView", "-link- video view already created");
        } else {
            videoView = viewType == -1 ?
                    videoViewLayout.clearAndCreateNewView() : videoViewLayout.clearAndCreateNewView(viewType);
            viewManager.attachVideoView(videoView);
        }

        YLKLog.info3("MediaView", "MediaView -link- streamId finish:" + streamId + ",decodeType:" + viewType);
        this.streamId = streamId;
        videoView.linkToStream(0, streamId);

        //update zOrder after linkToStream
        setZOrderMediaOverlay2(zOrderMediaOverlay);
        setZOrderOnTop2(zOrderOnTop);
    }

    public synchronized void unlink() {
        // Both guards return without touching state. A nonzero streamId with a null view reaches
        // the second guard.
        if (videoView == null && streamId == 0) {
            YLKLog.error3("MediaView", "MediaView =unlink= need streamId>" + streamId);
            return;
        }
        if (videoView == null) {
            YLKLog.error3("MediaView", "MediaView =unlink= need videoView not null");
            return;
        }

        YLKLog.info3("MediaView", "MediaView =unlink= streamId:" + streamId + ", view:" + videoView + ",removeAllView");
        // Teardown runs in order: unbind the stream, detach from the shared SDK and release the
        // view, then drop the reference and clear the layout.
        videoView.unLinkFromStream(0, streamId);
        viewManager.detachVideoView(videoView);
        videoView.release();
        videoView = null;
        videoViewLayout.removeAllVideoViews();
        streamId = 0;
        linked.getAndSet(false);
    }

    public void setVideoInfoCallback(IVideoInfoCallback callback) {
        if (videoView != null) {
            videoView.setVideoInfoCallback(callback);
        }
    }

    public void setZOrderMediaOverlay2(boolean isMediaOverlay) {
        this.zOrderMediaOverlay = isMediaOverlay;
        // The flag is stored before the check, so a failed call still takes effect on the next
        // link.
        if (videoView == null || !(videoView instanceof SurfaceView)) {
            YLKLog.error3("MediaView", "MediaView setZOrderMediaOverlay failed:" + isMediaOverlay);
            return;
        }
        YLKLog.info3("MediaView", "MediaView setZOrderMediaOverlay:" + isMediaOverlay);
        ((SurfaceView) videoView).setZOrderMediaOverlay(isMediaOverlay);
    }

    /**
     * Same store-then-apply rule as setZOrderMediaOverlay2.
     */
    public void setZOrderOnTop2(boolean isOnTop) {
        zOrderOnTop = isOnTop;
        if (videoView == null || !(videoView instanceof SurfaceView)) {
            YLKLog.error3("MediaView", "MediaView setZOrderOnTop failed:" + isOnTop);
            return;
        }
        YLKLog.info2("MediaView", "MediaView setZOrderOnTop: %b", isOnTop);
        ((SurfaceView) videoView).setZOrderOnTop(isOnTop);
    }
}
