/*
 * Hosts the broadcaster's camera preview and the live video player for a single-live screen, and
 * reports preview lifecycle events to the host activity as PrepareCode values through
 * ViewPreviewListener. Preview callbacks add and remove the YVideoPreview in previewContainer.
 * Stream callbacks, onResume and setPreviewVisible work together: refreshVideoStreams binds a
 * stream into mediaView only while previewVisible is true. Loss-rate callbacks toggle a
 * low-bandwidth hint using the liveStatus state. A single Handler runs the pause-timeout and
 * resume-check tasks, which are cancelled in onPause.
 */
package com.yy.a.velrilor.activity.singlelive;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duowan.mobile.mediaproxy.PlayNotify;
import com.duowan.mobile.mediaproxy.VideoPreview;
import com.duowan.mobile.mediaproxy.YVideoPreview;
import com.yy.a.appmodel.AppModel;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.appmodel.util.Logger2;
import com.yy.a.appmodel.notification.callback.VideoCallback;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseFragment;
import com.yy.a.velrilor.util.LiveSettings;
import com.yy.a.velrilor.channel.media.MediaView;
import com.yy.sdk.ChannelModel;
import com.yy.sdk.TypeInfo;
import com.yy.sdk.callback.ChannelCallback;

import java.util.List;

/**
 * UI Component for broadcasting view, it handles camera permission, video preview and new video stream
 */
public class VideoPreviewFragment extends BaseFragment implements PlayNotify.PlayListner, VideoCallback.VideoStream,
		ChannelCallback.VideoLiveStatus {

	public static final String TAG = "VideoPreviewFragment";
	/**
	 * Values stored in liveStatus; its initial -1 means no loss rate has been handled yet.
	 */
	public static final int LOW_BANDWIDTH_CODE = 0;
	public static final int GOOD_BANDWIDTH_CODE = 1;

	/**
	 * Gates refreshVideoStreams; set only through setPreviewVisible so the MediaView visibility
	 * stays in step.
	 */
	public boolean previewVisible;

	private FrameLayout previewContainer;
	private MediaView mediaView;
	private YVideoPreview yPreview;
	private TextView statusText;

	private PrepareCode lastPrepareCode;
	private ViewPreviewListener listener;
	private int liveStatus = -1;
	/**
	 * Mirrors liveStatus == LOW_BANDWIDTH_CODE; handleLossRate updates both together.
	 */
	boolean lowBandwidth = false;

	/**
	 * The no-arg Handler binds to the looper of the thread that constructs the fragment; the
	 * posted tasks run there.
	 */
	private Handler handler = new Handler();
	/**
	 * Posted 3 s after a play pause and removed on resume or onPause, so it runs only if playback
	 * stays paused that long.
	 */
	private Runnable pauseTimeout = new PauseTimeoutTask(this);
	/**
	 * Posted 1 s after each onResume and removed in onPause.
	 */
	private Runnable resumeCheck = new ResumeCheckTask(this);

	public interface ViewPreviewListener {
		void onVideoPrepare(PrepareCode prepareCode);
	}

	public enum PrepareCode {
		CODE_PREPARE_CREATE, CODE_PREPARE_STOP, CODE_PREPARE_START_SUCCESS, CODE_PREPARE_START_FAIL,CODE_PREPARE_OPEN_CAMERA_FAIL_PERMISSION_DENIED,CODE_PREPARE_OPEN_CAMERA_FAIL_NO_FONT_CAMERA
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement ViewPreviewListener; every preview callback below calls it
		// without a null check.
		if (activity instanceof ViewPreviewListener) {
			listener = (ViewPreviewListener) activity;
		} else {
			throw new RuntimeException(activity.toString() + " must implement ViewPreviewListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_video_preview, container, false);
		previewContainer = (FrameLayout) rootView.findViewById(R.id.preview_container);
		mediaView = (MediaView) rootView.findViewById(R.id.mediaView);
		statusText = (TextView) rootView.findViewById(R.id.desc_txt);

		// mediaView reports play events back to this fragment's OnPlay* methods.
		mediaView.setDefMicCardResId(R.drawable.head_big);
		mediaView.setKeepScreenOn(true);
		mediaView.setPlayerListener(this);
		return rootView;
	}

	@Override
	public void onPreviewCreated(VideoPreview preview) {
		// The preview is cast to YVideoPreview unconditionally, so another VideoPreview subtype
		// would throw ClassCastException here.
		YVideoPreview yPreview = (YVideoPreview) preview;
		yPreview.setScaleMode(com.yy.videoplayer.decoder.VideoConstant.ScaleMode.ClipToBounds);
		yPreview.setVisibility(View.VISIBLE);
		yPreview.setKeepScreenOn(true);
		this.yPreview = yPreview;
		previewContainer.addView(yPreview);
		// A new PreviewDelayTask is posted for each created preview and is not removed in onPause.
		handler.postDelayed(new PreviewDelayTask(this), 500);
		listener.onVideoPrepare(PrepareCode.CODE_PREPARE_CREATE);
	}

	@Override
	public void onPreviewStartSuccess() {
		listener.onVideoPrepare(PrepareCode.CODE_PREPARE_START_SUCCESS);
	}

	@Override
	public void onPreviewStartFailed() {
		listener.onVideoPrepare(PrepareCode.CODE_PREPARE_START_FAIL);
	}

	@Override
	public void onPreviewStopped() {
		// Removes the view added in onPreviewCreated, using the reference stored there.
		previewContainer.removeView(yPreview);
		listener.onVideoPrepare(PrepareCode.CODE_PREPARE_STOP);
	}

	@Override
	public void onOpenCameraFailed(int failReason,String reasonText) {
		Logger2.debug(TAG, "onOpenCameraFailed failReason: %d,reasonText: %s",failReason,reasonText);
		// Reason 0 records the camera permission as denied; reason 1 marks the device as having no
		// front camera and switches the setting to the rear camera. Any other reason is logged but
		// not reported to the listener.
		if (failReason == 0){
			LiveSettings.cameraPermission = false;
			listener.onVideoPrepare(PrepareCode.CODE_PREPARE_OPEN_CAMERA_FAIL_PERMISSION_DENIED);
		}else if (failReason == 1){
			LiveSettings.noFrontCamera = true;
			LiveSettings.setFrontCamera(false);
			listener.onVideoPrepare(PrepareCode.CODE_PREPARE_OPEN_CAMERA_FAIL_NO_FONT_CAMERA);
		}
	}

	@Override
	public void onVideoRecordStarted() {

	}

	@Override
	public void onVideoRecordStopped() {

	}

	@Override
	public void onLiveLinkConnected(int i) {

	}

	@Override
	public void onLiveLinkDisconnected(int i) {

	}

	@Override
	public void onVideoStart(TypeInfo.VideoStream videoStream) {
        mediaView.onStreamStarted(videoStream);
	}

	@Override
	public void onVideoStreamChanged() {
		// Re-evaluates the stream list, so a change takes effect only while previewVisible is
		// true.
		refreshVideoStreams();
	}

	@Override
	public void onVideoStopped(List<TypeInfo.VideoStream> list) {
		// ignore
	}

	@Override
	public void onVideoInfo(TypeInfo.VideoStream videoStream) {

	}

	@Override
	public void onOnVideoUplinkLossRate(long lossRate, long extra) {
		// Uplink reports pass the loss rate directly; downlink reports pass only lossRateLow. Both
		// share one threshold and one state.
		handleLossRate(lossRate);
	}

	@Override
	public void onOnVideoDownlinkPLR(long uid, long lossRateHigh, long lossRateLow) {
		handleLossRate(lossRateLow);
	}

	@Override
	public void OnPlayStart() {
		Logger2.debug(TAG, "----OnPlayStart----");
	}

	@Override
	public void OnPlayEnd() {
		Logger2.debug(TAG, "----OnPlayEnd----");
	}

	@Override
	public void OnNoFrameCnt(int i) {
		Logger2.debug(TAG, "----OnNoFrameCnt----");
	}

	@Override
	public void OnPlayPause(long l) {
		Logger2.debug(TAG, "----OnPlayPause----");
		// postDelayed does not remove an earlier post; OnPlayResume's removeCallbacks clears every
		// pending copy.
		handler.postDelayed(pauseTimeout, 3000);
	}

	@Override
	public void OnPlayResume(long l) {
		Logger2.debug(TAG, "----OnPlayResume----");
		handler.removeCallbacks(pauseTimeout);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-binds the stream when returning to the foreground, because a stream change can arrive
		// while paused.
		refreshVideoStreams();
		handler.postDelayed(resumeCheck, 1000L);
	}

	@Override
	public void onPause() {
		super.onPause();
		LiveSettings.onPreviewPause();
		handler.removeCallbacks(pauseTimeout);
		handler.removeCallbacks(resumeCheck);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mediaView.stopLivePlay();
	}

	/**
	 * uids.get(i) is unboxed before the == with the long uid, so values are compared numerically
	 * rather than by reference. Returns false for an empty queue.
	 */
	private boolean isInMicQueue(long uid) {
		List<Long> uids = ChannelModel.micQueueUids();
		int count = uids.size();
		boolean fll = false;
		for (int i=0; i<count; i++) {
			if (uids.get(i) == uid) {
				fll = true;
				break;
			}
		}
		return fll;
	}

	private List<TypeInfo.VideoStream> getVideoStreams() {
		return AppModel.INSTANCE.videoModel().getVideoStreams();
	}

	/**
	 * Only exactly one stream is bound. With several streams or none, the call only logs and
	 * leaves whatever mediaView already shows.
	 */
	public void refreshVideoStreams() {
		if (previewVisible) {
			List<TypeInfo.VideoStream> videoStreams = getVideoStreams();
			if (CollectionUtils.size(videoStreams) == 1) {
				Logger2.info(TAG, "updateVideoStreams single video");
				showStream(videoStreams.get(0));
			} else if (CollectionUtils.size(videoStreams) > 1) {
				Logger2.info(TAG, "updateVideoStreams multi video");
			}else {
				Logger2.info(TAG, "updateVideoStreams no video");
			}
		}
	}

	private void showStream(TypeInfo.VideoStream stream) {
        bindStream(mediaView, stream);
	}

	/**
	 * A null stream stops playback. Otherwise playVideo runs only when the stream differs from the
	 * one already playing, so a repeated refresh does not restart it, while the current stream is
	 * set and startVideo is called every time.
	 */
	private void bindStream(MediaView mediaView, TypeInfo.VideoStream mediaStream) {
		if (mediaStream == null) {
			mediaView.stopLivePlay();
		} else {
			if (!mediaView.isSameStream(mediaStream)) {
				mediaView.playVideo(mediaStream);
			}
			AppModel.INSTANCE.videoModel().setCurrentStream(mediaStream);
			AppModel.INSTANCE.videoModel().startVideo();
		}
	}

	private void handleLossRate(long lossRate) {
		// getString fails on a fragment that is not attached, so late network callbacks are
		// dropped here.
		if (!isAdded())
			return;
		// Works as a two-state switch at 15: the hint is shown only on entering the low state and
		// hidden only on leaving it. Example: readings 20, 20, 5 show the hint once, ignore the
		// second 20, then hide it. Because liveStatus starts at -1, a first good reading changes
		// nothing.
		if (lossRate >= 15) { // we are having video link problem
			if (liveStatus != LOW_BANDWIDTH_CODE) {
				showLowQualityHint();
				lowBandwidth = true;
				liveStatus = LOW_BANDWIDTH_CODE;
			}
		} else { // nice video link
			if (lossRate < 15) {
				if (liveStatus == LOW_BANDWIDTH_CODE) {
					hideStatus();
					liveStatus = GOOD_BANDWIDTH_CODE;
					lowBandwidth = false;
				}
			}
		}
	}

	private void showLowQualityHint() {
		statusText.setText(getString(R.string.str_live_descripe));
		statusText.setVisibility(View.VISIBLE);
	}

	/**
	 * Package-visible: prefixes the no-video text to the same hint that showLowQualityHint uses.
	 */
	final void showStatusWithHint() {
		statusText.setText(getString(R.string.str_no_video) + getString(R.string.str_live_descripe));
		statusText.setVisibility(View.VISIBLE);
	}

	private void hideStatus() {
		statusText.setVisibility(View.GONE);
	}

	private void applyVisibility(boolean visible) {
		if (visible) {
			mediaView.setVisibility(View.VISIBLE);
		} else {
			mediaView.setVisibility(View.GONE);
		}
	}

	/**
	 * Only changes visibility and the flag; no stream is bound until the next refreshVideoStreams
	 * call.
	 */
	public void setPreviewVisible(boolean visible) {
		previewVisible = visible;
		applyVisibility(previewVisible);
	}

}
