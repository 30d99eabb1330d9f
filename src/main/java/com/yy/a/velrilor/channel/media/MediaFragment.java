/*
 * Base fragment that shows up to two live streams, in a major and a minor MediaView, either side
 * by side or one at full width. The view model's media listener drives it. State events bind each
 * stream to its audience player through bindAudienceStreams, attachAudienceStream and
 * chooseVideoView. Size events stop streams and shrink the layout in removeLiveInfos, and error
 * events update views already showing a stream. displayMode records the layout, 0 split and 1
 * single, and leftByExit moves later events and onPause into exit handling. Subclasses supply the
 * view model, extra views and the split-mode response to orientation changes.
 */
package com.yy.a.velrilor.channel.media;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.channel.event.ChannelLongIntRequest;
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent;
import com.yy.a.velrilor.basesdk.media.event.MediaCastEvent;
import com.yy.a.velrilor.basesdk.media.event.MediaErrorInfo;
import com.yy.a.velrilor.basesdk.media.event.MediaSizeChange;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplate;
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.velrilor.utils.ScreenshotUtil;
import com.yy.yylivekit.ILivePlayer;
import com.yy.yylivekit.audience.AudienceLivePlayer;
import com.yy.yylivekit.model.LiveInfo;

import java.util.Set;

/**
 * 多视频显示界面， 接收多视频流数据，解码显示。
 */
public abstract class MediaFragment<T extends ChannelViewModel> extends ChannelTemplate<T> {

    @BindView(R.id.major_video_view)
    protected MediaView majorVideoView;

    @BindView(R.id.minor_video_view)
    protected MediaView minorVideoView;

    @BindView(R.id.ll_videos)
    protected RelativeLayout llVideos;

    @BindView(R.id.tv_tips)
    protected TextView tvTips;

    protected View rootView;
    // 显示模式：0 为双视频，1 为单视频
    protected int displayMode = 1;
    /**
     * Layout to start with, read from the DEFAULT_MODE argument; 0 means split and any other value
     * single.
     */
    int defaultMode = 1;

    /**
     * Last orientation received in onConfigurationChanged; starts as portrait.
     */
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * 是否允许显示视频
     */
    protected boolean videoEnabled = true;

    /**
     * Set by exitRoom. Afterwards size-change events are ignored and onPause() stops media.
     */
    private boolean leftByExit = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass supplies the view model here, before onCreateView uses it.
        viewModel = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Reset so a recreated view handles size events and pauses normally again.
        leftByExit = false;
        rootView = inflater.inflate(R.layout.fragment_media, null);
        ButterKnife.bind(this, rootView);
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt returns 0 for a missing key, so arguments without DEFAULT_MODE select
            // split mode.
            defaultMode = args.getInt("DEFAULT_MODE");
        }

        updateLayoutForMode();

        // Registers pauseVideosOnIdle with the main executor's idle handling.
        SchedulerProvider.getInstance().getMainExecutor().addIdleHandler(this::pauseVideosOnIdle);

        // This listener is removed again in onDestroyView.
        viewModel.setMediaListener(new MediaEventListener() {
            @Override
            public void onStateChanged(MediaCastEvent event) {
                if (event != null) {
                    bindAudienceStreams(event.liveInfos, event.players);
                }
            }

            @Override
            public void onSizeChanged(MediaSizeChange event) {
                // Ignored once exitRoom has run.
                if (event == null || leftByExit) {
                    return;
                }
                removeLiveInfos(event.liveInfos);
            }

            @Override
            public void onErrorReported(MediaErrorInfo event) {
                if (event != null) {
                    assignLiveInfos(event.liveInfos);
                }
            }
        });

        // Observers are tied to the view lifecycle, so they stop with the view.
        viewModel.getLoggedInLiveData().observe(getViewLifecycleOwner(), this::onVideoEnableChanged);
        viewModel.getUserLiveData().observe(getViewLifecycleOwner(), this::onChannelStatusChanged);
        viewModel.getSpeakLiveData().observe(getViewLifecycleOwner(), this::onExitRequested);
        viewModel.getLoginEventLiveData().observe(getViewLifecycleOwner(), this::onVideoStateChanged);
        setupViews();
        return rootView;
    }


    /**
     * Rebinds the view model's current streams and returns false to the idle-handler mechanism.
     */
    private boolean pauseVideosOnIdle() {
        refreshLiveInfos();
        return false;
    }


    /**
     * Video-enable values are inverted: true disables both views and reports media state false.
     * false re-enables both and reports true only when a view already holds a stream; otherwise
     * the state is left as it was.
     */
    private void onVideoEnableChanged(Boolean videoEnable) {
        if (videoEnable == null) {
            return;
        }
        if (videoEnable) {//禁视频
            videoEnabled = false;
            majorVideoView.setVideoEnable(false);
            minorVideoView.setVideoEnable(false);
            viewModel.getMediaStateLiveData().setValue(
false);
            return;
        }
        //开视频
        videoEnabled = true;
        majorVideoView.setVideoEnable(true);
        minorVideoView.setVideoEnable(true);
        if (majorVideoView.hasLive() || minorVideoView.hasLive()) {
            viewModel.getMediaStateLiveData().setValue(
true);
        }
    }

    private void onChannelStatusChanged(ChannelLongIntRequest channelEvent) {
        if (channelEvent == null) {
            return;
        }
        // Mode 200 stops both streams and restores the layout chosen by defaultMode.
        if (channelEvent.mode == 200) {
            releaseVideoViews();
            updateLayoutForMode();
        }
    }

    private void onExitRequested(Boolean exitEvent) {
        if (exitEvent == null) {
            return;
        }
        if (exitEvent) {
            exitRoom();
        }
    }


    private void onVideoStateChanged(LoginResultEvent resultEvent) {
        if (resultEvent == null) {
            return;
        }

        // Only type 0 with result 0 acts: both views are stopped before refreshLiveInfos rebinds
        // every current stream.
        if (resultEvent.type == 0 && resultEvent.result == 0) {
            majorVideoView.stopLivePlay();
            minorVideoView.stopLivePlay();
            refreshLiveInfos();
        }
    }


    /**
     * Resumes both views, then rebinds the view model's current streams.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (majorVideoView != null) {
            majorVideoView.resumeVideoView();
        }
        if (minorVideoView != null) {
            minorVideoView.resumeVideoView();
        }
        refreshLiveInfos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Media is stopped on pause only after exitRoom has set leftByExit; an ordinary pause
        // keeps it running.
        if (leftByExit) {
            viewModel.stopMedia();
        }
    }

    /**
     * Stops both views' playback surfaces; onResume resumes them.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (majorVideoView != null) {
            majorVideoView.stopVideoView();
        }
        if (minorVideoView != null) {
            minorVideoView.stopVideoView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        // Only split mode notifies the subclass; single mode just records the orientation.
        if (displayMode == 0) {
            onModeChanged(displayMode);
        }
    }

    public abstract void setupViews();

    public abstract T createPresenter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached first so media events no longer reach views that are being released.
        viewModel.setMediaListener(null);
        if (majorVideoView != null) {
            majorVideoView.release();
        }
        if (minorVideoView != null) {
            minorVideoView.release();
        }
    }


    private void updateLayoutForMode() {
        // Any defaultMode other than 0 gives single mode, with the major view at full width and
        // the minor view gone.
        if (defaultMode == 0) {
            splitVideoLayout();
            displayMode = 0;
        } else {
            majorVideoView.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) majorVideoView.getLayoutParams()).width =
                    RelativeLayout.LayoutParams.MATCH_PARENT;
            minorVideoView.setVisibility(View.GONE);
            displayMode = 1;
        }
    }

    /**
     * Updates only views already showing a matching stream, checking the major view first and
     * logging position 0 for major, 1 for minor; unmatched infos and an empty set do nothing.
     */
    protected void assignLiveInfos(Set<LiveInfo> liveInfos) {
        if (CollectionUtils.isEmpty(liveInfos)) {
            return;
        }
        for (LiveInfo liveInfo : liveInfos) {
            if (majorVideoView.isSameLive(liveInfo)) {
                majorVideoView.updateLiveInfo(liveInfo);
                logVideoViewAssigned(0, liveInfo);
            } else if (minorVideoView.isSameLive(liveInfo)) {
                minorVideoView.updateLiveInfo(liveInfo);
                logVideoViewAssigned(1, liveInfo);
            }
        }
    }

    /**
     * @see MediaView#updateLiveInfo
     */
    protected void logVideoViewAssigned(int position, LiveInfo liveInfo) {
        Logger.info("yypk.MediaFragment", "onVideoViewUpdateLiveInfo: position = %d, liveInfo = %s", position,
                liveInfo);
    }

    /**
     * Each live info is paired with the player stored under its uid in audiences; infos without a
     * player are skipped.
     */
    protected void bindAudienceStreams(Set<LiveInfo> liveInfos, LongSparseArray<AudienceLivePlayer> audiences) {
        if (CollectionUtils.isEmpty(liveInfos)) {
            return;
        }
        for (LiveInfo liveInfo : liveInfos) {
            AudienceLivePlayer audience = audiences.get(liveInfo.uid);
            if (audience == null) {
                continue;
            }
            attachAudienceStream(liveInfo, audience);
        }
    }

    /**
     * Stops each view showing one of the given streams, then counts views still holding a stream.
     * A count of 1 switches to single layout, 0 calls onNoVideo, and 2 keeps the split. The count
     * runs even when the set is empty.
     */
    protected void removeLiveInfos(Set<LiveInfo> liveInfos) {
        if (!CollectionUtils.isEmpty(liveInfos)) {
            for (LiveInfo liveInfo : liveInfos) {
                if (majorVideoView.isSameLive(liveInfo)) {
                    majorVideoView.stopLivePlay();
                } else if (minorVideoView.isSameLive(liveInfo)) {
                    minorVideoView.stopLivePlay();
                }
            }
        }

        int streamCount = 0;
        if (majorVideoView.hasLive()) {
            streamCount++;
        }
        if (minorVideoView.hasLive()) {
            streamCount++;
        }
        if (streamCount == 1) {
            showSingleVideo();
        } else if (streamCount == 0) {
            onNoVideo();
        }
    }

    /**
     * Rebinds every stream the view model currently lists, using its audience players.
     */
    public void refreshLiveInfos() {
        bindAudienceStreams(viewModel.getLiveInfos(), viewModel.getAudienceList());
    }

    protected void attachAudienceStream(LiveInfo liveInfo, AudienceLivePlayer audience) {
        Logger.info("yypk.MediaFragment", "getAvailableMediaView micNo = %d, liveInfo = %s", liveInfo.micNo,
                liveInfo.toString());
        // A null view means the stream is already displayed or no slot is free.
        MediaView mediaView = chooseVideoView(liveInfo.micNo, liveInfo);
        if (mediaView != null) {
            // Checked before starting, so a first stream stays full width and a second one splits
            // the screen. For example, replacing the only stream on mic 0 stops the major view
            // first, hasActiveVideo is false, and the layout stays single.
            if (hasActiveVideo()) {
                splitVideoLayout();
            }
            mediaView.startPlayLive(liveInfo, audience, videoEnabled);
            // Media state follows videoEnabled once a stream starts.
            viewModel.getMediaStateLiveData().setValue(
videoEnabled);
        } else {
            // A stream that gets no view still plays as audio if its player is not ready yet.
            if (!audience.isReady()) {
                audience.startPlay(ILivePlayer.PlayOption.Audio);
            }
            Logger.info("yypk.MediaFragment", " multi video stream arrive but not support anchorUid: %d",
                    liveInfo.uid);
        }
    }

    /**
     * Mic 0 maps to the major view and mic 1 to the minor, replacing what they played unless it is
     * the same stream. Other mic numbers take the first empty view, major before minor, provided
     * the other view does not already show this stream; otherwise the result is null.
     */
    private MediaView chooseVideoView(int micNo, LiveInfo newInfo) {
        MediaView rtn;
        switch (micNo) {
            case 0:
                if (majorVideoView.isSameLive(newInfo)) {
                    rtn = null;
                } else {
                    majorVideoView.stopLivePlay();
                    rtn = majorVideoView;
                }
                break;
            case 1:
                if (minorVideoView.isSameLive(newInfo)) {
                    rtn = null;
                } else {
                    minorVideoView.stopLivePlay();
                    rtn = minorVideoView;
                }
                break;
            default:
                if (!majorVideoView.hasLive() && !minorVideoView.isSameLive(newInfo)) {
                    rtn = majorVideoView;
                } else if (!minorVideoView.hasLive() && !majorVideoView.isSameLive(newInfo)) {
                    rtn = minorVideoView;
                } else {
                    rtn = null;
                }
        }
        return rtn;
    }

    protected boolean hasActiveVideo() {
        return majorVideoView.hasLive() || minorVideoView.hasLive();
    }

    public void splitVideoLayout() {
        displayMode = 0;
        int width;
        // Integer half of the screen width for each view; e.g. a width of 1081 px gives 540 px per
        // view.
        width = ScreenUtils.getScreenWidth(getContext()) / 2;
        RelativeLayout.LayoutParams leftParams =
                new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        RelativeLayout.LayoutParams rightParams =
                new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        majorVideoView.setLayoutParams(leftParams);
        minorVideoView.setLayoutParams(rightParams);
        majorVideoView.setVisibility(View.VISIBLE);
        minorVideoView.setVisibility(View.VISIBLE);
    }

    /**
     * The major view wins when both hold a stream; with neither, only displayMode changes.
     */
    protected void showSingleVideo() {
        displayMode = 1;
        if (majorVideoView.hasLive()) {
            ((RelativeLayout.LayoutParams) majorVideoView.getLayoutParams()).width =
                    RelativeLayout.LayoutParams.MATCH_PARENT;
            minorVideoView.setVisibility(View.GONE);
        } else if (minorVideoView.hasLive()) {
            ((RelativeLayout.LayoutParams) minorVideoView.getLayoutParams()).width =
                    RelativeLayout.LayoutParams.MATCH_PARENT;
            majorVideoView.setVisibility(View.GONE);
        }
    }

    /**
     * Hook for subclasses when no stream remains; empty by default.
     */
    protected void onNoVideo() {
    }

    /**
     * Stops any playing streams without touching layout or displayMode.
     */
    private void releaseVideoViews() {
        if (majorVideoView.hasLive()) {
            majorVideoView.stopLivePlay();
        }
        if (minorVideoView.hasLive()) {
            minorVideoView.stopLivePlay();
        }
    }

    /**
     * Called from onConfigurationChanged only while in split mode.
     */
    public abstract void onModeChanged(int displayMode);

    public Bitmap captureVideoBitmap(int videoWidth) {
        // Split mode merges both views' frames through ScreenshotUtil at videoWidth; single mode
        // returns the major view's frame alone.
        if (displayMode == 0) {
            return ScreenshotUtil.combineTwoBitmaps(
                    getContext(), majorVideoView.getVideoBitmap(), minorVideoView.getVideoBitmap(), videoWidth);
        }
        return majorVideoView.getVideoBitmap();
    }

    private void exitRoom() {
        if (majorVideoView != null) {
            majorVideoView.refreshDefMicCard();
        }
        if (minorVideoView != null) {
            minorVideoView.refreshDefMicCard();
        }
        // From here on, size events are ignored and onPause() will stop media.
        leftByExit = true;
        // Streaming and the mic are stopped before the activity is finished.
        viewModel.stopStreaming();
        viewModel.disableMic();
        // Finishing is skipped when getActivity() returns null.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
