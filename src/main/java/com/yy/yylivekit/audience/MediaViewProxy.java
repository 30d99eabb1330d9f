/*
 * Keeps the drawing settings and the current stream for one video view in step with a MediaView
 * that may be created, linked and destroyed later. Each setting lives in an ObservableValue whose
 * observer, registered in the constructor, forwards a change straight to the view when a view
 * exists. When there is no view, the value is only kept, and reloadProperty copies every kept
 * value onto the view once it is linked. The stream is a (stream id, line) tuple, linked either in
 * createMediaView from the stored tuple or by the stream observer when a new tuple arrives while a
 * view exists but is unlinked.
 */
package com.yy.yylivekit.audience;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.duowan.mobile.mediaproxy.YVideoViewLayout;
import com.yy.videoplayer.videoview.IVideoInfoCallback;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.VideoScale;
import com.yy.yylivekit.observable.ObservableValue;
import com.yy.yylivekit.utils.Tuple;

/**
 * Description : 视频绘制控制层
 */
public class MediaViewProxy {
    private static final String TAG = "MediaViewProxy";
    private MediaView mediaView;
    /**
     * Starts as ClipToBounds; like the other settings it is kept even when no view exists and is
     * reapplied by reloadProperty.
     */
    private ObservableValue<VideoScale> scale = new ObservableValue<>(VideoScale.ClipToBounds);
    private ObservableValue<Boolean> mediaOverlay = new ObservableValue<>(false);
    private ObservableValue<Boolean> mediaOnTop = new ObservableValue<>(false);
    /**
     * Current stream as a tuple whose a is the stream id and b the line number; null means no
     * stream, and setting it back to null makes the stream observer unlink the view.
     */
    private ObservableValue<Tuple<Long, Integer>> stObject = new ObservableValue<>(null);
    private ObservableValue<Boolean> vrStream = new ObservableValue<>(false);
    private ObservableValue<Boolean> backgroundEnabled = new ObservableValue<>(true);
    private ObservableValue<Integer> visibility = new ObservableValue<>(View.VISIBLE); // 初始化时，需要设置VideoViewLayout的绘制可见性
    /**
     * May be null; getListener substitutes the no-op emptyListener so callers need no null check.
     */
    private StateListener listener;
    private final StateListener emptyListener = new StateListener() {
        @Override
        public void onShow() {

        }

        @Override
        public void onHide() {

        }
    };
    private ObservableValue<IVideoInfoCallback> videoInfoCallback = new ObservableValue<>(null);

    /**
     * Registers the property observers and the stream observer with this proxy as their group, the
     * same group resetStValue later removes from the stream value.
     */
    MediaViewProxy() {
        observeProperties();
        observeStValue();
    }

    /**
     * 一些重置动作，必须执行
     *
     * @param streamId
     */
    void resetStValue(long streamId) {
        YLKLog.info3(TAG, "resetStValue called with: streamId = [" + streamId + "]," + "st = [" + stObject + "]");
        // Acts only when the stored tuple belongs to the given stream; a reset for another stream
        // id leaves the current stream and link untouched.
        if (stObject != null && stObject.getValue() != null && stObject.getValue().a == streamId) {
            YLKLog.info3(TAG, "resetStValue ReNew st");
            // The old stream value is dropped rather than updated: its observers are removed under
            // this proxy's group and a fresh value holding (0, 0) is created, so the reset passes
            // through no observer; observeStValue then subscribes to the new value.
            stObject.removeGroup(this);
            stObject = new ObservableValue<>(new Tuple<>(0L, 0));
            observeStValue();

            // Unlinking is done directly here because replacing the value notified no observer.
            if (mediaView != null) {
                mediaView.unlink();
            }
        }
    }

    /**
     * 创建视频绘制View
     *
     * @param context
     * @return
     */
    View createMediaView(Context context) {
        YLKLog.info3(TAG, "MediaViewProxy createMediaView");
        // The view is created only once; later calls return the same instance until
        // destroyMediaView clears it.
        if (mediaView == null) {
            mediaView = new MediaView(context);

            if (stObject.getValue() != null && !mediaView.isLinked() && stObject.getValue().b != -1) {
                mediaView.link(stObject.getValue().a, stObject.getValue().b);
                reloadProperty();
            }
        }
        return mediaView;
    }

    /**
     * 销毁视频绘制View
     */
    void destroyMediaView() {
        YLKLog.info3(TAG, "MediaViewProxy destoryMediaView");
        // Unlinks before dropping the reference; the stream tuple and settings stay stored, so a
        // later createMediaView can link a new view from them.
        if (mediaView != null) {
            mediaView.unlink();
        }
        mediaView = null;
    }

    /**
     * 设置是否绘制在其他布局上
     *
     * @param isMediaOverlay
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        YLKLog.info3(TAG, "MediaViewProxy setZOrderMediaOverlay:" + isMediaOverlay);
        mediaOverlay.setValue(isMediaOverlay);
    }

    /**
     * 设置绘制比例
     *
     * @param scale
     */
    public void setScale(VideoScale scale) {
        YLKLog.info3(TAG, "MediaViewProxy setScale:" + scale);
        this.scale.setValue(scale);
    }


    /**
     * 设置视频区域是否绘制背景（关闭时透明，露出下层布局）
     *
     * @param enabled
     */
    public void setBackgroundEnabled(boolean enabled) {
        YLKLog.info3(TAG, "MediaViewProxy setBackgroundEnabled:" + enabled);
        backgroundEnabled.setValue(enabled);
    }

    /**
     * 设置流相关属性
     *
     * @param st
     */
    void setStObject(Tuple st) {
        YLKLog.info3(TAG, "MediaViewProxy setStObject:" + st);
        // Goes through setValue, which the stream observer reacts to by linking an existing
        // unlinked view or, for null, unlinking it.
        this.stObject.setValue(st);
    }

    /**
     * True only when a view exists and is linked to a stream.
     */
    boolean isMediaReady() {
        if (mediaView != null) {
            return mediaView.isLinked();
        }
        return false;
    }

    public View getView() {
        return mediaView;
    }

    /**
     * 截图
     *
     * @return
     */
    public Bitmap snapshot() {
        if (mediaView == null) {
            return null;
        }
        return mediaView.getScreenshot();
    }

    public YVideoViewLayout getVideoLayout() {
        return mediaView == null ? null : mediaView.getVideoViewLayout();
    }

    /**
     * Lazily falls back to the no-op emptyListener, so the result is never null.
     */
    StateListener getListener() {
        if (listener == null) {
            listener = emptyListener;
        }
        return listener;
    }

    public interface StateListener {

        void onShow();

        void onHide();
    }

    /**
     * 判断是否为当前流
     *
     * @param streamId
     * @return
     */
    boolean isCurrentStream(long streamId) {
        // Compares only the stream id (a); the line number is ignored.
        return stObject.getValue() != null && stObject.getValue().a == streamId;
    }

    /**
     * 将视频相关的属性再赋值一遍
     */
    void reloadProperty() {
        // Without a view nothing is applied; the values stay stored and are applied when the next
        // view links.
        if (mediaView != null) {
            YLKLog.info3(TAG, "MediaViewProxy reloadProperty, isMediaOverlay:" + String.valueOf(mediaOverlay.getValue())
                    + ",isVrStream:" + String.valueOf(vrStream.getValue())
                    + ",isMediaOnTop:" + String.valueOf(mediaOnTop.getValue())
                    + ",visibility:" + String.valueOf(visibility.getValue())

            );
            // Copies every stored setting onto the view, since changes made while no view existed
            // only updated the stored values.
            mediaView.setZOrderOnTop2(this.mediaOnTop.getValue());
            mediaView.setZOrderMediaOverlay2(this.mediaOverlay.getValue());
            mediaView.setVrStream(this.vrStream.getValue());
            mediaView.setScale(this.scale.getValue());
            mediaView.setBackgroundEnabled(this.backgroundEnabled.getValue());
            mediaView.setVideoInfoCallback(this.videoInfoCallback.getValue());
            mediaView.getVideoViewLayout().setVisibility(this.visibility.getValue());
        }
    }

    /**
     * 订阅一些可观察属性，即需要保持和MediaView中状态一致的属性
     */
    void observeProperties() {
        // Each property observer writes the new value to the view if one exists and does nothing
        // otherwise, leaving reloadProperty to apply it later.
        videoInfoCallback.observe(this, false, new ObservableValue.Observer2<IVideoInfoCallback>() {
            @Override
            public void onChangedInitial(boolean removed, IVideoInfoCallback from, IVideoInfoCallback to) {
                if (mediaView != null) {
                    mediaView.setVideoInfoCallback(to);
                }
            }
        });

        scale.observe(this, false, new ObservableValue.Observer2<VideoScale>() {

            @Override
            public void onChangedInitial(boolean removed, VideoScale from, VideoScale to) {
                if (mediaView != null) {
                    mediaView.setScale(to);
                }
            }
        });

        mediaOnTop.observe(this, false, new ObservableValue.Observer2<Boolean>() {
            @Override
            public void onChangedInitial(boolean removed, Boolean from, Boolean to) {
                if (mediaView != null) {
                    mediaView.setZOrderOnTop2(to);
                }
            }
        });

        mediaOverlay.observe(this, false, new ObservableValue.Observer2<Boolean>() {
            @Override
            public void onChangedInitial(boolean removed, Boolean from, Boolean to) {
                if (mediaView != null) {
                    mediaView.setZOrderMediaOverlay2(to);
                }
            }
        });

        backgroundEnabled.observe(this, false, new ObservableValue.Observer2<Boolean>() {
            @Override
            public void onChangedInitial(boolean removed, Boolean from, Boolean to) {
                if (mediaView != null) {
                    mediaView.setBackgroundEnabled(to);
                }
            }
        });

        vrStream.observe(this, false, new ObservableValue.Observer2<Boolean>() {
            @Override
            public void onChangedInitial(boolean removed, Boolean from, Boolean to) {
                if (mediaView != null) {
                    mediaView.setVrStream(to);
                }
            }
        });

        visibility.observe(this, false, new ObservableValue.Observer2<Integer>() {

            @Override
            public void onChangedInitial(boolean removed, Integer from, Integer to) {
                if (mediaView != null) {
                    mediaView.getVideoViewLayout().setVisibility(to);
                }
            }
        });
    }

    /**
     * 关注流相关属性的变化，实际上保持了当前绘制的流信息
     */
    void observeStValue() {
        // Registered through observeOnMain, unlike the property observers.
        stObject.observeOnMain(this, false, new ObservableValue.Observer2<Tuple<Long, Integer>>() {

            @Override
            public void onChangedInitial(boolean removed, Tuple<Long, Integer> from, Tuple<Long, Integer> to) {
                // A non-null tuple links only a view that exists and is not linked; if the view is
                // already linked, the new tuple is kept but the view stays on its current stream.
                if (to != null) {
                    YLKLog.debug3(TAG, "updated called with: from = [" + from + "]" + to + "[" + to + "]");
                    if (mediaView != null && !mediaView.isLinked()) {
                        // onShow is called just before link and onHide just after it.
                        getListener().onShow();
                        mediaView.link(to.a, to.b);
                        getListener().onHide();
                        // After linking, all stored settings are pushed again so the fresh link
                        // uses them.
                        reloadProperty();
                    }
                } else {
                    // A null tuple unlinks the view; without a view there is nothing to unlink and
                    // only a debug line is logged.
                    if (mediaView != null) {
                        mediaView.unlink();
                    } else {
                        YLKLog.debug3(TAG, "updated mediaView=null");
                    }
                }

            }
        });
    }

    /**
     * 保存当前流属性值，等待创建MediaView时进行链接
     *
     * @param streamId
     * @param lineNo
     */
    void updateStValue(long streamId, int lineNo) {
        // Uses saveValue rather than setValue, unlike setStObject; createMediaView reads this
        // stored tuple when it builds the view.
        stObject.saveValue(new Tuple<Long, Integer>(streamId, lineNo));
    }
}
