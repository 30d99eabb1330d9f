/*
 * Floating button that shows an animated icon and, from API 21, a round embedded MediaView playing
 * a live stream from the current channel. attachToActivity takes the host's ChannelViewModel and
 * registers a media listener, and setShown(true) schedules updatePlayback 800 ms later on the main
 * thread. Both paths send a stream with video to the MediaView and start other players audio-only
 * when they are not yet ready. The visible flag gates all of this, and hide, stopMedia and
 * detaching cancel the pending update.
 */
package com.yy.app.velrilor.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.media.event.MediaCastEvent;
import com.yy.a.velrilor.basesdk.media.event.MediaErrorInfo;
import com.yy.a.velrilor.basesdk.media.event.MediaSizeChange;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel;
import com.yy.a.velrilor.channel.media.MediaEventListener;
import com.yy.a.velrilor.channel.media.MediaView;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.a.velrilor.widget.FloatingButtonNew;
import com.yy.yylivekit.ILivePlayer;
import com.yy.yylivekit.audience.AudienceLivePlayer;
import com.yy.yylivekit.model.LiveInfo;

import java.util.Set;

public class CurrentLiveFloatingView extends FloatingButtonNew {
    /**
     * Set by setShown and cleared by hide; media events and updatePlayback do nothing while it is
     * false.
     */
    private boolean visible = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Both are null until attachToActivity runs; the listener setup, detaching and the bar height
     * lookups dereference them, so attachToActivity must be called first.
     */
    ChannelViewModel channelViewModel;
    androidx.fragment.app.FragmentActivity host;
    private Runnable updateRunnable = () -> updatePlayback();

    public CurrentLiveFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView.setImageResource(R.drawable.animation_floating);
        // The round clip and the MediaView exist only from API 21; below that mediaView stays null
        // and the media steps are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new RoundOutlineProvider());
            setClipToOutline(true);
            mediaView = new MediaView(context);
            addView(mediaView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mediaView.setVisibility(GONE);
        }
    }

    @Nullable
    private MediaView mediaView;

    /**
     * 绑定Activity
     */
    public void attachToActivity(androidx.fragment.app.FragmentActivity host) {
        this.host = host;
        // 创建ViewModel
        channelViewModel = ViewModelProviders.of(host).get(ChannelViewModel.class);
        observeLiveInfo();
    }

    private void observeLiveInfo() {
        channelViewModel.setMediaListener(new MediaEventListener() {
            @Override
            public void onStateChanged(MediaCastEvent event) {
                // Events arriving while the button is not shown are ignored, so nothing starts
                // playing behind a hidden button.
                if (event != null && visible) {
                    playLives(event.liveInfos, event.players);
                }
            }

            @Override
            public void onSizeChanged(MediaSizeChange event) {
                if (event != null && visible && !CollectionUtils.isEmpty(event.liveInfos)) {
                    hideLives(event.liveInfos);
                }
            }

            @Override
            public void onErrorReported(MediaErrorInfo info) {
                if (info != null && visible) {
                    refreshLives(info.liveInfos);
                }
            }
        });
    }

    //    //////////////////////////////////// 处理异常流程 /////////////////////////////
    private void hideLives(Set<LiveInfo> lives) {
        for (LiveInfo live : lives) {
            hideLive(live);
        }
    }

    private void refreshLives(Set<LiveInfo> lives) {
        for (LiveInfo live : lives) {
            refreshLive(live);
        }
    }

    private void playLives(Set<LiveInfo> lives, androidx.collection.LongSparseArray<AudienceLivePlayer> players) {
        for (LiveInfo live : lives) {
            AudienceLivePlayer player = players.get(live.uid);
            // When mediaView is missing, already reports a live, or the stream lacks video, the
            // player is only started audio-only if present and not ready; otherwise the stream
            // goes to playLive.
            if (mediaView == null || mediaView.hasLive() || !live.hasVideo()) {
                if (player != null && !player.isReady()) {
                    player.startPlay(ILivePlayer.PlayOption.Audio);
                }
            } else {
                playLive(live, player);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 初始化位置
        layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.rightMargin = ScreenUtils.dpToPx(125);
        layoutParams.bottomMargin = ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.dpToPx(125);
        setLayoutParams(layoutParams);
    }


    @Override
    protected void onDetachedFromWindow() {
        // The pending update is removed first so updatePlayback cannot run after detaching;
        // channelViewModel.onCleared is then invoked directly.
        handler.removeCallbacks(updateRunnable);
        super.onDetachedFromWindow();
        channelViewModel.onCleared();
    }

    public void setShown(boolean show) {
        this.visible = show;
        if (show) {
            imageView.setVisibility(VISIBLE);
            // The cast relies on the constructor having set animation_floating, which must be an
            // animation-list drawable.
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
            if (mediaView != null) {
                // The first playback check waits 800 ms; nothing is posted when there is no
                // MediaView.
                handler.postDelayed(updateRunnable, 800);
            }
            setVisibility(VISIBLE);
        } else {
            hide();
            imageView.clearAnimation();
            imageView.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

    @Override
    public void updateMaxBottomMargin() {
        // Example: a 1920px parent, 168px action bar, 72px status bar and 150px button give a
        // maximum bottom margin of 1530px.
        maxBottomMargin = parentHeight - getActionBarHeight() - getStatusBarHeight() - getHeight();
    }

    private int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (host.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, host.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform status_bar_height dimension; an id of 0 means it was not found,
        // and the height stays 0.
        int resourceId = host.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = host.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // 点击浮标
    @Override
    public void onFloatingButtonClick() {
        HiidoReporter.reportEvent("clicksmallestbroadcastroomenter");
        // An exception from entering the channel is logged here rather than thrown to the click
        // handler.
        try {
            ChannelNavigator.enterChannel(getContext());
        } catch (Exception e) {
            Logger.error(this, "load gif failed", e);
        }
    }

    /**
     * 播放视频直播
     *
     * @param live   需要播放的直播信息
     * @param player 需要播放的直播的播放器,为空时不做处理
     */
    private void playLive(@Nullable LiveInfo live, AudienceLivePlayer player) {
        // A null player makes the call a no-op even when live is null; a null live stops and hides
        // the MediaView.
        if (mediaView != null && player != null) {
            if (live == null) {
                mediaView.stopLivePlay();
                mediaView.setVisibility(View.GONE);
            } else {
                if (!mediaView.isSameLive(live)) {
                    // 播放的是不同的视频流，先停止之前的视频流
                    mediaView.stopLivePlay();
                    mediaView.startPlayLive(live, player, true);
                    if (live.hasVideo()){
                        // 播放的视频流包含视频，则显示视频窗口
                        mediaView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 播放同样的视频流，恢复视频并显示视频窗口
                    mediaView.resumeVideoView();
                    mediaView.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    ////////////////////////////// 控制开始显示的主直播信息 //////////////////////////
    private void updatePlayback() {
        if (visible) {
            Set<LiveInfo> sets = channelViewModel.getLiveInfos();
            if (!CollectionUtils.isEmpty(sets)) {
                androidx.collection.LongSparseArray<AudienceLivePlayer> players = channelViewModel.getAudienceList();
                for (LiveInfo live : sets) {
                    // The player map may be null, in which case each stream gets a null player and
                    // nothing starts.
                    AudienceLivePlayer player = players == null ? null : players.get(live.uid);
                    // && binds tighter than ||, so a MediaView busy with a different stream sends
                    // this one to audio, while the stream already inside goes to playLive and
                    // resumes, unlike in playLives.
                    if (!live.hasVideo() || mediaView == null || mediaView.hasLive() && !mediaView.isSameLive(live)) {
                        if (player != null && !player.isReady()) {
                            player.startPlay(ILivePlayer.PlayOption.Audio);
                        }
                    } else {
                        playLive(live, player);
                    }
                }
            }
        }
    }

    /**
     * 收到视频流隐藏事件时，需要比对隐藏的数据流是否正在被播放
     *
     * @param live 隐藏的视频流
     */
    private void hideLive(LiveInfo live) {
        if (mediaView != null && mediaView.isSameLive(live)) {
            mediaView.stopLivePlay();
            mediaView.setVisibility(View.GONE);
        }
    }

    private void refreshLive(LiveInfo live) {
        if (mediaView != null && mediaView.isSameLive(live)) {
            mediaView.updateLiveInfo(live);
        }
    }

    public void hide() {
        // Clears the flag and pending update, then stops the stream; the icon and the button's own
        // visibility are left to the caller, as setShown(false) does.
        handler.removeCallbacks(updateRunnable);
        visible = false;
        if (mediaView != null) {
            mediaView.stopLivePlay();
            mediaView.setVisibility(View.GONE);
        }
    }

    public void releaseMedia() {
        if (mediaView != null) {
            mediaView.release();
        }
    }

    /**
     * Unlike hide, keeps the visible flag set and only stops the video view, so later media events
     * can still start playback.
     */
    public void stopMedia() {
        handler.removeCallbacks(updateRunnable);
        if (mediaView != null) {
            mediaView.stopVideoView();
            mediaView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides without touching the visible flag or the pending update, so a scheduled updatePlayback
     * can still run.
     */
    public void hideFloating() {
        setVisibility(GONE);
        if (mediaView != null) {
            mediaView.setVisibility(View.GONE);
            mediaView.stopVideoView();
        }

    }


    public void showFloating() {
        setVisibility(VISIBLE);
        if (mediaView != null) {
            mediaView.setVisibility(View.VISIBLE);
            mediaView.resumeVideoView();
        }
    }

    @TargetApi(21)
    public class RoundOutlineProvider extends ViewOutlineProvider {
        @Override
        public void getOutline(View view, Outline outline) {
            int width = view.getWidth();
            int height = view.getHeight();
            // The radius is a quarter of width plus height, half the average side: a 100x100 view
            // gets 50, a circle.
            outline.setRoundRect(new Rect(0, 0, width, height), (width + height) >> 2);
        }
    }
}
