/*
 * Shows up to two live video streams side by side, with an overlay of actions, for the current
 * channel session, and rebinds those views as channel and video callbacks arrive.
 * refreshVideoStreams is the central path. It asks shouldAutoStartVideo whether playback may run,
 * keeps only the AudioState streams whose owners are in the mic queue, and binds zero, one or two
 * of them to the left and right MediaView. Lifecycle hooks also drive it: onResume refreshes and
 * may start streaming, onPause stops streaming and audio, and onDestroyView stops playback in both
 * views. The action view is visible only while actions are enabled and the activity's action bar
 * is showing, and a tap on the root view toggles the bar and the action view together.
 */
package com.yy.a.velrilor.activity.channel;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import com.yy.appmodel.AppModel;
import com.yy.appmodel.AudioState;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.VideoCallback;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.widget.ActionView;
import com.yy.a.velrilor.channel.media.MediaView;
import com.yy.a.velrilor.widget.dialog.ConfirmDialog;
import com.yy.sdk.ChannelModel;
import com.yy.sdk.TypeInfo;
import com.yy.app.velrilor.activity.channel.MediaCancelListener;
import com.yy.app.velrilor.activity.channel.MediaConfirmListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Several of the callback methods below are empty, so those events change nothing on screen.
 */
public class ChannelMediaFragment extends BaseFragment implements ChannelCallback.JoinComplete, ChannelCallback.MicCard,
        ChannelCallback.MicQueue, ChannelCallback.MicState, ChannelCallback.SessionChorusList,
        ChannelCallback.SubSessionChanged, VideoCallback.Audio, VideoCallback.VideoStream {

    private View rootView;
    private MediaView mediaLeft;
    private MediaView mediaRight;
    /**
     * Captured once in onCreateView and cast to AppCompatActivity wherever the action bar is
     * needed, so the host activity has to be an AppCompatActivity.
     */
    private Activity activity;

    /**
     * Gate for the action view: false until enableActions is called, so showActionViewIfEnabled
     * does nothing before then.
     */
    private boolean actionsEnabled;

    private ActionView actionView;

    /**
     * Built the first time the cost prompt is needed and reused for every later showing.
     */
    private ConfirmDialog confirmDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View result = inflater.inflate(R.layout.fragment_channel_media, container, false);
        rootView = result;
        activity = getSherlockActivity();
        // bindViews has to run before setupVideoLayout, which sets keep-screen-on on the media
        // views that bindViews looks up.
        bindViews(result);
        setupVideoLayout();

        // A tap on the video area toggles the action bar, and the action view follows it; on
        // showing, the action view only comes back when actions are enabled.
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCompatActivity act = (AppCompatActivity) activity;
                ActionBar actionBar = act.getSupportActionBar();
                if (actionBar.isShowing()) {
                    actionBar.hide();
                    hideActionView();
                } else {
                    actionBar.show();
                    showActionViewIfEnabled();
                }
            }
        });

        // This only warns; the view is still built and returned when there is no network.
        if (!NetworkUtils2.isNetworkConnected()) {
            Toast.makeText(getActivity(), getString(R.string.text_network_broken), Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    @Override
    public void onMicQueueChanged() {

    }

    public void hideRootView() {
        rootView.setVisibility(View.GONE);
    }

    public void showRootView() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void disableActions() {
        // Hides at once, whatever the action bar's state.
        actionsEnabled = false;
        actionView.hide();
    }

    public void enableActions() {
        actionsEnabled = true;
        AppCompatActivity act = (AppCompatActivity) activity;
        ActionBar actionBar = act.getSupportActionBar();
        // The action view is shown only when the action bar is visible, so a hidden bar keeps both
        // hidden until the next tap on the root view.
        if (actionBar.isShowing()) {
            actionView.show();
        }
    }

    public void hideActionView() {
        actionView.hide();
    }

    public void showActionViewIfEnabled() {
        if (actionsEnabled) {
            actionView.show();
        }
    }

    public void resetActionView() {
        actionView.refresh();
    }

    private void bindViews(View view) {
        mediaLeft = (MediaView) view.findViewById(R.id.media_left);
        mediaRight = (MediaView) view.findViewById(R.id.media_right);
        actionView = (ActionView) view.findViewById(R.id.action_view);

        // Actions come from the parent fragment when it implements ActionsProvider; otherwise
        // setActions is never called.
        Fragment parent = getParentFragment();
        if (parent instanceof ActionsProvider) {
            actionView.setActions(((ActionsProvider) parent).getActions());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // shouldAutoStartVideo runs twice on resume, once inside refreshVideoStreams to decide the
        // bindings and once here to decide whether to start the upload stream.
        refreshVideoStreams();

        if (shouldAutoStartVideo()) {
            AppModel.INSTANCE.getUserSession().startStreaming();
        }
        // The left view always gets the local user's uid, even when another user's stream ends up
        // bound to it.
        mediaLeft.setUid(AppModel.INSTANCE.getUserSession().getUid());
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.debug(this, "-- OnPause --");
        // Streaming and audio stop on every pause; onResume restarts only streaming, and only when
        // auto start is allowed.
        AppModel.INSTANCE.getUserSession().stopStreaming();
        AppModel.INSTANCE.getAudioState().stopAudio();
    }

    @Override
    public void onDestroyView() {
        // Playback is stopped while the media views still exist, before the base class tears the
        // view down.
        releaseMediaViews();
        super.onDestroyView();
    }

    private void setupVideoLayout() {
        int width = DisplayUtils.getScreenWidth(getActivity());
        // Integer 4:3 frame: a 1080 px wide screen gives 810, and setVideoFrame(810, 1080) then
        // computes 810 / 1080 * 1080 = 810 px of height.
        int height = width * 3 / 4;
        setVideoFrame(height, width);

        mediaLeft.setKeepScreenOn(true);
        mediaRight.setKeepScreenOn(true);
    }

    /**
     * Decides from AudioState's mode and can change state: AUTO allows playback and MANUAL forbids
     * it. Any other mode either stores AUTO when isWifiConnected holds, or forbids playback and
     * shows the cost prompt.
     */
    private boolean shouldAutoStartVideo() {
        Logger2.debug(this, " confirmStartVideo ");
        boolean autoStartVideo = true;
        AudioState.AudioMode audioMode = AppModel.INSTANCE.getAudioState().getMode();
        if (audioMode == AudioState.AudioMode.AUTO) {
            autoStartVideo = true;
        } else if (audioMode == AudioState.AudioMode.MANUAL) {
            autoStartVideo = false;
        } else {
            if (isWifiConnected()) {
                AppModel.INSTANCE.getAudioState().setMode(AudioState.AudioMode.AUTO);
                autoStartVideo = true;
            } else {
                autoStartVideo = false;
                // refreshVideoStreams calls this method on many callbacks, so while the mode stays
                // undecided and there is no Wi-Fi, the prompt is requested again each time.
                showConfirmDialog();
            }
        }
        return autoStartVideo;
    }

    /**
     * 看直播资费提示dialog
     */
    private void showConfirmDialog() {
        // Created once; later calls show the same dialog again with the same listeners.
        if (confirmDialog == null) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setMessage(R.string.text_dialog_toview_video);
            builder.setPositiveText(R.string.text_stay_main);
            builder.setNegativeText(R.string.text_ok);
            builder.setCanceledOnTouchOutside(false);
            builder.setDialogListener(new MediaConfirmListener(this));
            builder.setOnCancelListener(new MediaCancelListener(this));
            confirmDialog = builder.build(ConfirmDialog.class);
        }
        AppModel.INSTANCE.getDialogManager().show(confirmDialog);
    }

    private boolean isWifiConnected() {
        // True only when an activity is attached and NetworkUtils2 reports generation 1; a
        // detached fragment gives false.
        if (getActivity() != null && NetworkUtils2.getNetworkGeneration(getActivity()) == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only logs; the sub-session handler calls it before refreshing mic cards and streams.
     */
    private void resumeVideo() {
        Logger2.debug(this, "-- resumeVideo --");
    }

    public void releaseMediaViews() {
        mediaLeft.stopLivePlay();
        mediaRight.stopLivePlay();
    }

    public void restartVideo() {
        // Participants have their video paused first. Streams are then rebound and actions
        // refreshed, and video restarts only in AUTO mode, so in other modes it stays as the pause
        // left it.
        if (AppModel.INSTANCE.getUserSession().isParticipating())
            AppModel.INSTANCE.getAudioState().pauseVideo();

        refreshVideoStreams();

        resetActionView();

        if (AppModel.INSTANCE.getAudioState().getMode() == AudioState.AudioMode.AUTO)
            AppModel.INSTANCE.getAudioState().startVideo();
    }

    public void pauseVideoIfNeeded() {
        // Only users who are not participating have their video paused.
        if (isViewerOnly())
            AppModel.INSTANCE.getAudioState().pauseVideo();
    }

    @Override
    public void onVideoStart(TypeInfo.VideoStream stream) {
        mediaLeft.onStreamStarted(stream);
        mediaRight.onStreamStarted(stream);
        actionView.refresh();
    }

    @Override
    public void onVideoStreamChanged() {
        refreshVideoStreams();
        resetActionView();
    }

    @Override
    public void onOnVideoUplinkLossRate(long ssrc, long rate) {
    }

    @Override
    public void onOnVideoDownlinkPLR(long ssrc, long receivedTotal, long lossTotal) {
    }

    private boolean isInMicQueue(long uid) {
        // In chairman style every uid counts as queued, so all of AudioState's streams pass the
        // filter.
        if (AppModel.INSTANCE.getUserSession().getSpeakStyle() == TypeInfo.ChannelSpeakStyle.ChannelSpeakStyleChairman)
            return true;

        List<Long> micQueue = ChannelModel.micQueueUids();
        for (int i = 0; i < micQueue.size(); i++) {
            // micQueue.get(i) is unboxed to long before it is compared with uid, so equal values
            // match.
            if (micQueue.get(i) == uid)
                return true;
        }

        return false;
    }

    private List<TypeInfo.VideoStream> getMicQueueVideoStreams() {
        // AudioState's order is kept, and it decides who lands on the left when the local user has
        // no stream.
        List<TypeInfo.VideoStream> all = AppModel.INSTANCE.getAudioState().getVideoStreams();

        List<TypeInfo.VideoStream> result = new ArrayList<TypeInfo.VideoStream>();
        for (TypeInfo.VideoStream i : all) {
            if (isInMicQueue(i.uid)) {
                result.add(i);
            }
        }
        return result;
    }

    public void refreshVideoStreams() {
        // When auto start is refused, nothing is rebound and the views keep their current streams.
        if (shouldAutoStartVideo()) {
            List<TypeInfo.VideoStream> videoStreams = getMicQueueVideoStreams();
            // One stream goes to the left view and the right view is hidden. Two or more fill both
            // views, and any beyond the chosen pair are not shown. With none, both views are
            // stopped.
            if (CollectionUtils.size(videoStreams) == 1) {
                showSingleVideo(videoStreams.get(0));
            } else if (CollectionUtils.size(videoStreams) > 1) {
                TypeInfo.VideoStream stream1 = null;
                long myselfUid = AppModel.INSTANCE.getUserSession().getUid();
                // A uid of 0 or below skips the search, so the first stream goes to the left.
                if (myselfUid > 0) {
                    for (TypeInfo.VideoStream v : videoStreams) {
                        // 如果自己在麦序里，且已经上麦并且有视频流，那么显示成自己在左边
                        if (v.uid == myselfUid) {
                            stream1 = v;
                            break;
                        }
                    }
                }
                if (stream1 == null) {
                    stream1 = videoStreams.get(0);
                }

                // Example: with streams [uid 5, uid 9] and local uid 9, left is 9 and right is 5;
                // with local uid 7 nothing matches, so left is 5 and right is 9. The test compares
                // the reference to the first element.
                TypeInfo.VideoStream stream2 = stream1 == videoStreams.get(0) ? videoStreams.get(1) : videoStreams.get(0);

                showMultiVideo(stream1, stream2);
            } else {
                showNoVideo();
            }
        }
    }

    private void showNoVideo() {
        Logger2.info(this, "onNoVideo");
        bindMediaView(mediaLeft, null);
        bindMediaView(mediaRight, null);
        // The right view is hidden in both the no-video and the single-video layouts.
        mediaRight.setVisibility(View.GONE);
    }

    private void showSingleVideo(TypeInfo.VideoStream stream) {
        Logger2.info(this, "onSingleVideo: %s", stream);
        bindMediaView(mediaLeft, stream);
        bindMediaView(mediaRight, null);
        mediaRight.setVisibility(View.GONE);
    }

    private void showMultiVideo(TypeInfo.VideoStream stream1, TypeInfo.VideoStream stream2) {
        Logger2.info(this, "onMultiVideo: %s, %s", stream1, stream2);
        bindMediaView(mediaLeft, stream1);
        bindMediaView(mediaRight, stream2);
        mediaRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoStopped(List<TypeInfo.VideoStream> list) {
        actionView.refresh();
        mediaLeft.onStreamsUpdated(list);
        mediaRight.onStreamsUpdated(list);
    }

    @Override
    public void onVideoInfo(TypeInfo.VideoStream vstream) {
        updateMediaView(mediaLeft, vstream);
        updateMediaView(mediaRight, vstream);
    }

    private void updateMediaView(MediaView mediaView, TypeInfo.VideoStream vstream) {
        // Only a view already bound to this stream changes its video size.
        if (mediaView.isSameStream(vstream)) {
            mediaView.updateVideoSize(vstream);
        }
    }

    private void bindMediaView(MediaView mediaView, TypeInfo.VideoStream stream) {
        if (stream == null) {
            mediaView.stopLivePlay();
        } else {
            // Playback is not restarted when the view already plays this stream, so repeated
            // refreshes don't interrupt the video.
            if (!mediaView.isSameStream(stream)) {
                mediaView.playVideo(stream);
            }

            // The current stream is set on every bind, so after showMultiVideo the stored one is
            // the right view's stream, which is bound last.
            AppModel.INSTANCE.getAudioState().setCurrentStream(stream);
        }
    }

    @Override
    public void onChannelJoinComplete(TypeInfo.JoinChannelResult reuslt, long sid) {
        Logger2.info(this, "join channel complete, reuslt: %s, sid: %d", reuslt, sid);
        // Join results are only logged; a failed join changes no view.
        if (reuslt != TypeInfo.JoinChannelResult.JoinChannelResultSuccess) {
            if (reuslt == TypeInfo.JoinChannelResult.JoinChannelResultProxyANeedKickOtherClient) {
                Logger2.info(this, "--  join need kick other client  --");
            } else {
                Logger2.info(this, "--  join error --");
            }
        }
    }

    @Override
    public void onChannelSubSessionChanged(TypeInfo.SubChannelChangedResult subChangedResult, long subSessionInt) {
        Logger2.info(this, "-- onChannelSubSessionChanged  --");
        // Only a successful switch refreshes the mic cards and rebinds the streams.
        if (subChangedResult == TypeInfo.SubChannelChangedResult.SubChannelChangedResultSuccess) {
            resumeVideo();
            mediaLeft.refreshDefMicCard();
            mediaRight.refreshDefMicCard();
            refreshVideoStreams();
        }
    }

    @Override
    public void onMicCard(Map<Long, List<String>> map) {
        mediaLeft.updateMicCard(map);
        mediaRight.updateMicCard(map);
    }

    /**
     * Fills the parent in both directions and overrides the height set by setVideoFrame, until
     * setVideoFrame runs again through setRootView or applyDefaultVideoFrame.
     */
    public void setFullScreenLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(params);
    }

    /**
     * Replaces the view that the visibility and layout methods act on, and sizes it to the 3:4
     * frame at once.
     */
    public void setRootView(View v) {
        this.rootView = v;
        setVideoFrame(3, 4);
    }

    public void applyDefaultVideoFrame() {
        setVideoFrame(3, 4);
    }

    @Override
    public void onMicStateChanged(boolean isOpen, int result) {

    }

    public boolean isViewerOnly() {
        return AppModel.INSTANCE.getUserSession().isParticipating() == false;
    }

    /**
     * Height is wScale / hScale times the screen width: (3, 4) on a 720 px screen gives 540.
     * Screens 200 px wide or narrower use a fixed dimension resource instead.
     */
    private void setVideoFrame(float wScale, float hScale) {
        int width = DisplayUtils.getScreenWidth(getActivity());
        int height = (int) (wScale / hScale * width);
        if (width <= 200) {
            height = getResources().getDimensionPixelOffset(R.dimen.fragment_channel_video_height);
        }
        Logger2.verbose(this, "setVideoFrame: %d %d", width, height);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                height);
        rootView.setLayoutParams(params);
    }

    private void adjustMediaVolume() {
        AudioManager amm = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int curVolume = amm.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = amm.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // With a maximum of 15 the threshold is 4 * 15 / 10 = 6. At or below it, the volume is
        // raised one step with the UI shown, and then set back to curVolume with no flags.
        if (curVolume <= 4 * maxVolume / 10) {
            amm.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            amm.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
        }
    }

    @Override
    public void onSessionChorusListChanged() {
        // A change in the chorus list can change who counts as queued, so the streams are rebound.
        refreshVideoStreams();
    }

    public void handleUserPortrait(TypeInfo.UserPortrait p) {

    }

    @Override
    public void onAudioStart(long senderId) {
        resetActionView();
    }

    @Override
    public void onAudioStop(long senderId) {

    }

    @Override
    public void onAudioMicSoundVolume(Map<Long, Long> speechPower) {

    }

    /**
     * Implemented by a parent fragment to hand its action items to this fragment's action view in
     * bindViews.
     */
    interface ActionsProvider {
        List<ActionView.ActionItem> getActions();
    }
}
