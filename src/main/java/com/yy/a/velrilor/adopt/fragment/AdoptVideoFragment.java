/*
 * Shows two anchors' video streams side by side in an adoption room, each on one half of a
 * container sized to three quarters of the screen width. Each half has a placeholder with a logo
 * and name that covers it until that side's stream starts. Room-info callbacks set leftAnchor and
 * rightAnchor. When those change, refreshVideos reads the current streams, binds the one whose uid
 * matches each anchor to the main or sub view, and opens it through the channel media manager if
 * needed. onVideoStart then hides the placeholder whose recorded stream id matches. Whether video
 * plays depends on the audio mode: AUTO plays, MANUAL does not, and any other mode switches to
 * AUTO on Wi-Fi or asks with a dialog otherwise.
 */
package com.yy.a.velrilor.adopt.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrilor.adopt.callback.AdoptRoomCallbacks;
import com.velrilor.adopt.httpApi.HttpCallback;
import com.velrilor.adopt.httpApi.response.AdoptAnchorsLogoResponse;
import com.velrilor.adopt.pojo.AdoptRoomInfoRes;
import com.yy.appmodel.AppManager;
import com.yy.appmodel.AppModel;
import com.yy.appmodel.AudioState;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.VideoCallback;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.NetworkUtils2;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.channel.media.MediaView;
import com.yy.a.velrilor.widget.dialog.ConfirmDialog;
import com.yy.a.velrilor.widget.dialog.TimePickerListeners.OnTimeChangeListener;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.sdk.ChannelModel;
import com.yy.sdk.TypeInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AdoptVideoFragment extends BaseFragment implements
        AdoptRoomCallbacks.AdoptCombatListener,
        AdoptRoomCallbacks.AdoptScoreListener,
        AdoptRoomCallbacks.AdoptSeatListener,
        ChannelCallback.JoinComplete, 
        VideoCallback.VideoStream,
        ChannelCallback.MicCard,
        ChannelCallback.SubSessionChanged {

    public static final String TAG = "AdoptVideoFragment";
    /**
     * Argument keys used by newInstance and read back in onCreateView.
     */
    private static final String KEY_TOP_SID = "topSid";
    private static final String KEY_CURRENT_SUB_SID = "currentSubSid";
    /**
     * Cached across view recreation. onCreateView reuses it instead of inflating again.
     */
    private View rootView;
    private Activity activity;
    private FrameLayout videoContainer;
    private MediaView mainMediaView;
    private MediaView subMediaView;

    private View mainPlaceholder;
    private ImageView mainLogoView;
    private TextView mainNameText;

    private View subPlaceholder;
    private ImageView subLogoView;
    private TextView subNameText;

    private RelativeLayout.LayoutParams containerLayoutParams;

    /**
     * Built lazily on first need and reused for every later prompt.
     */
    private ConfirmDialog confirmDialog;

    private long topSid;
    private long currentSubSid;
    /**
     * Anchor uids from the latest room info. A value of 0 shows the default name for that side.
     */
    private long leftAnchor;
    private long rightAnchor;
    /**
     * Stream ids currently bound to the main and sub views, or -1 for none. onVideoStart compares
     * incoming streams against these to decide which placeholder to hide.
     */
    private long leftStreamId;
    private long rightStreamId;
    private boolean multiStreamShown = false;

    private HttpCallback<AdoptAnchorsLogoResponse[]> logoCallback = new HttpCallback<AdoptAnchorsLogoResponse[]>() {
        @Override
        public void onSuccess(AdoptAnchorsLogoResponse[] result) {
            applyLogos(result);
        }

        @Override
        public void onFail(int code, String msg) {

        }

        // Matches each returned logo to a side by anchor uid. If leftAnchor equals rightAnchor,
        // for example both 0, one response loads into both logo views.
        public void applyLogos(AdoptAnchorsLogoResponse[] logoResponses) {
            for (AdoptAnchorsLogoResponse response : logoResponses) {
                if (response.getAnchor() == leftAnchor) {
                    Logger2.debug(TAG, "AdoptAnchorLogo left url = %s", response.getLogo());
                    ImageLoader2.loadPortrait(getContext(), response.getLogo(), mainLogoView, R.drawable.ic_profile_default);
                }

                if (response.getAnchor() == rightAnchor) {
                    Logger2.debug(TAG, "AdoptAnchorLogo right url = %s", response.getLogo());
                    ImageLoader2.loadPortrait(getContext(), response.getLogo(), subLogoView, R.drawable.ic_profile_default);
                }
            }
        }
    };

    /**
     * The ids travel as fragment arguments, so the framework restores them when it recreates the
     * fragment.
     */
    public static Fragment newInstance(long topSid, long currentSubSid) {
        AdoptVideoFragment fragment = new AdoptVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_TOP_SID, topSid);
        bundle.putLong(KEY_CURRENT_SUB_SID, currentSubSid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        topSid = getArguments().getLong(KEY_TOP_SID);
        currentSubSid = getArguments().getLong(KEY_CURRENT_SUB_SID);

        // A view can have only one parent. The cached root is detached from its old container so
        // the framework can attach it again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            activity = getSherlockActivity();
            rootView = inflater.inflate(R.layout.fragment_adopt_video, container, false);
            initViews(rootView);
            // Room info is requested only on first inflation. The answer arrives through
            // onRoomInfoRes, which sets the anchors.
            AppModel.INSTANCE.adoptModel().getRoomInfo();
        }
        return rootView;
    }

    private void initViews(View rootView) {
        videoContainer = (FrameLayout) rootView.findViewById(R.id.fl_video_container);
        int screenWidth = DisplayUtils.getScreenWidth(getActivity());
        mainMediaView = new MediaView(getActivity());
        mainMediaView.setId(R.id.main_video);
        // Each media view gets half the screen width, for example 540 px each on a 1080 px screen.
        // The placeholder below shares this same params object.
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.MATCH_PARENT);
        llp.gravity = Gravity.LEFT;
        videoContainer.addView(mainMediaView, llp);

        mainPlaceholder = LayoutInflater.from(getActivity()).inflate(R.layout.widget_openvideo_placeholder, videoContainer, false);
        mainLogoView = (ImageView) mainPlaceholder.findViewById(R.id.user_logo);
        mainNameText = (TextView) mainPlaceholder.findViewById(R.id.tv_user_name);
        // Added after the media view, so the FrameLayout draws the placeholder on top of it.
        videoContainer.addView(mainPlaceholder, llp);

        subMediaView = new MediaView(getActivity());
        subMediaView.setId(R.id.sub_video);
        FrameLayout.LayoutParams llpRight = new FrameLayout.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.MATCH_PARENT);
        llpRight.gravity = Gravity.RIGHT;
        videoContainer.addView(subMediaView, llpRight);

        subPlaceholder = LayoutInflater.from(getActivity()).inflate(R.layout.widget_openvideo_placeholder, videoContainer, false);
        subLogoView = (ImageView) subPlaceholder.findViewById(R.id.user_logo);
        subNameText = (TextView) subPlaceholder.findViewById(R.id.tv_user_name);
        videoContainer.addView(subPlaceholder, llpRight);

        // The height is derived from the width, with integer division done first. For example,
        // 1080 / 4 * 3 = 810, and 1082 also gives 810 because the remainder is dropped.
        int screenHeight = getResources().getDisplayMetrics().widthPixels / 4 * 3;
        containerLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                screenHeight
        );
        videoContainer.setLayoutParams(containerLayoutParams);

        mainMediaView.setKeepScreenOn(true);
        subMediaView.setKeepScreenOn(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Media resumes only when the audio mode allows it. This check may open the confirmation
        // dialog when off Wi-Fi.
        if (shouldStartVideo()) {
            AppModel.INSTANCE.mediaModel().resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppModel.INSTANCE.mediaModel().pause();
    }

    @Override
    public void onDestroyView() {
        // Both views stop playback before the manager stops every channel video, and both happen
        // before the base class tears the view down.
        stopVideos();
        AppManager.INSTANCE.getChannelMediaManager().stopAllVideos();
        super.onDestroyView();
    }

    @Override
    public void onVideoStart(TypeInfo.VideoStream stream) {
        Logger2.info(TAG, "onVideoStart");
        // Both views get every start event. Only the placeholder whose side holds this stream id
        // is hidden.
        mainMediaView.onStreamStarted(stream);
        subMediaView.onStreamStarted(stream);
        if (stream.streamId == leftStreamId) {
            mainPlaceholder.setVisibility(View.GONE);
        }
        if (stream.streamId == rightStreamId) {
            subPlaceholder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoStreamChanged() {
        refreshVideos();
    }

    @Override
    public void onVideoStopped(List<TypeInfo.VideoStream> streams) {

    }

    @Override
    public void onVideoInfo(TypeInfo.VideoStream stream) {

    }

    @Override
    public void onOnVideoUplinkLossRate(long laid, long plr) {

    }

    @Override
    public void onOnVideoDownlinkPLR(long sid, long uid, long plr) {

    }

    @Override
    public void onChannelJoinComplete(TypeInfo.JoinChannelResult result, long sid) {

    }

    @Override
    public void onChannelSubSessionChanged(TypeInfo.SubChannelChangedResult result, long sid) {
        // Only a successful sub-channel switch clears the recorded ids, so starts from the new
        // sub-channel cannot match stale ids.
        switch (result) {
            case SubChannelChangedResultSuccess:
                resetVideoState();
                break;

            default:
                break;
        }
    }

    @Override
    public void onMicCard(Map<Long, List<String>> map) {
        // The same mic-card map goes to both views.
        mainMediaView.updateMicCard(map);
        subMediaView.updateMicCard(map);
    }

    private void stopVideos() {
        mainMediaView.stopLivePlay();
        subMediaView.stopLivePlay();
    }

    /**
     * Both placeholders are shown first and stay until onVideoStart hides the matching one. One
     * stream goes to showSingleVideo, more than one to showMultiVideo, and otherwise the ids are
     * reset. Nothing happens when video is not allowed to start.
     */
    private void refreshVideos() {
        if (shouldStartVideo()) {
            setPlaceholderVisibility(true, true);

            List<TypeInfo.VideoStream> videoStreams = getVideoStreams();
            if (CollectionUtils.size(videoStreams) == 1) {
                showSingleVideo(videoStreams.get(0));
            } else if (CollectionUtils.size(videoStreams) > 1) {
                showMultiVideo(videoStreams);
            } else {
                resetVideoState();
            }
        }
    }

    private void resetVideoState() {
        multiStreamShown = false;
        leftStreamId = -1;
        rightStreamId = -1;
    }

    /**
     * The stream's uid picks the side. A stream from neither anchor clears both views and stops
     * all channel videos.
     */
    private void showSingleVideo(TypeInfo.VideoStream stream) {
        Logger2.info(this, "onSingleVideo: %s", stream);
        if (stream.uid == leftAnchor) {
            leftStreamId = stream.streamId;
            rightStreamId = -1;

            bindStream(mainMediaView, stream);
            bindStream(subMediaView, null);
        } else if (stream.uid == rightAnchor) {
            leftStreamId = -1;
            rightStreamId = stream.streamId;

            bindStream(mainMediaView, null);
            bindStream(subMediaView, stream);
        } else {
            leftStreamId = -1;
            rightStreamId = -1;

            bindStream(mainMediaView, null);
            bindStream(subMediaView, null);
            AppManager.INSTANCE.getChannelMediaManager().stopAllVideos();
        }
        multiStreamShown = false;
    }

    /**
     * If several streams share an anchor uid, the last one wins for that side. For example, with
     * streams (uid A, id 5) and (uid B, id 7), left A and right B give leftStreamId 5 and
     * rightStreamId 7.
     */
    private void showMultiVideo(List<TypeInfo.VideoStream> workstations) {
        TypeInfo.VideoStream main = null;
        TypeInfo.VideoStream sub = null;
        for (TypeInfo.VideoStream stream : workstations) {
            if (stream.uid == leftAnchor) {
                main = stream;
            }

            if (stream.uid == rightAnchor) {
                sub = stream;
            }
        }

        leftStreamId = main == null ? -1 : main.streamId;
        rightStreamId = sub == null ? -1 : sub.streamId;

        if (main == null && sub == null) {
            AppManager.INSTANCE.getChannelMediaManager().stopAllVideos();
        } else {
            // When the stream is not yet opened in the channel, the view's current playback is
            // stopped before bindStream plays and opens it.
            if (main != null && !isStreamOpened(main)) {
                mainMediaView.stopLivePlay();
                Logger2.debug(this, "PkChannelActivity closeMain---->");
            }

            if (sub != null && !isStreamOpened(sub)) {
                subMediaView.stopLivePlay();
                Logger2.debug(this, "PkChannelActivity closeMin---->");
            }

            bindStream(mainMediaView, main);
            bindStream(subMediaView, sub);
            multiStreamShown = true;
        }
    }

    private void setPlaceholderVisibility(boolean showMain, boolean showSub) {
        mainPlaceholder.setVisibility(showMain ? View.VISIBLE : View.GONE);
        subPlaceholder.setVisibility(showSub ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true for AUTO, and for an unset mode on Wi-Fi, where the mode is also set to AUTO.
     * It returns false for MANUAL and off Wi-Fi, where the dialog is shown. Accepting that dialog
     * sets AUTO and calls refreshVideos again.
     */
    private boolean shouldStartVideo() {
        boolean start = true;
        Logger2.debug(TAG, " confirmStartVideo ");
        AudioState.AudioMode audioMode = AppModel.INSTANCE.videoModel().getAudioMode();
        Logger2.debug(TAG, " checkNeedStartVideo %s", audioMode);
        if (audioMode == AudioState.AudioMode.AUTO) {
            start = true;
        } else if (audioMode == AudioState.AudioMode.MANUAL) {
            start = false;
        } else {
            if (isWifiConnected()) {
                AppModel.INSTANCE.videoModel().setAudioMode(AudioState.AudioMode.AUTO);
            } else {
                showStartVideoDialog();
                start = false;
            }
        }
        return start;
    }

    private boolean isWifiConnected() {
        return NetworkUtils2.getNetworkGeneration(getActivity().getApplicationContext()) == 1;
    }

    private void showStartVideoDialog() {
        // The listeners are attached once at build time and shared by every later show of the
        // dialog.
        if (confirmDialog == null) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setMessage(R.string.to_open_video_while_disconnect_wifi);
            builder.setPositiveText(R.string.network_open_video);
            builder.setNegativeText(R.string.cancel);
            builder.setCanceledOnTouchOutside(false);
            builder.setDialogListener(new OnTimeChangeListener() {
                @Override
                public void onHourSelected(int id) {
                    AppModel.INSTANCE.dialogManager().dismiss();
                    AppModel.INSTANCE.videoModel().setAudioMode(AudioState.AudioMode.AUTO);
                    refreshVideos();
                }

                @Override
                public void onMinuteSelected(int id) {
                    AppModel.INSTANCE.dialogManager().dismiss();
                    AppModel.INSTANCE.videoModel().setAudioMode(AudioState.AudioMode.MANUAL);
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    AppModel.INSTANCE.dialogManager().dismiss();
                    AppModel.INSTANCE.videoModel().setAudioMode(AudioState.AudioMode.MANUAL);
                }
            });
            confirmDialog = builder.build(ConfirmDialog.class);
        }
        AppModel.INSTANCE.dialogManager().show(confirmDialog);
    }

    private List<TypeInfo.VideoStream> getVideoStreams() {
        return AppModel.INSTANCE.videoModel().getVideoStreams();
    }

    /**
     * A null stream stops the view. Otherwise the view plays the stream unless it already shows
     * it, and the stream is opened through the manager. If the stream is already open,
     * onVideoStart is called directly so its placeholder hides at once.
     */
    private void bindStream(MediaView view, TypeInfo.VideoStream stream) {
        if (stream == null) {
            view.stopLivePlay();
        } else {
            if (!view.isSameStream(stream)) {
                view.playVideo(stream);
            }

            if (!isStreamOpened(stream)) {
                AppManager.INSTANCE.getChannelMediaManager().startVideo(stream);
                Logger2.debug(TAG, "adopt channel openVideo---->");
            } else {
                onVideoStart(stream);
            }
        }
    }

    private boolean isStreamOpened(TypeInfo.VideoStream stream) {
        return ChannelModel.isVideoStreamOpened(stream);
    }

    @Override
    public void onRoomInfoRes(AdoptRoomInfoRes roomInfoRes) {
        // The comparison uses the old values before they are overwritten. A first response with
        // both anchors 0 matches the initial fields, so no refresh happens.
        boolean anchorChanged = !(leftAnchor == roomInfoRes.getM_LAnchor() && rightAnchor == roomInfoRes.getM_RAnchor());
        leftAnchor = roomInfoRes.getM_LAnchor();
        rightAnchor = roomInfoRes.getM_RAnchor();

        if (leftAnchor == 0) {
            mainNameText.setText(ResourceUtil.getString3(R.string.default_user_name));
        }

        if (rightAnchor == 0) {
            subNameText.setText(ResourceUtil.getString3(R.string.default_user_name));
        }

        if (anchorChanged){
            refreshVideos();
        }

        // Logos are requested on every room-info response, including unchanged anchors and anchors
        // that are 0.
        AppModel.INSTANCE.adoptModel().queryAnchorsLogo(Arrays.asList(leftAnchor, rightAnchor), logoCallback);
    }

    @Override
    public void onCombatBegin(long combatId, long subChannelSession, String leftTeamName, String rightTeamName, long leftTeamScore) {
        // A combat start re-fetches room info, which may change the anchors and trigger a refresh.
        AppModel.INSTANCE.adoptModel().getRoomInfo();
    }

    @Override
    public void onCombatMiddle(long presentId, String winTeamName, String title, long upLeftScore, long upRightScore, Map<Long, Long> sendGiftBoard) {

    }

    @Override
    public void onCombatResult(long subChannelSession, long multiplay) {

    }

    @Override
    public void onCombatFinal(long presentId) {

    }

    @Override
    public void onAnchorLeaveRoom(long anchorUid) {
        // The left side is checked first, so if both anchors share the uid only the main side is
        // reset. The placeholder covers the view, but its playback is not stopped here.
        if (leftAnchor == anchorUid){
            mainNameText.setText(ResourceUtil.getString3(R.string.default_user_name));
            mainPlaceholder.setVisibility(View.VISIBLE);
        }else if (rightAnchor == anchorUid){
            subNameText.setText(ResourceUtil.getString3(R.string.default_user_name));
            subPlaceholder.setVisibility(View.VISIBLE);
        }
    }
}
