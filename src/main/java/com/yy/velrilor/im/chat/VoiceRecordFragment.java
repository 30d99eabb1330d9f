/*
 * Frameless dialog that records a voice message while it is shown. onResume starts recording
 * through the fragment-scoped ImChatManager into a new timestamped file and starts a one-second
 * timer that updates the elapsed-time label; the recorder's volume callback drives the rating bar.
 * The host ends a take with stopRecording, which checks the file 700 ms later and then sends it
 * through the hosting ImChatActivity or shows a too-short or failure toast. cancelRecording
 * instead toasts and closes at once. onPause stops recorder and timer, dismisses, and drops every
 * pending handler callback.
 */
package com.yy.velrilor.im.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.duowan.mobile.media.MediaFileUtil;
import com.duowan.mobile.media.SpeechMsgRecorder;
import com.duowan.mobile.utils.FileUtil;
import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.im.message.MessageUtil;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.velrilor.utils.ToastUtil;
import com.yy.a.velrilor.utils.message.VoiceFiles;

public class VoiceRecordFragment extends DialogFragment {

    private static final String TAG = "VoiceRecordFragment";

    private static final String RECORD_FRAGMENT_TAG = "RECORD_FRAGMENT";

    private TextView durationView;
    private TextView stateView;
    private ImageView stateIcon;

    /**
     * Created in onCreate on the main looper; it runs both the timer ticks and the delayed file
     * check.
     */
    public Handler handler;
    private Runnable timerTask;
    private long startTime;
    /**
     * Updated only on timer ticks, so at stop it can lag the real length by up to a second.
     */
    long durationSeconds;

    private RatingBar volumeBar;

    ImChatManager recorderViewModel;
    private boolean cancelMode = false;

    /**
     * Set when recording starts; a successful check sends this path rather than the uri it was
     * given.
     */
    String audioFilePath = "";

    public void onRecordingStarted() {
        Logger.info(this, "onRecordingStarted");
        startTimer();
    }

    public void onRecordingFinished(final String uri) {
        Logger.info(this, "voice record: onRecordingFinished, file: %s", uri);
        // The check runs 700 ms later on the main looper. onPause() clears all pending callbacks,
        // so the check is dropped if onPause() runs first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String durationText = null;
                String voiceMessage = null;

                boolean fileInvalid = false;
                // Invalid when the uri is empty or fails verification; a valid file whose display
                // duration is null or begins with the shown zero prefix counts as too short.
                if (CollectionUtils.isEmpty(uri)) {
                    fileInvalid = true;
                } else if (!MediaFileUtil.verifyFile(uri)) {
                    fileInvalid = true;
                } else {
                    Logger.info(TAG, "voice record: file valid");
                    durationText = MediaFileUtil.getDispDuration(uri);
                    if (durationText == null || durationText.startsWith("  00:00")) {
                        Logger.error(TAG, "voice record: onFailedForTooShort");
                        onRecordTooShort();
                        return;
                    }
                }
                if (fileInvalid) {
                    Logger.error(TAG, "voice record: file invalid");
                    if (!MediaFileUtil.verifyFile(uri))
                        Logger.error(TAG, "voice record: file verify false");
                    // An unusable file from a take under one counted second is reported as too
                    // short, not failed: stopping at 999 ms leaves durationSeconds at 0.
                    if (durationSeconds < 1) {
                        Logger.error(TAG, "voice record: onFailedForTooShort");
                        onRecordTooShort();
                        return;
                    }
                    voiceMessage = null;
                } else {
                    // buildVoiceMessage returns null for an empty duration text, leading to the
                    // failure toast; the built string is used only for that null test.
                    voiceMessage = buildVoiceMessage(uri, durationText);
                }

                // On success the activity is cast to ImChatActivity, so the dialog must be hosted
                // by one; durationText is non-null here since it is null only on the invalid-file
                // path.
                if (voiceMessage == null) {
                    Logger.error(TAG, "record test: voiceMessage == null");
                    showToast(R.string.voice_record_failed);
                } else {
                    ((ImChatActivity) getActivity()).sendVoiceMessage(audioFilePath, durationText.trim());
                }
                // Reached on both the sent and failure paths; too-short paths dismiss through
                // onRecordTooShort.
                VoiceRecordFragment.this.dismiss();
            }
        }, 700);
    }

    public void onRecordCanceled() {
        Logger.info(this, "onRecordCanceled");
        showToast(R.string.voice_canceled);
        dismiss();
    }

    public void onRecordTooShort() {
        Logger.info(this, "onFailedForTooShort");
        showToast(R.string.record_too_short);
        dismiss();
    }

    public void onVolumeChanged(float volume) {
        if (volumeBar != null) {
            // The rating is volume times star count: with 5 stars, 0.4 gives 2.0.
            float stars = volume * volumeBar.getNumStars();
            volumeBar.setRating(stars);
        }
    }

    public void updateDuration() {
        // Integer division truncates: 61,900 ms since startTime gives 61 seconds, shown as 01:01.
        durationSeconds = (System.currentTimeMillis() - startTime) / 1000L;
        if (durationView != null) {
            durationView.setText(formatDuration(durationSeconds));
        }
    }

    private CharSequence formatDuration(long durationSec) {
        int durationMin = (int) (durationSec / 60);
        int sec = (int) (durationSec % 60);
        // Minutes are not wrapped into hours: 3,600 s formats as 60:00.
        return String.format("%02d:%02d", durationMin, sec);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, so each dialog instance gets its own recorder manager.
        recorderViewModel = createViewModel();

        setStyle(STYLE_NO_FRAME, 0);
        handler = new Handler(Looper.getMainLooper());
    }

    private ImChatManager createViewModel() {
        return ViewModelProviders.of(this).get(ImChatManager.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, container, false);
        durationView = (TextView) view.findViewById(R.id.tv_duration);
        stateView = (TextView) view.findViewById(R.id.tv_state);
        stateIcon = (ImageView) view.findViewById(R.id.iv_state);
        volumeBar = (RatingBar) view.findViewById(R.id.rb_volume);
        cancelMode = false;
        updateHint(cancelMode);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recording restarts on every resume, each time into a fresh file.
        startRecording();
    }

    @Override
    public void onPause() {
        recorderViewModel.stopRecording();
        stopTimer();
        dismiss();
        // Clearing all callbacks also drops a pending file check, so a take stopped just before
        // pause is neither sent nor reported.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    private void startRecording() {
        Logger.info(this, "startVoiceRecording");
        FileUtil.createDir(VoiceFiles.getVoiceDir(getContext()));

        // The directory is created first, and the millisecond time in the name gives each take its
        // own file.
        audioFilePath = VoiceFiles.getVoiceDir(getContext()) + "voice_msg_" + String.valueOf(System.currentTimeMillis()) + ".aud";
        SpeechMsgRecorder.SpeechMsgRecorderNotify notify = new SpeechMsgRecorder.SpeechMsgRecorderNotify() {
            @Override
            public void OnAudioRecordError() {
            }

            @Override
            public void OnReachMaxDuration(int duration, int flag) {

            }

            @Override
            public void OnAudioVolumeVisual(int volume, int level) {
                // The int level is passed on as a float.
                onVolumeChanged(level);
            }

            @Override
            public void OnStopRecordData(int result, int length) {

            }
        };
        recorderViewModel.startRecording(audioFilePath, notify);
        // The timer starts after the recorder call returns, so startTime is taken just after
        // recording begins.
        onRecordingStarted();
    }

    /**
     * Builds the self-reposting runnable once and removes any queued copy before posting, so only
     * one tick chain runs. The first tick is immediate, so the label starts at 00:00.
     */
    public void startTimer() {
        startTime = System.currentTimeMillis();
        if (timerTask == null) {
            timerTask = new Runnable() {
                @Override
                public void run() {
                    updateDuration();
                    handler.postDelayed(this, 1000L);
                }
            };
        }
        handler.removeCallbacks(timerTask);
        handler.post(timerTask);
    }

    private void stopTimer() {
        handler.removeCallbacks(timerTask);
    }

    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager, RECORD_FRAGMENT_TAG);
    }


    public void stopRecording() {
        Logger.info(this, "stop");
        recorderViewModel.stopRecording();
        // The check is scheduled before the timer stops, and durationSeconds keeps its last ticked
        // value.
        onRecordingFinished(audioFilePath);
        stopTimer();
    }

    public void cancelRecording() {
        Logger.info(this, "cancel");
        recorderViewModel.stopRecording();
        // Cancelling skips the file check entirely.
        onRecordCanceled();
        stopTimer();
    }

    public void setCancelMode(boolean cancelMode) {
        this.cancelMode = cancelMode;
        updateHint(this.cancelMode);
    }

    private void updateHint(boolean cancelMode) {
        // Before onCreateView the views are null and nothing is drawn, and onCreateView then
        // resets cancelMode to false.
        if (stateView != null && stateIcon != null) {
            if (cancelMode) {
                stateIcon.setImageResource(R.drawable.cancel_record_mic);
                stateView.setText(R.string.up_to_cancel);
            } else {
                stateIcon.setImageResource(R.drawable.record_mic);
                stateView.setText(R.string.fling_up_to_cancel);
            }
        }
    }

    private String buildVoiceMessage(String voiceFilename, String duration) {
        String temp = null;
        if (!CollectionUtils.isEmpty(duration)) {
            temp = MessageUtil.wrapImageSound(duration, voiceFilename);
            Logger.info(TAG, "voice record: " + temp);
        } else {
            Logger.error(TAG, "voice record: RECORD TO FILE ERROR, path: %s", voiceFilename);
        }
        return temp;
    }

    private void showToast(int strId) {
        // Skipped when the fragment has no activity, as can happen by the time the delayed check
        // runs.
        if (getActivity() == null) {
            Logger.error(this, "showTips getActivity() == null");
            return;
        }
        ToastUtil.showLongToastRes(getActivity(), strId);
    }
}
