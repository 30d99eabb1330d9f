/*
 * Shows a two-stream PK view: a main and a sub video, side by side or with one filling the
 * container and the other in a small corner square, switched by taps and horizontal flings. PK
 * room updates arrive through onPkInfo, which stores the room state, may restart video and shows a
 * result banner when a round ends. Video opening goes from startVideos through the play-mode
 * check, stream ordering and bindStream. Layout always flows from displayMode through
 * applyDisplayMode and createSlotParams. One shared Handler drives the delayed action-bar and
 * score-hint hides, and onPause clears all of its callbacks.
 */
package com.yy.a.velrilor.activity.channel.pk;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.duowan.mobile.media.utils.NetworkUtils;
import com.yy.appmodel.AppModel;
import com.yy.appmodel.AudioState;
import com.yy.appmodel.AudioState.AudioMode;
import com.yy.app.appmodel.pk.viewobject.PkRoomState;
import com.yy.app.appmodel.pojo.ActionBarShownEvent;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.sdk.util.StorageUtils;
import com.yy.a.appmodel.stats.StatsReporter;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.appmodel.util.Logger2;
import com.yy.a.appmodel.notification.callback.ChannelCallback;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.a.appmodel.notification.callback.VideoCallback;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.BaseFragment;
import com.yy.a.velrilor.widget.ActionView;
import com.yy.a.velrilor.widget.MediaView;
import com.yy.a.widget.dialog.ConfirmDialog;
import com.yy.a.widget.dialog.ConfirmDialogCallbacks;
import com.yy.sdk.ChannelModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PkChannelMediaFragment extends BaseFragment implements
ChannelCallback.JoinComplete,
ChannelCallback.MicCard,
ChannelCallback.SubSessionChanged,
PkCallback.PkInfo,
VideoCallback.VideoStream {
	
	private MediaView mainMediaView, subMediaView;
	private ImageView leftScoreIcon, rightScoreIcon , toggleIcon;
	private FrameLayout container;
	private RelativeLayout.LayoutParams containerParams;
    private Activity activity;

	/**
	 * Last PK state seen by onPkInfo; 0 means none seen yet, so no result is shown for the first
	 * update or right after a sub-channel switch.
	 */
	private long lastPkState = 0;
	/**
	 * Scores are copied only from updates whose state matches lastPkState, so the result shown at
	 * a state change uses the scores from the update before it.
	 */
	private long mainScore = 1000;
	private long subScore = 1000;
	
	/**
	 * In dual mode each view takes half the screen width; in a focus mode the named view takes the
	 * full width and the other becomes a small square in a top corner.
	 */
	public static final int MODE_DUAL = 0;
	public static final int MODE_MAIN_FOCUS = 1;
	public static final int MODE_SUB_FOCUS = 2;
	
	/**
	 * Shared by the action-bar auto-hide and the score-hint hide; onPause removes every pending
	 * callback on it.
	 */
	private Handler handler = new Handler();
	
	private View scoreHintView;
	private ActionView actionView;
	private boolean actionsEnabled = true;
	
	private int displayMode = MODE_DUAL;
	/**
	 * Lets onFling tell whether a fling actually changed the mode before it re-lays out.
	 */
	private int lastDisplayMode = MODE_DUAL;
	private ScreenChangeListener screenChangeListener;
	
	private ConfirmDialog confirmDialog;
	
	private PkRoomState pkInfo;
	/**
	 * True only while two streams are shown via openDualVideos; onFling does nothing otherwise.
	 */
	private boolean multiVideoActive = false;
	/**
	 * Gates startVideos from onPkInfo and startVideosIfRequested; set by requestVideo and
	 * onResume, cleared by onPause and restartVideo.
	 */
	private boolean videoRequested = false;
	
	private View rootView ;
	
	/**
	 * Set when streams change or the session is inactive on resume; the next onPkInfo with
	 * videoRequested consumes it.
	 */
	private boolean needsVideoRefresh = false;
	private View placeholderView;
	
	private boolean pendingFlag = false;
	
	private GestureDetector gestureDetector;
	/**
	 * Compared with GestureDetector's horizontal velocity, in pixels per second.
	 */
	private final static int FLING_VELOCITY_UNUSED = 1000;
	private final static int ENABLED = 1;
	private final static int DISABLED = 0;
	
	/**
	 * Preference read with a default of true and written as false once the hint has been shown.
	 */
	public final static String SHOW_GESTURE_KEY = "isShowGesture";
	/**
	 * Index 0 is the main view's placeholder, index 1 the sub view's.
	 */
	private final int[] iconResIds = {
			R.drawable.pk_audience_mode_two_icon,
			R.drawable.pk_audience_mode_one_icon};
	private boolean gestureShown;
	private ViewPropertyAnimator hideAnimator;
	/**
	 * Set when an update has pkType 1 and never cleared here; onResume then gives the main view
	 * the whole container and drops the sub view.
	 */
	private boolean pkWithOther = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// rootView outlives view recreation, so a reused view is first detached from its old
		// parent, since a view can only have one parent.
		if(null != rootView){
			ViewGroup p = (ViewGroup) rootView.getParent();
			if(null != p){
				p.removeView(rootView);
			}
		}else{
			rootView = inflater.inflate(R.layout.layout_pk_user_watch, container, false);
		}
		activity = this.getSherlockActivity();

		// The gesture hint plays at most twice: the first end sees 2, decrements to 1 and replays;
		// the second end sees 1 and stops.
		pendingAnimations = new AtomicInteger(2);
		gestureShown = false;
		
		initViews(rootView);
		// Must follow initViews, which creates the two MediaViews.
		keepScreenOn();
		
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionBar actionBar = ((SherlockFragmentActivity) activity).getSupportActionBar();
				// The tap toggle only works in portrait; hiding cancels the pending auto-hide,
				// showing re-arms it for three seconds.
				if (isPortrait()) {
					if (actionBar.isShowing()) {
						actionBar.hide();
						hideActionBar();

						handler.removeCallbacks(hideActionBarTask);
					} else {
						StatsReporter.report(new ActionBarShownEvent());
						actionBar.show();
						showActionBar();
						scheduleActionBarHide();
					}
				}
			}
		});
		gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				float x = e.getX();
				float y = e.getY();
				// In sub focus the main view is the small top-left square, so a tap inside its
				// bounds brings main to focus; the next branch mirrors this for the top-right sub
				// square.
				if (displayMode == MODE_SUB_FOCUS && x <= mainMediaView.getRight() && y <= mainMediaView.getBottom()) {
					displayMode = MODE_MAIN_FOCUS;
					lastDisplayMode = displayMode;
					refreshLayout();
				} else if (displayMode == MODE_MAIN_FOCUS && x >= subMediaView.getLeft() && y <= subMediaView.getBottom()) {
					displayMode = MODE_SUB_FOCUS;
					lastDisplayMode = displayMode;
					refreshLayout();
				} else {
					// Returning true for the up event keeps the view from its own click handling,
					// so a tap that swaps focus does not also toggle the action bar.
					return false;
				}

				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (!multiVideoActive) {
					return false;
				}

				// Example: in dual mode velocityX 1500 gives main focus, -1500 gives sub focus,
				// and 500 leaves the mode unchanged, so false is returned.
				if (displayMode == MODE_DUAL) {
					if (velocityX >= FLING_VELOCITY_UNUSED) {
						displayMode = MODE_MAIN_FOCUS;
					} else if (velocityX <= -FLING_VELOCITY_UNUSED) {
						displayMode = MODE_SUB_FOCUS;
					}
				} else if (displayMode == MODE_MAIN_FOCUS && velocityX <= -FLING_VELOCITY_UNUSED) {
					displayMode = MODE_DUAL;
				} else if (displayMode == MODE_SUB_FOCUS && velocityX >= FLING_VELOCITY_UNUSED) {
					displayMode = MODE_DUAL;
				}
				if (displayMode != lastDisplayMode) {
					refreshLayout();
					lastDisplayMode = displayMode;
					return true;
				}
				return false;
			}
		});
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		
		if (!StorageUtils.isSdCardAvailable()) {
			Toast.makeText(getActivity(), getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
		}
		// Starts the first three-second auto-hide of the action bar.
		scheduleActionBarHide();
		 
		if(!AppModel.INSTANCE.audioState().isStarted()){
			AppModel.INSTANCE.audioState().start();
		}
		
		return rootView;
	}

	public void show() {
		rootView.setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		rootView.setVisibility(View.GONE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Re-applies the single-anchor layout, since the view may have been rebuilt by initViews
		// since the last onResume.
		if (pkWithOther) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1,-1);
			mainMediaView.setLayoutParams(params);
			container.removeView(subMediaView);
		}
		
		updatePlaceholder();
		showGestureHintIfNeeded();
	
		// With no active session, video is requested and flagged for refresh, so the next onPkInfo
		// calls startVideos.
		if(!AppModel.INSTANCE.session().isActive()){
			videoRequested = true;
			needsVideoRefresh = true;
		}
	}
	
	private void applyMediaIcons() {
		mainMediaView.setPlaceholderImage(iconResIds[0]);
		subMediaView.setPlaceholderImage(iconResIds[1]);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onPause() {
		super.onPause();

		Logger2.debug(this , "-- OnPause --");

		AppModel.INSTANCE.session().stop();
		
		if(null != handler){
			// Removing all callbacks also drops a pending score-hint hide, so the hint is hidden
			// here directly.
			handler.removeCallbacksAndMessages(null);
			hideScoreHint();
		}
		// Stops onPkInfo from starting videos while paused.
		videoRequested = false;
		
		if (hideAnimator != null) {
			// Cancelling runs onAnimationCancel, which zeroes pendingAnimations and removes the
			// hint view.
			hideAnimator.cancel();
		}
	}
	
	@Override
	public void onDestroyView() {
		closeVideos();
		AppModel.INSTANCE.audioState().closeVideo();
		super.onDestroyView();
	}
	
	private void refreshLayout(){
        applyDisplayMode();
	}
	
	private void initViews(View rootView) {
		container = (FrameLayout) rootView.findViewById(R.id.video_container);

		int width = DisplayUtils.getScreenWidth(getActivity());
		// Because rootView is reused, views from an earlier onCreateView are removed before fresh
		// ones are added.
		if (null != mainMediaView) {
			container.removeView(mainMediaView);
			mainMediaView = null;
		}
		if (null != subMediaView) {
			container.removeView(subMediaView);
			subMediaView = null;
		}
		mainMediaView = new MediaView(getActivity());
		mainMediaView.setId(R.id.main_video);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width / 2, -1);
		params.gravity = Gravity.LEFT;
		container.addView(mainMediaView, params);

		subMediaView = new MediaView(getActivity());
		subMediaView.setId(R.id.sub_video);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(width / 2, -1);
		params2.gravity = Gravity.RIGHT;
		container.addView(subMediaView, params2);

		int videoWidth = getResources().getDisplayMetrics().widthPixels;
		// Integer division runs first: a width of 1080 gives 270 * 3 = 810, and 1082 also gives
		// 810.
		int videoHeight = videoWidth / 4 * 3;

		containerParams = new RelativeLayout.LayoutParams(-1, videoHeight);
		container.setLayoutParams(containerParams);
		
		actionView = (ActionView) rootView.findViewById(R.id.action_view);
		placeholderView = rootView.findViewById(R.id.video_placeholder);
		
		leftScoreIcon = (ImageView) rootView.findViewById(R.id.left_score_icon);
		rightScoreIcon = (ImageView) rootView.findViewById(R.id.right_score_icon);
		scoreHintView = rootView.findViewById(R.id.score_hint);
		toggleIcon = (ImageView) rootView.findViewById(R.id.iv_share);
		
		applyMediaIcons();

		// If the orientation is neither landscape nor portrait, the container keeps the 4:3 params
		// just set.
		if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            applyLandscapeLayout();
        } else if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            applyPortraitLayout();
        }
	}

	private void keepScreenOn() {
		mainMediaView.setKeepScreenOn(true);
		subMediaView.setKeepScreenOn(true);
	}

	@Override
	public void onVideoStart(TypeInfo.VideoStream stream) {
		// Both views receive the stream; the placeholder is hidden once any stream starts.
		mainMediaView.startVideo(stream);
		subMediaView.startVideo(stream);
		placeholderView.setVisibility(View.GONE);
	}
	
	public MediaView getMainMediaView() {
		return mainMediaView;
	}
	
	public MediaView getSubMediaView() {
		return subMediaView;
	}
	
	private void updatePlaceholder() {
		AudioState audioState = AppModel.INSTANCE.audioState();
		// The placeholder stays hidden while the PK state is above 1 or the audio state reports
		// video on.
		if ((pkInfo != null && pkInfo.state > 1L) || audioState.isVideoOn()) {
			placeholderView.setVisibility(View.GONE);
		} else {
			placeholderView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onVideoStreamChanged() {
		Logger2.debug("PkChannelActivity", " onVideoStreamChanged ");
		// Only flags the change; videos are reopened at the next onPkInfo when videoRequested is
		// set.
		needsVideoRefresh = true;
	}

	@Override
	public void onOnVideoUplinkLossRate(long rate, long avgRate) {
	}

	@Override
	public void onOnVideoDownlinkPLR(long lost, long seq, long user) {
	}
	
	private boolean checkVideoStartAllowed() {
		Logger2.debug(this , " confirmStartVideo ");
		boolean confirmed = false;
		
		AudioMode mode = AppModel.INSTANCE.audioState().getPlayMode();
		Logger2.debug(this , " checkNeedStartVideo %s" , mode);
		
		// AUTO allows, MANUAL refuses; any other mode allows and switches to AUTO on the network
		// type checked by isOnWifi, otherwise asks the user and refuses for now.
		if (mode == AudioMode.AUTO) {
			confirmed = true;
		} else if (mode == AudioMode.MANUAL) {
			confirmed = false;
		} else {
			if (isOnWifi()) {
				confirmed = true;
				AppModel.INSTANCE.audioState().setPlayMode(AudioMode.AUTO);
			} else {
				confirmed = false;
				showStartVideoConfirm();
			}
		}
		return confirmed;
	}
	
	private boolean isOnWifi() {
		return 1 == NetworkUtils.
				getMyNetworkType(getActivity().getApplicationContext());
	}
	
	private void showStartVideoConfirm() {
		// The dialog is built once and reused; it cannot be dismissed by tapping outside.
		if (confirmDialog == null) {
			ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
			builder.setTitle(R.string.alert);
			builder.setMessage(R.string.start_play_video_on_non_wife);
			
			builder.setPositiveText(R.string.ok);
			builder.setCancelable(false);
			builder.setCallback(new ConfirmDialogCallbacks.ButtonClickListener() {
				@Override
				public void onPositiveButtonClicked(int id) {
					AppModel.INSTANCE.dialogManager().dismiss();
					AppModel.INSTANCE.audioState().setPlayMode(AudioMode.AUTO);
					// With the mode now AUTO, this startVideos passes the check without asking
					// again.
					startVideos();
				}

				@Override
				public void onNegativeButtonClicked(int id) {
					AppModel.INSTANCE.dialogManager().dismiss();
					// MANUAL makes later checks refuse without showing the dialog again.
					AppModel.INSTANCE.audioState().setPlayMode(AudioMode.MANUAL);
				}
			});
			builder.setCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					AppModel.INSTANCE.dialogManager().dismiss();
					AppModel.INSTANCE.audioState().setPlayMode(AudioMode.MANUAL);
				}
			});
			confirmDialog = builder.build(ConfirmDialog.class);
		}
		AppModel.INSTANCE.dialogManager().show(confirmDialog);
	}
	
	private boolean isInMicQueue(long uid) {
		boolean inQueue = false;
		List<Long> queue = ChannelModel.micQueueUids();
		for (int i = 0; i < queue.size(); i++) {
			// The boxed Long is unboxed, so uids are compared by value.
			if (queue.get(i) == uid) {
				inQueue = true;
				break;
			}
		}
		return inQueue;
	}
	
	// Main anchor's stream first, the other anchor's stream after it
	private List<TypeInfo.VideoStream> getVideoStreamsToShow() {
		List<TypeInfo.VideoStream> streams = new ArrayList<TypeInfo.VideoStream>();
		List<TypeInfo.VideoStream> source = AppModel.INSTANCE.audioState().getVideoStreams();
		// Streams of other users are dropped. Example: source [sub, main] gives [sub] then, with
		// main inserted at index 0, [main, sub].
		if (pkInfo != null) {
			for(TypeInfo.VideoStream videoStream : source) {
				if (videoStream.uid == pkInfo.mainUid) {
					if (streams.isEmpty()) {
						streams.add(videoStream);
					} else {
						streams.add(0, videoStream);
					}
				} 
				if (videoStream.uid == pkInfo.subUid) {
					streams.add(videoStream);
				}
			}
		} 
		else {
			// Without PK info the audio state's list is returned as is, in its own order.
			streams = source;
		}
		return streams;
	}
	public void startVideosIfRequested() {
		if (videoRequested) {
			startVideos();
		}
	}
	private void startVideos() {
		if (checkVideoStartAllowed()) {
			List<TypeInfo.VideoStream> streams = getVideoStreamsToShow();
			// One stream fills the main view, two or more show the first two side by side, and
			// none resets to an empty dual layout.
			if (CollectionUtils.size(streams) == 1) {
				openSingleVideo(streams.get(0));
			} else if (CollectionUtils.size(streams) > 1) {
				openDualVideos(streams.get(0), streams.get(1));
			} else {
				resetToDualView();
			}
		}
	}
	
	private boolean isVideoOpened(TypeInfo.VideoStream videoStream) {
		return ChannelModel.isVideoStreamOpened(videoStream);
	}
	
	private void openDualVideos(TypeInfo.VideoStream mainStream, TypeInfo.VideoStream subStream) {
		Logger2.info(this, "onMultiVideo: %s, %s", mainStream, subStream);
		
		// A view whose stream is not yet open is closed first, so bindStream opens the stream
		// cleanly.
		if (!isVideoOpened(mainStream)) {
			mainMediaView.closeVideo();
			Logger2.debug(this , "PkChannelActivity closeMain---->");
		}
		
		if (!isVideoOpened(subStream)) {
			subMediaView.closeVideo();
			Logger2.debug(this , "PkChannelActivity closeMin---->");
		}

		bindStream(mainMediaView, mainStream);
		bindStream(subMediaView, subStream);
		
		// Views may have been removed by openSingleVideo or onResume, so they are re-added when
		// absent.
		if (container.findViewById(R.id.main_video) == null) {
			container.addView(mainMediaView);
		}
		if (container.findViewById(R.id.sub_video) == null) {
			container.addView(subMediaView);
		}
		
		multiVideoActive = true;
		
		applyDisplayMode();
	}
	
	private void resetToDualView() {
		// Set before createSlotParams, whose sizes depend on displayMode.
		displayMode = MODE_DUAL;
		
		mainMediaView.setLayoutParams(createSlotParams(0));
		subMediaView.setLayoutParams(createSlotParams(1));

		mainMediaView.setVisibility(View.VISIBLE);
		if (container.findViewById(R.id.sub_video) == null) {
			container.addView(subMediaView);
		}
		subMediaView.setVisibility(View.VISIBLE);
		
		applyMediaIcons();
		multiVideoActive = false;
	}
	
	private void openSingleVideo(TypeInfo.VideoStream videoStream) {
		Logger2.info(this, "onSingleVideo: %s", videoStream);
		
		bindStream(mainMediaView, videoStream);
		bindStream(subMediaView, null);

		// displayMode is left unchanged; only the main view is resized to fill the container and
		// the sub view is removed.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
		mainMediaView.setLayoutParams(params);

		container.removeView(subMediaView);

		multiVideoActive = false;
	}

	public void closeVideos() {
		// Only resets the views; closeVideo below stops the session and the audio state's video
		// instead.
		mainMediaView.reset();
		subMediaView.reset();
	}
	
	public void closeVideo() {
		Logger2.debug(this , "PkChannelActivity closeVideo:");
		AppModel.INSTANCE.session().stop();
		AppModel.INSTANCE.audioState().closeVideo();
	}
	
	private void bindStream(MediaView view, TypeInfo.VideoStream stream) {
		if (stream == null) {
			view.reset();
		} else {
			// Binds only when needed, then either asks the audio state to open the stream or, if
			// it is already open, starts it on the views at once.
			if (!view.isBoundTo(stream)) {
				view.bind(stream);
			}
			if (!isVideoOpened(stream)) {
				AppModel.INSTANCE.audioState().openVideo(stream);
				Logger2.debug(this , "PkChannelActivity openVideo---->");
			} else {
				onVideoStart(stream);
			}
		}
	}

	@Override
	public void onVideoStopped(List<TypeInfo.VideoStream> streams) {
		
		mainMediaView.stopVideos(streams);
		subMediaView.stopVideos(streams);
	}

	@Override
	public void onVideoInfo(TypeInfo.VideoStream stream) {
		refreshStream(mainMediaView, stream);
		refreshStream(subMediaView, stream);
	}
	
	private void refreshStream(MediaView mv, TypeInfo.VideoStream stream) {
		// Only the view bound to this stream gets the new info.
		if (mv.isBoundTo(stream)) {
			mv.updateVideoInfo(stream);
		}
	}

	@Override
	public void onMicCard(Map<Long, List<String>> micQueue) {
		mainMediaView.setMicCard(micQueue);
		subMediaView.setMicCard(micQueue);
	}

	@Override
	public void onChannelJoinComplete(TypeInfo.JoinChannelResult result, long topId) {
		Logger2.info(this, "join channel complete, reuslt: %s, sid: %d", result, topId);
		// Only success refreshes the placeholder; the other results are just logged.
		if (result == TypeInfo.JoinChannelResult.JoinChannelResultSuccess) {
			updatePlaceholder();
		} else if (result == TypeInfo.JoinChannelResult.JoinChannelResultProxyANeedKickOtherClient) {
			Logger2.info(this, "--  join need kick other client  --");
		} else {
			Logger2.info(this, "--  join error --");
		}
	}
	
	private void updateModeIcons() {
		switch (displayMode) {
		case MODE_DUAL:
			leftScoreIcon.setVisibility(View.VISIBLE);
			rightScoreIcon.setVisibility(View.VISIBLE);
			break;
		case MODE_MAIN_FOCUS:
			rightScoreIcon.setVisibility(View.GONE);
			leftScoreIcon.setVisibility(View.VISIBLE);
			break;
		case MODE_SUB_FOCUS:
			leftScoreIcon.setVisibility(View.GONE);
			rightScoreIcon.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Called when a round ends with pkType 0; shows both anchors' result icons, then hides the
	 * hint after five seconds.
	 */
	public void showPkResultWithScore() {
		if (null != pkInfo) {
			updateModeIcons();
			
			if (mainScore <= 2000 && subScore <= 2000) { // 双方分数都小于等于2000
				
				leftScoreIcon.setImageResource(R.drawable.pk_victory_big_icon);
				rightScoreIcon.setImageResource(R.drawable.pk_victory_big_icon);
			} else { // 双方任意一方分数大于2000
				// Example: main 2500, sub 1800, duration 700 gives the new icon on the left and
				// the big icon on the right; a duration under 600 gives both the big icon.
				if (pkInfo.duration < 600) {
					
					leftScoreIcon.setImageResource(R.drawable.pk_victory_big_icon);
					rightScoreIcon.setImageResource(R.drawable.pk_victory_big_icon);
				} else {
					if (mainScore > subScore) { // 左边主播胜利
						leftScoreIcon.setImageResource(R.drawable.pk_victory_new_icon);
						rightScoreIcon.setImageResource(R.drawable.pk_victory_big_icon);
					} else if (mainScore < subScore) { // 右边主播胜利
						leftScoreIcon.setImageResource(R.drawable.pk_victory_big_icon);
						rightScoreIcon.setImageResource(R.drawable.pk_victory_new_icon);
					} else { // 平局
						
						leftScoreIcon.setImageResource(R.drawable.pk_victory_big_icon);
						rightScoreIcon.setImageResource(R.drawable.pk_victory_big_icon);
					}
				}
			}

			scoreHintView.setVisibility(View.VISIBLE);
			if (null == handler) {
				handler = new Handler();
			}
			handler.postDelayed(new Runnable() {
				public void run() {
					scoreHintView.setVisibility(View.GONE);
				}
			}, 5000);
		}
	}
	
	private void showPkResultWithoutScore() {
		if (null != pkInfo) {
			updateModeIcons();
			
			// Only the left icon is used here, whatever updateModeIcons set for the right one.
			rightScoreIcon.setVisibility(View.GONE);
			if (isVictory()) {
				leftScoreIcon.setImageResource(R.drawable.pk_victory_new_icon);
			} else {
				leftScoreIcon.setImageResource(R.drawable.pk_victory_big_icon);
			}
			 
			scoreHintView.setVisibility(View.VISIBLE);
			if (null == handler) {
				handler = new Handler();
			}
			handler.postDelayed(new Runnable() {
				public void run() {
					scoreHintView.setVisibility(View.GONE);
				}
			}, 5000);
		}
	}
	
	/** 只有一个的时候是否胜利 */
	public boolean isVictory() {
		boolean isVictory = false;
		
		// Example: main 12000, sub 3000 gives true; any mainScore whose absolute value is 10000 or
		// less gives false.
		if (Math.abs(mainScore) > 10000) {
			if (subScore > 0) { // 对手分数大于0
				isVictory = mainScore - subScore > 0; // 己方胜利
			} else {
				isVictory = mainScore - subScore > 0;
			}
		}
		
		return isVictory;
	}
	
	public void hideScoreHint() {
		scoreHintView.setVisibility(View.GONE);
	}
	
	@Override
	public void onPkInfo(PkRoomState pkState) {
		if (pkState != null) {
			Logger2.debug(this , "media pkinfo=%s", pkState);
			pkInfo = pkState;
			// pkWithOther is only ever set here, never cleared.
			if (pkInfo.pkType == 1) {
				pkWithOther = true;
			}
			
			// Videos restart only if requested and either a refresh is pending or the server asks
			// for one; the flag is cleared after.
			if (videoRequested && (needsVideoRefresh || pkState.refreshVideo)) {
				startVideos();
				needsVideoRefresh = false;
			}
			
			long state = pkState.state;
			if (state != lastPkState) {
				// A move above state 1 with time left hides the placeholder; a move back to state
				// 1 with no time left, after a known earlier state, ends the round and shows the
				// result.
				if (state > 1L && pkState.remainTime != 0) {
					updatePlaceholder();
				}
				else if (lastPkState != 0 && state == 1L && pkState.remainTime == 0)
				{
					if(pkState.pkType == 0) {
						showPkResultWithScore();
					}
					else {
						showPkResultWithoutScore();
					}
				}
				lastPkState = state;
			} else {
				mainScore = pkState.mainScore;
				subScore = pkState.subScore;
			}
		}
	}
	public void setToggleIconVisible(boolean show){
		toggleIcon.setVisibility(show ? View.VISIBLE:View.GONE);
	}

	/**
	 * Hides both the system action bar and the custom action view.
	 */
	private Runnable hideActionBarTask = new Runnable() {
		public void run() {
			ActionBar actionBar = ((SherlockFragmentActivity) activity).getSupportActionBar();
			if (null != actionBar) {
				actionBar.hide();
			}
			actionView.hide();
		}
	};

	private void scheduleActionBarHide() {
		if (null == handler) {
			handler = new Handler();
		}
		// Removing first keeps a single pending hide, so each call restarts the three-second
		// countdown.
		handler.removeCallbacks(hideActionBarTask);
		handler.postDelayed(hideActionBarTask, 3 * 1000);
	}
	
    private void applyLandscapeLayout() {
        // In landscape the container fills its parent and the bars are hidden.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        container.setLayoutParams(params);
        displayMode = MODE_DUAL;
        refreshLayout();
        hideActionBar();
    }

    private void applyPortraitLayout(){
        // Restores the 4:3 container height computed in initViews.
        container.setLayoutParams(containerParams);
        displayMode = MODE_DUAL;
        refreshLayout();
    }
    
    /**
     * Index 0 is the main view and index 1 the sub view; the result is null for any mode other
     * than the three known ones.
     */
    private FrameLayout.LayoutParams createSlotParams(int index){

        int screenWidth = DisplayUtils.getScreenWidth(getActivity());
        
        FrameLayout.LayoutParams params = null;
        switch(displayMode){
        case MODE_DUAL:
            // Only the sub slot gets right gravity; the main slot keeps FrameLayout's default
            // placement.
            params = new FrameLayout.LayoutParams(screenWidth/2, -1);
            if (index != 0) {
                params.gravity = Gravity.RIGHT;
            }
            break;
        case MODE_MAIN_FOCUS:
        	if(index == 0){
        		params = new FrameLayout.LayoutParams(screenWidth, -1);
        	}else{
		        int smallDimen = getActivity().getResources().getDimensionPixelOffset(R.dimen.small_media_view_dimen);
		        params = new FrameLayout.LayoutParams(smallDimen, smallDimen);
		        if(!isPortrait()){
		        	// In landscape the small square sits below the video controls.
		        	params.topMargin = getActivity().getResources().getDimensionPixelOffset(R.dimen.live_video_controls_height);
		        }
		        params.gravity = Gravity.RIGHT | Gravity.TOP;
        	}
            break;
        case MODE_SUB_FOCUS:
        	if(index == 0){
		        int smallDimen = getActivity().getResources().getDimensionPixelOffset(R.dimen.small_media_view_dimen);
		        params = new FrameLayout.LayoutParams(smallDimen, smallDimen);
		        params.gravity = Gravity.LEFT | Gravity.TOP;
		        if(!isPortrait()){
		        	params.topMargin = getActivity().getResources().getDimensionPixelOffset(R.dimen.live_video_controls_height);
		        }
        	}else{
            	params = new FrameLayout.LayoutParams(screenWidth, -1);
        	}
        	break;
        }
        
        return params;
    }

    private boolean isPortrait(){
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
    
    private void applyDisplayMode(){
    	switch(displayMode){
    	case MODE_DUAL:
    		mainMediaView.setLayoutParams(createSlotParams(0));
    		subMediaView.setLayoutParams(createSlotParams(1));
    		break;
    	case MODE_MAIN_FOCUS:
    		// Removing and re-adding the focused view makes it the container's last child before
    		// its new params are applied.
    		container.removeView(mainMediaView);
    		mainMediaView.setLayoutParams(createSlotParams(0));
    		container.addView(mainMediaView);
    		subMediaView.setLayoutParams(createSlotParams(1));
    		AppModel.INSTANCE.analytics().onEvent("pk_channel_see_one");
    		break;
    	case MODE_SUB_FOCUS:
    		container.removeView(subMediaView);
    		subMediaView.setLayoutParams(createSlotParams(1));
    		container.addView(subMediaView);
    		mainMediaView.setLayoutParams(createSlotParams(0));
    		AppModel.INSTANCE.analytics().onEvent("pk_channel_see_one");
    		break;
    	}
    	// The listener gets the new mode after the layout is applied.
    	if(null != screenChangeListener){
    		screenChangeListener.onScreenChanged(displayMode);
    	}
    	updateModeIcons();
    	
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setActions(List<ActionView.ActionItem> actions){
		if(null != actionView){
			actionView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			actionView.setTextColor(Color.WHITE);
			actionView.setActions(actions);
		}
	}
    
    public void setScreenChangeListener(ScreenChangeListener screenChangeListener) {
		this.screenChangeListener = screenChangeListener;
	}
    
    /**
     * Receives one of MODE_DUAL, MODE_MAIN_FOCUS or MODE_SUB_FOCUS.
     */
    interface ScreenChangeListener{
    	void onScreenChanged(int displayMode);
    }

	@Override
	public void onChannelSubSessionChanged(TypeInfo.SubChannelChangedResult changeResult,
			long newSubSessionId) {
		switch(changeResult){
		// Back to dual, and lastPkState is cleared so the new sub-channel's first update does not
		// end a round.
		case SubChannelChangedResultSuccess:
			resetToDualView();
			lastPkState = 0;
			break;
		}
	}
	
	public void detachFromParent() {
		if (null != rootView) {
			ViewGroup p = (ViewGroup) rootView.getParent();
			if (null != p) {
				p.removeView(rootView);
			}
		}
	}
	
	public void hideActionBar() {

		actionView.hide();
		ActionBar actionBar = ((SherlockFragmentActivity) activity).getSupportActionBar();
		if (null != actionBar) {
			actionBar.hide();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showActionBar() {

		// actionsEnabled is never changed in this class, so the action view is always shown.
		if (actionsEnabled) {
			actionView.show();
		}
	}
	
	public void collapseActions() {
		actionView.collapse();
	}
	
	public void requestVideo() {
		// Resets the audio state if a session is active; the actual opening happens later through
		// startVideosIfRequested or onPkInfo.
		if (AppModel.INSTANCE.session().isActive()) {
			AppModel.INSTANCE.audioState().reset();
		}

		videoRequested = true;
	}
	
	public void restartVideo()
	{
		// Acts only when the session is inactive: it drops the request, stops the session, closes
		// video and resets the audio state.
		if (isSessionInactive()) {
			videoRequested = false;
			closeVideo();
			AppModel.INSTANCE.audioState().reset();
		}
	}

	public boolean isSessionInactive() {
		
		return !AppModel.INSTANCE.session().isActive();
	}
	
	private AtomicInteger pendingAnimations;
	
	@TargetApi(14)
	private void animateGestureHint(final ViewGroup parent, final View gestureView, RelativeLayout.LayoutParams params, int toRight) {
		gestureView.setLayoutParams(params);
		gestureView.setVisibility(View.VISIBLE);
		// Slides the hint right by toRight pixels while fading it to half opacity over three
		// seconds.
		hideAnimator = gestureView.animate().translationX(toRight).alpha(0.5f).setDuration(3000);
		hideAnimator.setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator arg0) {
				// The last pass clears gestureShown so no further replay starts; the earlier pass
				// decrements and replays through showGestureHintIfNeeded.
				if (pendingAnimations.get() < 2) {
					gestureShown = false;
					hideAnimator = null;
					parent.removeView(gestureView);
				} else {
					parent.removeView(gestureView);
					pendingAnimations.decrementAndGet();
					showGestureHintIfNeeded();
				} 
			}
			
			@Override
			public void onAnimationCancel(Animator arg0) {
				pendingAnimations.set(0);
				hideAnimator = null;
				parent.removeView(gestureView);
			}
		});
		hideAnimator.start();
	}
	
	public void showGestureHintIfNeeded() {
    	// Runs on first use, or while gestureShown is set so the second pass can chain; the
    	// preference is cleared so later sessions skip it.
    	if(AppModel.INSTANCE.config().getPreferences().getBoolean(SHOW_GESTURE_KEY, true) || gestureShown){
    		AppModel.INSTANCE.config().getPreferences().edit().putBoolean(SHOW_GESTURE_KEY, false).apply();
    		
    		ImageView image = new ImageView(activity);
			((ViewGroup)rootView).addView(image);
			
			RelativeLayout.LayoutParams params = GestureGuide.INSTANCE.prepare(activity, ( image));
			// The slide distance is a third of the display width, for example 360 pixels on a
			// 1080-pixel display.
			int toRight = activity.getWindowManager().getDefaultDisplay().getWidth() / 3;
			animateGestureHint((ViewGroup) rootView, image, params, toRight);
			gestureShown = true;
    	}
    }
}
