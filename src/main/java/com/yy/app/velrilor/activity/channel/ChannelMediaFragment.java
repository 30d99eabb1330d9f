/*
 * Plays a channel's video streams in a large primary view and a small secondary view, with an
 * action overlay whose actions can come from the host activity. Channel and video notifications
 * all lead into refreshVideoStreams. It asks confirmStartVideo whether playback may start, picks
 * up to two streams and binds them through bindStream, which also asks the media manager to start
 * each bound stream. Pausing the fragment pauses channel media, stops all videos and releases both
 * views, and resuming rebinds them. The overlay follows the action bar through the
 * actionBarShowing flag, which showActionsIfShown reads later.
 */
package com.yy.app.velrilor.activity.channel;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.duowan.mobile.media.utils.NetworkUtils;
import com.yy.appmodel.AppManager;
import com.yy.appmodel.ChannelMediaManager;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.VideoCallback;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.sdk.util.HardwareUtil;
import com.yy.appmodel.util.LogUtil;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.a.velrilor.R;
import com.yy.app.velrilor.activity.BaseFragment;
import com.yy.a.velrilor.widget.ActionView;
import com.yy.a.velrilor.widget.MediaView;
import com.yy.androidlib.widget.dialog.ConfirmDialog;
import com.yy.sdk.TypeInfo;

import java.util.List;
import java.util.Map;

public class ChannelMediaFragment extends BaseFragment implements ChannelCallback.MicCard,
        ChannelCallback.SubSessionChanged, ChannelCallback.MicQueue,
        ChannelCallback.MicState, VideoCallback.VideoStream, ChannelCallback.JoinComplete, ChannelCallback.SessionChorusList
{
    private View rootView;
    private MediaView primaryView;
    private MediaView secondaryView;
    private ActionView actionView;

    private ConfirmDialog confirmDialog;
    private boolean actionBarShowing;

    /**
     * Optional interface for the host activity; when the activity implements it, initViews gives
     * its action list to the action view once, at creation.
     */
    interface ActionsProvider {
        List<ActionView.ActionItem> getActions();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.channel_media_new, container, false);
        // Views are looked up before setupVideoLayout, which sizes the root and sets
        // keep-screen-on on both media views.
        initViews(rootView);

        setupVideoLayout();

        // ActionBarToggleClickListener receives this fragment and gets taps on the root view.
        rootView.setOnClickListener(new ActionBarToggleClickListener(this));

        // Only a short toast is shown; creation continues on hardware without a microphone.
        if (!HardwareUtil.isMicrophoneSupported()) {
            Toast.makeText(getActivity(), getString(R.string
                    .ary_microphone_is_not_supported_by_your_hardware), Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    @Override public void onMicQueueChanged() {

    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    public void show2() {
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Records the hidden state so a later showActionsIfShown leaves the overlay hidden.
     */
    public void onActionBarHidden() {
        actionBarShowing = false;
        actionView.hide();
    }

    /**
     * The flag is set even when the support action bar is not showing, so showActionsIfShown may
     * still show the overlay later.
     */
    public void onActionBarShown() {
        actionBarShowing = true;
        if (getSherlockActivity().getSupportActionBar().isShowing()) {
            actionView.show();
        }
    }

    /**
     * Hides the overlay without touching actionBarShowing, so showActionsIfShown can restore it.
     */
    public void hideActions() {
        actionView.hide();
    }

    public void showActionsIfShown() {
        if (actionBarShowing) {
            actionView.show();
        }
    }

    public void refreshActions() {
        actionView.refresh();
    }

    private void initViews(View rootView) {
        primaryView = (MediaView) rootView.findViewById(R.id.big_media_view);
        secondaryView = (MediaView) rootView.findViewById(R.id.small_media_view);
        actionView = (ActionView) rootView.findViewById(R.id.video_actions);

        if (getActivity() instanceof ActionsProvider) {
            actionView.setActions(((ActionsProvider) getActivity()).getActions());
        }
    }

    /**
     * refreshVideoStreams runs first and may itself show the start confirmation; channel media
     * resumes only when confirmStartVideo allows it, while the primary view's uid is set to the
     * main uid either way.
     */
    @Override public void onResume() {
        super.onResume();
        refreshVideoStreams();
        if (confirmStartVideo()) {
            AppManager.INSTANCE.getChannelManager().resumeMedia();
        }

        primaryView.setUid(AppManager.INSTANCE.getChannelManager().getMainUid());

    }

    /**
     * Media is paused and every video stopped before the views are released, so nothing keeps
     * playing into them; onResume binds them again.
     */
    @Override public void onPause() {
        super.onPause();

        LogUtil.debug(this, "-- OnPause --");

        AppManager.INSTANCE.getChannelManager().pauseMedia();
        AppManager.INSTANCE.getChannelMediaManager().stopAllVideos();
        releaseViews();
    }

    /**
     * Example: a 1080-pixel-wide display gives height 810, and setVideoFrame(810, 1080) sizes the
     * root to 810/1080 of the screen width, three quarters of it, the same as the 3:4 frame of
     * setDefaultFrame.
     */
    private void setupVideoLayout() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = width * 3 / 4;
        setVideoFrame(height, width);

        primaryView.setKeepScreenOn(true);
        secondaryView.setKeepScreenOn(true);
    }

    /**
     * Decides from the media manager's start mode: AUTO plays and MANUAL does not. Any other mode
     * plays only when isWifiNetwork holds, and that case also sets the mode to AUTO so later calls
     * skip this check; otherwise the confirmation dialog is shown and false is returned, leaving
     * the dialog's listeners to act.
     */
    private boolean confirmStartVideo() {
        boolean start = true;

        LogUtil.debug(this, " confirmStartVideo ");
        ChannelMediaManager.VideoStartMode mode = AppManager.INSTANCE.getChannelMediaManager()
                .getVideoStartMode();
        if (mode == ChannelMediaManager.VideoStartMode.AUTO) {
            start = true;
        } else if (mode == ChannelMediaManager.VideoStartMode.MANUAL) {
            start = false;
        } else {
            if (isWifiNetwork()) {
                AppManager.INSTANCE.getChannelMediaManager()
                        .setVideoStartMode(ChannelMediaManager.VideoStartMode.AUTO);
                start = true;
            } else {
                showConfirmDialog();
                start = false;
            }
        }
        return start;
    }

    /**
     * The dialog is built once and reused, so repeated refreshes show the same instance; it cannot
     * be closed by touching outside, and confirm and cancel go to MediaConfirmListener and
     * MediaCancelListener with this fragment.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setMessage(R.string.ary_use_3g_do_you_want_to_play_videos);
            builder.setPositiveText(R.string.ary_confirm);
            builder.setNegativeText(R.string.ary_cancel);
            builder.setCanceledOnTouchOutside(false);
            builder.setDialogListener(new MediaConfirmListener(this));
            builder.setOnCancelListener(new MediaCancelListener(this));
            confirmDialog = builder.build(ConfirmDialog.class);
        }
        AppManager.INSTANCE.getAudioManager().showDialog(confirmDialog);
    }

    private boolean isWifiNetwork() {
        return NetworkUtils.getMyNetworkType(
                getActivity().getApplicationContext())
                == 1;
    }

    private void resumeVideo() {
        LogUtil.debug(this, "-- resumeVideo --");
    }

    public void releaseViews() {
        primaryView.release();
        secondaryView.release();
    }

    /**
     * While the channel manager reports speaking, channel pause is toggled before streams are
     * refreshed; videos are also started in bulk, but only in AUTO mode.
     */
    public void refreshVideoState() {
        if (AppManager.INSTANCE.getChannelManager().isSpeaking()) {
            AppManager.INSTANCE.getChannelMediaManager().toggleChannelPause();
        }
        refreshVideoStreams();

        refreshActions();

        if (AppManager.INSTANCE.getChannelMediaManager().getVideoStartMode() == ChannelMediaManager.VideoStartMode.AUTO) {
            AppManager.INSTANCE.getChannelMediaManager().startAllVideos();
        }
    }

    /**
     * Toggles the channel pause only while not speaking, the opposite condition to
     * refreshVideoState.
     */
    public void resumeVideoIfAllowed() {
        if (isNotSpeaking()) {
            AppManager.INSTANCE.getChannelMediaManager().toggleChannelPause();
        }
    }

    @Override
    public void onVideoStart(TypeInfo.VideoStream stream) {
        primaryView.onStreamStopped(stream);
        secondaryView.onStreamStopped(stream);
        actionView.refresh();
    }

    @Override public void onVideoStreamChanged() {
        refreshVideoStreams();
        refreshActions();
    }

    /**
     * Example with streams for uids 5, 7 and 9 and main uid 7: the loop picks uid 7 as first, and
     * list.get(0), uid 5, becomes second. With main uid 0, 5, or one absent from the list, first
     * is list.get(0) and second is list.get(1). A list of size zero clears both views, and nothing
     * changes when confirmStartVideo returns false.
     */
    public void refreshVideoStreams() {
        if (confirmStartVideo()) {
            List<TypeInfo.VideoStream> list = AppManager.INSTANCE.getChannelMediaManager().getVideoStreamList();
            if (CollectionUtils.size(list) == 1) {
                showSingleVideo(list.get(0));
            } else if (CollectionUtils.size(list) > 1) {
                long uid = AppManager.INSTANCE.getChannelManager().getMainUid();

                TypeInfo.VideoStream first = null;
                if (uid > 0) {
                    for (TypeInfo.VideoStream stream : list) {
                        if (stream.uid == uid) {
                            first = stream;
                            break;
                        }
                    }
                }

                if (first == null) {
                    first = list.get(0);
                }

                // Reference comparison: second is list.get(1) when first is the head entry, and
                // the head entry otherwise.
                TypeInfo.VideoStream second =
                        first == list.get(0) ? list.get(1) : list.get(0);

                showMultiVideo(first, second);
            } else {
                showNoVideo();
            }
        }
    }

    private void showNoVideo() {
        LogUtil.info(this, "onNoVideo");

        bindStream(primaryView, null);
        bindStream(secondaryView, null);
        secondaryView.setVisibility(View.GONE);
    }

    /**
     * One stream goes to the primary view; the secondary view is released and hidden, as in
     * showNoVideo.
     */
    private void showSingleVideo(TypeInfo.VideoStream stream) {
        LogUtil.info(this, "onSingleVideo: %s", stream);

        bindStream(primaryView, stream);
        bindStream(secondaryView, null);
        secondaryView.setVisibility(View.GONE);
    }

    /**
     * Only this case makes the secondary view visible again.
     */
    private void showMultiVideo(TypeInfo.VideoStream first, TypeInfo.VideoStream second) {
        LogUtil.info(this, "onMultiVideo: %s, %s", first, second);

        bindStream(primaryView, first);
        bindStream(secondaryView, second);
        secondaryView.setVisibility(View.VISIBLE);
    }

    @Override public void onVideoStopped(List<TypeInfo.VideoStream> streams) {
        actionView.refresh();
        primaryView.onStreamsChanged(streams);
        secondaryView.onStreamsChanged(streams);
    }

    @Override public void onVideoInfo(TypeInfo.VideoStream video) {
        updateVideoInfo(primaryView, video);
        updateVideoInfo(secondaryView, video);
    }

    /**
     * Each view takes the new size only when it is bound to that same stream.
     */
    private void updateVideoInfo(MediaView view, TypeInfo.VideoStream video) {
        if (view.isSameStream(video)) {
            view.updateVideoSize(video);
        }
    }

    /**
     * Binding is skipped when the view already holds the same stream, but startVideo is still
     * requested on every call with a stream; a null stream releases the view instead.
     */
    private void bindStream(MediaView videoView, TypeInfo.VideoStream stream) {
        if (stream != null) {
            if (!videoView.isSameStream(stream)) {
                videoView.bindStream(stream);
            }

            AppManager.INSTANCE.getChannelMediaManager().startVideo(stream);
        } else {
            videoView.release();
        }
    }

    /**
     * Only logs the outcome, telling the need-to-kick-other-client failure apart from every other
     * failure; no state changes here.
     */
    @Override public void onChannelJoinComplete(TypeInfo.JoinChannelResult result, long sid) {
        LogUtil.info(this, "join channel complete, reuslt: %s, sid: %d", result, sid);
        if (result != TypeInfo.JoinChannelResult.JoinChannelResultSuccess) {
            if (result == TypeInfo.JoinChannelResult.JoinChannelResultProxyANeedKickOtherClient) {
                LogUtil.info(this, "--  join need kick other client  --");
            } else {
                LogUtil.info(this, "--  join error --");
            }
        }
    }

    @Override public void onMicStateChanged(boolean fail, int code) {

    }

    /**
     * Both views show their mic card placeholder before the refresh rebinds streams for the new
     * sub-channel.
     */
    @Override public void onChannelSubSessionChanged(TypeInfo.SubChannelChangedResult result,
                                                     long subSid)
    {
        LogUtil.info(this, "-- onChannelSubSessionChanged  --");
        resumeVideo();
        primaryView.showMicCardPlaceholder();
        secondaryView.showMicCardPlaceholder();
        refreshVideoStreams();
    }

    @Override public void onMicCard(Map<Long, List<String>> micCardKey) {
        primaryView.updateMicCard(micCardKey);
        secondaryView.updateMicCard(micCardKey);
    }

    /**
     * Fills the parent in both directions, replacing the sized frame from setVideoFrame until
     * setDefaultFrame applies it again.
     */
    public void setFullScreenLayout() {
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(lp);
    }

    /**
     * Swaps the root view and applies the 3:4 frame to the new one; hide, show2 and the layout
     * methods act on this view afterwards.
     */
    public void setRootView(View view) {
        rootView = view;
        setVideoFrame(3, 4);
    }

    public void setDefaultFrame() {
        setVideoFrame(3, 4);
    }

    public boolean isNotSpeaking() {
        return !AppManager.INSTANCE.getChannelManager().isSpeaking();
    }

    /**
     * Height is ratioWidth / ratioHeight times the screen width, computed in float: for (3, 4) on
     * a 720-pixel screen that is 540. Screens 200 pixels wide or less use the ary_video_height
     * dimension instead, and the root always keeps the parent's full width.
     */
    private void setVideoFrame(float ratioWidth, float ratioHeight) {
        int width = ScreenUtils.getScreenWidth(getActivity());
        int height;

        if (width > 200) {
            height = (int) (ratioWidth / ratioHeight * width);
        } else {
            height = getResources().getDimensionPixelOffset(R.dimen.ary_video_height);
        }

        LogUtil.verbose(this, "setVideoFrame: %d %d", width, height);
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        rootView.setLayoutParams(lp);
    }

    private void adjustMediaVolume() {
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume <= maxVolume * 4 / 10) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }
    }

    /**
     * A chorus list change reruns the same stream selection as a stream change, but does not
     * refresh the actions.
     */
    @Override public void onSessionChorusListChanged() {
        refreshVideoStreams();
    }

    public void onUserPortrait(TypeInfo.UserPortrait userPortrait) {

    }

}
