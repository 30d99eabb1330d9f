/*
 * Shows a PK channel's video in two MediaView panes inside one FrameLayout, answers channel, mic
 * card, PK and video-stream callbacks, and overlays PK result icons. refreshVideoStreams takes the
 * manager's streams, keeps those of the current sub-channel whose owners are in the mic queue, and
 * binds zero, one or two of them to the panes. layoutMode then decides whether the panes split the
 * width or one fills it while the other becomes a small corner overlay; applyLayoutMode and
 * updateStatusIcons both read it. bindChannelInfo must follow onCreateView and come before
 * refreshPkLayout or any single mode, which read channelState; setContainerView must come before
 * restoreLayout or showCompactLayout. One shared Handler holds the delayed hide tasks, and onPause
 * cancels them all.
 */
package com.yy.velrilor.activity.channel.pk;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yy.appmodel.AppManager;
import com.yy.appmodel.ChannelMediaManager;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.a.appmodel.notification.callback.VideoCallback;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.widget.ActionView;
import com.yy.a.velrilor.channel.media.MediaView;
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;
import com.yy.a.velrilor.widget.dialog.ConfirmDialog;
import com.yy.app.appmodel.pk.viewobject.PkRoomState;
import com.yy.appmodel.util.DisplayUtils;
import com.duowan.mobile.utils.LogUtil;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.sdk.ChannelModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The handlers of all four callback interfaces forward each event to both media views, so neither
 * pane needs to know which stream or uid it holds.
 */
public class PkChannelMediaFragment extends BaseFragment implements ChannelCallback.JoinComplete,
        ChannelCallback.MicCard, PkCallback.PkInfo, VideoCallback.VideoStream {

    /**
     * Base delay unit: result icons are hidden after five units (5000 ms) and the action view
     * after three (3000 ms).
     */
    private static final int DEFAULT_DELAY_MS = 1000;
    /**
     * The three mode values are read by applyLayoutMode and updateStatusIcons; MODE_SPLIT gives
     * each pane half the screen width.
     */
    private static final int MODE_SPLIT = 0; // 双人模式
    private static final int MODE_SINGLE_LEFT = 1; /** 左边影音视频（PK模式） */
    private static final int MODE_SINGLE_RIGHT = 2; /** 右边影音视频（PK模式） */
    /**
     * Shared by showPkResult and scheduleHideStatus; onPause removes every queued callback and
     * message from it, so hide tasks never run after a pause.
     */
    private Handler handler = new Handler();
    private View rootView;
    /**
     * Set by suspendActions and enableActions; resumeActions shows the action view only while this
     * is true.
     */
    private boolean actionsEnabled = true;
    /**
     * Set through setContainerView; restoreLayout and showCompactLayout give it
     * RelativeLayout.LayoutParams, so it must be set before either is called.
     */
    private View containerView;
    private FrameLayout videoContainer; // Where the video feeds live
    /**
     * Both panes are built in code by initViews and added to videoContainer rather than inflated
     * from the layout.
     */
    private MediaView leftMediaView, rightMediaView;
    /** 没有视频显示 */
    private View noVideoView;
    /** Pk状态 **/
    View pkInfoView;
    /** Pk显示图片布局 **/
    private ImageView leftStatusIcon, rightStatusIcon;
    /** Pk布局大小切换 **/
    private View expandButton;
    ActionView actionView;
    GestureDetector gestureDetector;
    private ConfirmDialog confirmDialog;
    /**
     * Keeps showMobileDataDialog to one display per resume, even though shouldStartVideo can run
     * several times; onPause resets it so the next resume may ask again.
     */
    private boolean mobileDataDialogShown = false;
    /** Pk信息 **/
    private PkRoomState pkInfo;
    /**
     * Set by bindChannelInfo; refreshPkLayout and the single modes of applyLayoutMode read it
     * without a null check.
     */
    PkChannelController channelState;
    int layoutMode = MODE_SPLIT;
    int statusFlag = 0;
    /** 当前是否为双流模式 */
    boolean dualVideo = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The local rootView is also kept in the field because bindChannelInfo later looks up the
        // action view through it.
        View rootView = inflater.inflate(R.layout.activity_channel_pk, container, false);
        this.rootView = rootView;
        // initViews must run first: it creates the media views that keepScreenOn and the listeners
        // rely on.
        initViews(rootView);
        keepScreenOn();
        // 设置点击监听
        rootView.setOnClickListener(new MediaActionBarToggleListener(this));
        // 设置手势监听
        gestureDetector = new GestureDetector(getSherlockActivity(), new MediaFlingListener(this));
        // 设置触摸事件
        rootView.setOnTouchListener(new MediaTouchListener(this));

        // With no network a short toast warns, but the view is still built and returned.
        if (!NetworkUtils2.isNetworkConnected()) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The hint follows whether the manager has any streams at all, not the filtered list that
        // refreshVideoStreams binds.
        updateNoVideoHint();
        refreshVideoStreams();

        // shouldStartVideo runs again here after refreshVideoStreams already called it; in the
        // undecided mode on mobile data both calls ask for the dialog, and mobileDataDialogShown
        // lets only the first one show it.
        if (shouldStartVideo()) {
            AppManager.INSTANCE.getChannelManager().startStreaming();
        }

        // Without PK state the left pane shows the default card; otherwise it takes the left
        // anchor's uid, falls back to the right anchor's, and stays unchanged if both anchors are
        // null.
        if (pkInfo == null) {
            leftMediaView.setMicCardResource(R.drawable.icon_bg_boy_default);
        } else {
            if (pkInfo.leftAnchor != null) {
                leftMediaView.setUid(pkInfo.leftAnchor.uid);
            } else if (pkInfo.rightAnchor != null) {
                leftMediaView.setUid(pkInfo.rightAnchor.uid);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug(this, "-- OnPause --");
        // Streaming and every video are stopped before the panes are released, so no stream keeps
        // playing into a released view.
        AppManager.INSTANCE.getChannelManager().stopStreaming();
        AppManager.INSTANCE.getChannelMediaManager().stopAllVideos();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        mobileDataDialogShown = false;
        releaseVideoViews();
    }

    /**
     * 显示action栏
     */
    final void refreshPkLayout() {
        // The action view is visible only in split mode while the PK is active; every other case
        // hides it before the layout is reapplied.
        if (layoutMode == MODE_SPLIT && channelState.isPkActive()) {
            channelState.getActionView().setVisibility(View.VISIBLE);
        } else {
            channelState.getActionView().setVisibility(View.GONE);
        }
        applyLayoutMode();
    }

    /**
     * 初始化布局
     */
    private void initViews(View view) {
        videoContainer = (FrameLayout) view.findViewById(R.id.video_container); // video parent
        // Each pane gets half the width by integer division: a 1080 px screen gives 540 px each,
        // and 1081 px also gives 540 px, leaving one pixel uncovered.
        int screenWidth = DisplayUtils.getScreenWidth(getActivity());
        leftMediaView = new MediaView(getActivity());
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(screenWidth / 2, FrameLayout.LayoutParams.MATCH_PARENT);
        videoContainer.addView(leftMediaView, params);
        rightMediaView = new MediaView(getActivity());
        params = new FrameLayout.LayoutParams(screenWidth / 2, FrameLayout.LayoutParams.MATCH_PARENT);
        // Gravity RIGHT pins the second pane to the right edge; without it both halves would
        // overlap at the left.
        params.gravity = Gravity.RIGHT;
        videoContainer.addView(rightMediaView, params);
        leftMediaView.setMicCardResource(R.drawable.icon_bg_boy_default);
        rightMediaView.setMicCardResource(R.drawable.icon_bg_boy_default);

        actionView = (ActionView) view.findViewById(R.id.action_view);
        noVideoView = view.findViewById(R.id.no_video_hint);
        leftStatusIcon = (ImageView) view.findViewById(R.id.left_pk_status);
        rightStatusIcon = (ImageView) view.findViewById(R.id.right_pk_status);
        pkInfoView = view.findViewById(R.id.pk_status_layout);
        expandButton = view.findViewById(R.id.video_expand);
        expandButton.setOnClickListener(new MediaClickListener(this));
    }

    private void keepScreenOn() {
        leftMediaView.setKeepScreenOn(true);
        rightMediaView.setKeepScreenOn(true);
    }

    @Override
    public void onVideoStart(TypeInfo.VideoStream stream) {
        // The started stream goes to both panes and the hint is hidden, but refreshVideoStreams is
        // not run again, so pane binding stays as it was.
        leftMediaView.onStreamStarted(stream);
        rightMediaView.onStreamStarted(stream);
        noVideoView.setVisibility(View.GONE);
    }

    public void setContainerView(View containerView) {
        this.containerView = containerView;
    }

    private void updateNoVideoHint() {
        if (AppManager.INSTANCE.getChannelMediaManager().hasVideoStreams()) {
            noVideoView.setVisibility(View.GONE);
        } else {
            noVideoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVideoStreamChanged() {
        refreshVideoStreams();
    }

    /**
     * 屏幕是否显示视频
     */
    private boolean shouldStartVideo() {
        // AUTO returns true and MANUAL false; any other mode is undecided and is settled here by
        // the network type.
        boolean confirmStart = true;
        LogUtil.debug(this, " confirmStartVideo ");
        ChannelMediaManager.VideoStartMode startMode =
                AppManager.INSTANCE.getChannelMediaManager().getVideoStartMode();
        if (startMode == ChannelMediaManager.VideoStartMode.AUTO) {
            confirmStart = true;
        } else if (startMode == ChannelMediaManager.VideoStartMode.MANUAL) {
            confirmStart = false;
        } else {
            // On Wi-Fi AUTO is stored, so later calls take the first branch; on mobile data the
            // dialog is requested and false is returned, leaving the choice to the dialog's
            // listeners.
            if (isWifiNetwork()) {
                AppManager.INSTANCE.getChannelMediaManager().setVideoStartMode(
                        ChannelMediaManager.VideoStartMode.AUTO);
                confirmStart = true;
            } else {
                showMobileDataDialog();
                confirmStart = false;
            }
        }

        return confirmStart;
    }

    /**
     * 是否为WiFi模式
     */
    private boolean isWifiNetwork() {
        return NetworkUtils2.isWifiConnected();
    }

    /**
     * 弹出对话框
     */
    private void showMobileDataDialog() {
        if (mobileDataDialogShown) {
            return;
        }
        // The dialog is built once and reused on later calls; touching outside it does not cancel
        // it.
        if (confirmDialog == null) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setMessage(R.string.alert_text_mobile_data);
            builder.setPositiveText(R.string.continue_play);
            builder.setNegativeText(R.string.cancel);
            builder.setCanceledOnTouchOutside(false);
            builder.setDialogListener(new ModeConfirmDialogListener(this));
            builder.setOnCancelListener(new ModeCancelListener(this));
            confirmDialog = builder.build(ConfirmDialog.class);
        }
        mobileDataDialogShown = true;
        AppManager.INSTANCE.getAudioManager().showDialog(confirmDialog);
    }

    /**
     * Linear scan of the mic queue; the Long element is unboxed, so values are compared, not
     * references, and an empty queue gives false.
     */
    private boolean isInMicQueue(long uid) {
        boolean b = false;
        List<Long> micUids = ChannelModel.micQueueUids();
        for (int i = 0; i < micUids.size(); i++) {
            if (micUids.get(i) == uid) {
                b = true;
                break;
            }
        }
        return b;
    }

    private void showConfirmDialog(String message) {
        DefaultConfirmDialog.Builder builder = new DefaultConfirmDialog.Builder();
        builder.setMessage(message);
        builder.setPositiveText(R.string.pk_channel_end_confirm);
        builder.setOnConfirmListener(new ConfirmFinishListener(this));
        // Videos and playback are stopped and both panes released before the finish dialog
        // appears, so nothing plays behind it.
        AppManager.INSTANCE.getChannelMediaManager().stopAllVideos();
        AppManager.INSTANCE.getChannelManager().stopPlaying();
        releaseVideoViews();
        AppManager.INSTANCE.getAudioManager().showDialog(getActivity(), builder.build(DefaultConfirmDialog.class));
    }

    /**
     * 获取当前子频道视频流
     */
    private List<TypeInfo.VideoStream> getSubChannelStreams() {
        // Keeps the manager's order and only streams that are in the current sub-channel and whose
        // uid is in the mic queue; for example, with streams from uids 7 and 9 in sub-channel 5
        // and only 9 queued, the result holds just uid 9's stream.
        List<TypeInfo.VideoStream> list = new ArrayList<TypeInfo.VideoStream>();
        long currentSub = AppManager.INSTANCE.getChannelManager().getSubSid();
        for (TypeInfo.VideoStream stream : AppManager.INSTANCE.getChannelMediaManager().getVideoStreamList()) {
            if (stream.subSid == currentSub && isInMicQueue(stream.uid)) {
                list.add(stream);
            }
        }
        return list;
    }

    public void refreshVideoStreams() {
        // When starting video is not confirmed nothing is rebound, so the panes keep whatever they
        // showed before.
        if (shouldStartVideo()) {
            List<TypeInfo.VideoStream> current = getSubChannelStreams();
            // One stream fills the left pane, two or more bind the first two in list order and
            // ignore the rest, and an empty list clears both panes.
            if (CollectionUtils.size(current) == 1) {
                showSingleVideo(current.get(0));
            } else if (CollectionUtils.size(current) > 1) {
                showTwoVideos(current.get(0), current.get(1));
            } else {
                showNoVideo();
            }
        }
    }

    /**
     * 显示多流
     */
    private void showTwoVideos(TypeInfo.VideoStream first, TypeInfo.VideoStream second) {
        Log.e("dream", "onMutiVideo");
        LogUtil.info(this, "onMultiVideo: %s, %s", first, second);
        // Both panes are rebound, then applyLayoutMode restores the current mode's sizes, because
        // the single and no-video paths had replaced the left pane's params with MATCH_PARENT.
        bindStream(leftMediaView, first);
        bindStream(rightMediaView, second);
        rightMediaView.setVisibility(View.VISIBLE);
        dualVideo = true;
        applyLayoutMode();
    }

    /**
     * 无视频
     */
    private void showNoVideo() {
        Log.e("dream", "onNoVideo");
        // Both panes are released, the left one is stretched to fill the container, and
        // applyLayoutMode is not called, so layoutMode keeps its old value.
        bindStream(leftMediaView, null);
        bindStream(rightMediaView, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        leftMediaView.setLayoutParams(params);
        rightMediaView.setVisibility(View.GONE);
        dualVideo = false;
    }

    /**
     * 显示一个视频流
     * 
     * @param stream
     */
    private void showSingleVideo(TypeInfo.VideoStream stream) {
        Log.e("dream", "onSingle");
        LogUtil.info(this, "onSingleVideo: %s", stream);
        // The left pane always carries the single stream at full size, whatever layoutMode holds,
        // and the right pane is released and hidden.
        bindStream(leftMediaView, stream);
        bindStream(rightMediaView, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        leftMediaView.setLayoutParams(params);
        rightMediaView.setVisibility(View.GONE);
        dualVideo = false;
    }

    public void releaseVideoViews() {
        leftMediaView.release();
        rightMediaView.release();
    }

    private void bindStream(MediaView mediaView, TypeInfo.VideoStream stream) {
        // A null stream releases the pane; otherwise playVideo runs only when the pane is not
        // already showing that stream, which avoids restarting it, while startVideo is requested
        // on every call.
        if (stream == null) {
            mediaView.release();
        } else {
            if (!mediaView.isSameStream(stream)) {
                mediaView.playVideo(stream);
            }
            AppManager.INSTANCE.getChannelMediaManager().startVideo(stream);
        }
    }

    @Override
    public void onVideoStopped(List<TypeInfo.VideoStream> streams) {
        leftMediaView.onStreamsUpdated(streams);
        rightMediaView.onStreamsUpdated(streams);
    }

    @Override
    public void onVideoInfo(TypeInfo.VideoStream info) {
        updateStream(leftMediaView, info);
        updateStream(rightMediaView, info);
    }

    @Override
    public void onOnVideoDownlinkPLR(long ssrc, long receivedTotal, long lossTotal) {
    }

    @Override
    public void onOnVideoUplinkLossRate(long ssrc, long rate) {
    }

    private void updateStream(MediaView mediaView, TypeInfo.VideoStream info) {
        if (mediaView.isSameStream(info)) {
            mediaView.updateVideoSize(info);
        }
    }

    @Override
    public void onMicCard(Map<Long, List<String>> uidToUrl) {
        leftMediaView.updateMicCard(uidToUrl);
        rightMediaView.updateMicCard(uidToUrl);
    }

    @Override
    public void onChannelJoinComplete(TypeInfo.JoinChannelResult result, long sid) {
        LogUtil.info(this, "join channel complete, reuslt: %s, sid: %d", result, sid);
        // Only a successful join refreshes the no-video hint; every other result is only logged.
        if (result == TypeInfo.JoinChannelResult.JoinChannelResultSuccess) {
            updateNoVideoHint();
        } else if (result == TypeInfo.JoinChannelResult.JoinChannelResultProxyANeedKickOtherClient) {
            LogUtil.info(this, "--  join need kick other client  --");
        } else {
            LogUtil.info(this, "--  join error --");
        }
    }

    private void updateStatusIcons() {
        // In a single mode only the large pane's icon stays visible; MODE_SPLIT shows both and
        // falls through to default, which does nothing more.
        switch (layoutMode) {
            case MODE_SINGLE_LEFT:
                rightStatusIcon.setVisibility(View.GONE);
                leftStatusIcon.setVisibility(View.VISIBLE);
                break;
            case MODE_SINGLE_RIGHT:
                leftStatusIcon.setVisibility(View.GONE);
                rightStatusIcon.setVisibility(View.VISIBLE);
                break;
            case MODE_SPLIT:
                leftStatusIcon.setVisibility(View.VISIBLE);
                rightStatusIcon.setVisibility(View.VISIBLE);
            default:
                break;
        }
    }

    /**
     * PK显示结果
     */
    public void showPkResult() {
        // With no PK state nothing is drawn and no hide task is posted.
        if (pkInfo != null) {
            updateStatusIcons();
            // Both scores at most 2000 gives the draw icon on both sides. Otherwise the larger
            // value wins, and equal values draw. For example, left 3000 and right 1500 marks
            // the left side as the winner.
            if (pkInfo.leftScore <= 2000 && pkInfo.rightScore <= 2000) {
                leftStatusIcon.setImageResource(R.drawable.pk_status_win_draw);
                rightStatusIcon.setImageResource(R.drawable.pk_status_win_draw);
            } else if (pkInfo.leftScore > pkInfo.rightScore) { // 左边赢
                leftStatusIcon.setImageResource(R.drawable.pk_status_win);
                rightStatusIcon.setImageResource(R.drawable.pk_status_win_draw);
            } else if (pkInfo.leftScore < pkInfo.rightScore) { // 右边赢
                leftStatusIcon.setImageResource(R.drawable.pk_status_win_draw);
                rightStatusIcon.setImageResource(R.drawable.pk_status_win);
            } else { // 平局
                leftStatusIcon.setImageResource(R.drawable.pk_status_win_draw);
                rightStatusIcon.setImageResource(R.drawable.pk_status_win_draw);
            }
            // The icons stay up for 5000 ms, after which HideViewRunnable is posted to run on the
            // shared handler.
            pkInfoView.setVisibility(View.VISIBLE);
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new HideViewRunnable(this), DEFAULT_DELAY_MS * 5);
        }
    }

    @Override
    public void onPkInfo(PkRoomState pairRanking) {
        // A null state is ignored and the previous pkInfo is kept.
        if (pairRanking != null) {
            this.pkInfo = pairRanking;

            // Only a state with no time left and a non-zero pkId shows a result. pkInfo is then
            // cleared, so onResume falls back to the default mic card.
            if (pkInfo.remainingSeconds == 0 && pkInfo.pkId != 0) {
                showPkResult();
                pkInfo = null;
            }
        }
    }

    /**
     * A zero left or right uid matches any uid; otherwise the view's uid must equal it. pkInfo
     * must be non-null, and onPkInfo clears it after showing a result.
     */
    public boolean isStreamsMatched() {
        return (pkInfo.leftUid == 0 || leftMediaView.getUid() == pkInfo.leftUid)
                && (pkInfo.rightUid == 0 || rightMediaView.getUid() == pkInfo.rightUid);
    }

    /**
     * 延迟隐藏actionview
     */
    final void scheduleHideStatus() {
        // Every call posts another 3000 ms hide task; earlier ones are not removed, so several can
        // be pending until onPause clears them.
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new HideActionBarRunnable(this), DEFAULT_DELAY_MS * 3);
    }

    /**
     * 初始化布局
     */
    public void restoreLayout() {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        // The container goes back to filling its parent, the expand button returns, and the mode
        // is forced to split before the layout is refreshed.
        containerView.setLayoutParams(params);
        expandButton.setVisibility(View.VISIBLE);
        layoutMode = MODE_SPLIT;
        refreshPkLayout();
        hideActions();
    }

    /**
     * 切换双人视频
     */
    private void applyLayoutMode() {
        int margin;
        int screenWidth = DisplayUtils.getScreenWidth(getActivity());
        // Split gives each pane half the width; a single mode removes and re-adds the large pane
        // so it becomes a full-width child, then brings the small pane to the front as a square
        // overlay in a top corner.
        switch (layoutMode) {
            case MODE_SPLIT:
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(screenWidth / 2, FrameLayout.LayoutParams.MATCH_PARENT);
                leftMediaView.setLayoutParams(params);
                params =
                        new FrameLayout.LayoutParams(screenWidth / 2, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.RIGHT;
                rightMediaView.setLayoutParams(params);
                break;
            case MODE_SINGLE_LEFT: // One video only
                videoContainer.removeView(leftMediaView);
                params = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                leftMediaView.setLayoutParams(params);
                videoContainer.addView(leftMediaView);

                // The small pane's side length comes from pk_small_video_default_margin; when the
                // PK is not active it is pushed down by the action view height so it does not sit
                // under that bar.
                margin =
                        getActivity().getResources().getDimensionPixelOffset(
                                R.dimen.pk_small_video_default_margin);
                params = new FrameLayout.LayoutParams(margin, margin); // width, height
                if (!channelState.isPkActive()) {
                    margin =
                            getActivity().getResources().getDimensionPixelOffset(
                                    R.dimen.actionview_height);
                    params.topMargin = margin;
                }
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                rightMediaView.setLayoutParams(params);
                rightMediaView.bringToFront();
                // The event is logged each time a single mode is applied, not just once per
                // switch.
                AppManager.INSTANCE.getMessageManager().logEvent("pk_channel_see_one");
                break;
            case MODE_SINGLE_RIGHT:
                videoContainer.removeView(rightMediaView);
                params = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                rightMediaView.setLayoutParams(params);
                videoContainer.addView(rightMediaView);

                margin =
                        getActivity().getResources().getDimensionPixelOffset(
                                R.dimen.pk_small_video_default_margin);
                params = new FrameLayout.LayoutParams(margin, margin);
                params.gravity = Gravity.LEFT | Gravity.TOP;
                if (!channelState.isPkActive()) {
                    margin =
                            getActivity().getResources().getDimensionPixelOffset(
                                    R.dimen.actionview_height);
                    params.topMargin = margin;
                }
                leftMediaView.setLayoutParams(params);
                leftMediaView.bringToFront();
                AppManager.INSTANCE.getMessageManager().logEvent("pk_channel_see_one");
                break;
        }
        // Icons are refreshed after every layout change so their visibility matches the mode just
        // applied.
        updateStatusIcons();
    }

    /**
     * 切换布局
     */
    public void showCompactLayout() {
        // The container's height is fixed at the compact dimension, the expand button hides, and
        // split mode is forced, so no corner overlay remains.
        int height = getResources().getDimensionPixelOffset(R.dimen.pk_video_container_compact_height);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        containerView.setLayoutParams(params);
        expandButton.setVisibility(View.GONE);
        layoutMode = MODE_SPLIT;
        refreshPkLayout();
    }

    /**
     * Actions
     */
    public interface ActionProvider {
        List<ActionView.ActionItem> getActions();
    }

    public void bindChannelInfo(PkChannelController channelState) {
        this.channelState = channelState;
        // The action view is looked up again through rootView, so this must run after
        // onCreateView.
        actionView = (ActionView) rootView.findViewById(R.id.action_view);
        actionView.setActions(channelState.getActions());
    }

    public void suspendActions() {
        actionsEnabled = false;
        actionView.hide();
    }

    public void enableActions() {
        actionsEnabled = true;

        // Actions are marked enabled right away but the view is shown only while the support
        // action bar is showing.
        if (getSherlockActivity().getSupportActionBar().isShowing()) {
            actionView.show();
        }
    }

    public void hideActions() {
        actionView.hide();
    }

    public void resumeActions() {
        if (actionsEnabled) {
            actionView.show();
        }
    }

    public void clearActions() {
        actionView.refresh();
    }

    public void restartVideos() {
        // The channel is unpaused before the refresh so the streams are bound against a running
        // channel; all videos are started only in AUTO mode.
        if (AppManager.INSTANCE.getChannelManager().isPaused()) {
            AppManager.INSTANCE.getChannelMediaManager().toggleChannelPause();
        }

        refreshVideoStreams();
        clearActions();

        if (AppManager.INSTANCE.getChannelMediaManager().getVideoStartMode() == ChannelMediaManager.VideoStartMode.AUTO) {
            AppManager.INSTANCE.getChannelMediaManager().startAllVideos();
        }
    }

    public void stopVideoIfIdle() {
        // The pause toggle runs only when isRemoteVideoIdle is true, which is whenever the channel
        // manager reports it is not paused.
        if (isRemoteVideoIdle()) {
            AppManager.INSTANCE.getChannelMediaManager().toggleChannelPause();
        }
    }

    public boolean isRemoteVideoIdle() {
        return !AppManager.INSTANCE.getChannelManager().isPaused();
    }
}
