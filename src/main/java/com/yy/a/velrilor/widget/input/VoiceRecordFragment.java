/*
 * Frameless dialog fragment that records a voice message while it is shown. onResume registers for
 * recorder notifications and starts the recorder; onPause stops the recorder, unregisters and
 * dismisses. Recorder callbacks drive the display: a start begins an elapsed-time ticker that
 * updates once a second, and volume updates fill a rating bar. A finished file is checked,
 * measured and sent to the hosting ImChatActivity, while the cancel and too-short outcomes show a
 * toast and dismiss. The owner calls stopRecording, cancelRecording and setCancelling while the
 * finger is down.
 */
package com.yy.a.velrilor.widget.input;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yy.appmodel.AppModel;
import com.yy.a.appmodel.message.AudioFiles;
import com.yy.a.appmodel.notification.callback.VoiceMessageCallback;
import com.yy.appmodel.sdk.util.DirectoryUtils;
import com.yy.appmodel.sdk.util.AudioUtils;
import com.yy.appmodel.sdk.util.StringUtil;
import com.yy.appmodel.util.FileUtil;
import com.yy.appmodel.util.Logger2;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.activity.im.ImChatActivity;
import com.yy.a.widget.ToastUtil;
import com.yy.androidlib.util.notification.NotificationCenter;

/**
 * 语音录制
 *
 */

public class VoiceRecordFragment extends DialogFragment implements VoiceMessageCallback.VoiceRecord {

    private static final String TAG = "RECORD_FRAGMENT";

    private TextView timeText;

    private TextView hintText;

    private ImageView iconView;

    private RatingBar volumeBar;

    /**
     * Set by startTimer and used by updateTimer as the starting point of the elapsed time.
     */
    private long startTime;

    private Handler handler;

    private Runnable timerTask;

    /**
     * Kept so that a hint state set before the view exists is applied in onCreateView.
     */
    private boolean isCancelling = false;

    @Override
    public void onRecordingStarted() {
        Logger2.info(this, "onRecordingStarted");
        startTimer();
    }

    @Override
    public void onRecordingFinished(final String file) {
        Logger2.info(this, "onRecordingFinished, file: %s", file);
        // Runs 200 ms later on the main-looper handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                String length = null;
                String targetFile = null;
                // An empty path, an invalid audio file or an empty duration leaves targetFile null
                // and ends in the record-failed toast; a null duration counts as too short
                // instead.
                if (!StringUtil.isEmpty(file) && AudioUtils.isValidAudioFile(file)) {
                    length = AudioUtils.getDuration(file);
                    if (length == null) { // 过短
                        onFailedForTooShort();
                        return;
                    }
                    targetFile = buildRecordedFile(file, length);
                }
                if (targetFile == null) {
                    showToast(R.string.record_failed);
                } else {
                    ((ImChatActivity) getActivity()).sendMessage(targetFile, length.trim());
                }

                // Dismisses on both the failed and the sent paths; the too-short path dismisses
                // inside onFailedForTooShort.
                dismiss();
            }
        }, 200);
    }

    @Override
    public void onRecordCanceled() {
        Logger2.info(this, "onRecordCanceled");
        showToast(R.string.record_cancel);
        dismiss();
    }

    @Override
    public void onFailedForTooShort() {
        Logger2.info(this, "onFailedForTooShort");
        showToast(R.string.voice_too_short);
        dismiss();
    }

    /**
     * Scales the star count by the volume; with 5 stars, a volume of 0.6 gives a rating of 3.0.
     */
    @Override
    public void onVolumeUpdated(float volume) {
        if (volumeBar != null) {
            float numStars = volumeBar.getNumStars() * volume;
            volumeBar.setRating(numStars);
        }
    }

    private void updateTimer() {
        // Whole seconds since startTime, truncated.
        long duration = (System.currentTimeMillis() - startTime) / 1000;
        if (timeText != null) {
            timeText.setText(formatDuration(duration));
        }
    }

    /**
     * Example: 125 seconds gives minutes 2 and seconds 5, shown as 02:05; past 99 minutes the
     * minutes field just gets wider.
     */
    private CharSequence formatDuration(long duration) {
        int seconds = (int) (duration % 60);
        int minutes = (int) (duration / 60);
        return String.format("%02d:%02d", minutes, seconds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, 0);
        // A main-looper handler runs the timer and the deferred finish work on the UI thread,
        // whichever thread posts to it.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_voice_record, container, false);
        timeText = (TextView) root.findViewById(R.id.record_time_text);
        hintText = (TextView) root.findViewById(R.id.record_hint_text);
        iconView = (ImageView) root.findViewById(R.id.record_state_icon);
        volumeBar = (RatingBar) root.findViewById(R.id.voice_volume_bar);
        // Applies any cancelling state set before the views existed, since updateHint does nothing
        // while they are null.
        updateHint(isCancelling);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationCenter.INSTANCE.addObserver(this);
        startRecording();
    }

    /**
     * Leaving the screen ends the recording: the recorder stops, notifications stop, the dialog
     * closes, and the handler drops pending ticks and posted work.
     */
    @Override
    public void onPause() {
        stopRecording();
        NotificationCenter.INSTANCE.removeObserver(this);
        dismiss();
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    private void startRecording() {
        Logger2.info(this, "startVoiceRecording");
        DirectoryUtils.makeDirs(FileUtil.getVoiceDirectory());
        // Creates the voice directory first, then records each message to a new file in it, named
        // from the current time in milliseconds.
        AppModel.INSTANCE.getVoiceRecorder().start(FileUtil.getVoiceDirectory() + "voice_msg_" + String.valueOf(System.currentTimeMillis()) + ".aud");
    }

    /**
     * Creates the ticker once and reuses it. Removing any queued copy before posting keeps a
     * single chain running, which posts itself again every second until stopTimer.
     */
    public void startTimer() {
        startTime = System.currentTimeMillis();
        if (timerTask == null) {
            timerTask = new Runnable() {
                @Override
                public void run() {
                    updateTimer();
                    handler.postDelayed(this, 1000);
                }
            };
        }
        handler.removeCallbacks(timerTask);
        handler.post(timerTask);
    }

    private void stopTimer() {
        handler.removeCallbacks(timerTask);
    }

    public void showRecordDialog(FragmentManager manager) {
        show(manager, TAG);
    }

    public void stopRecording() {
        Logger2.info(this, "stop");
        AppModel.INSTANCE.getVoiceRecorder().stop();
        stopTimer();
    }

    public void cancelRecording() {
        Logger2.info(this, "cancel");
        AppModel.INSTANCE.getVoiceRecorder().cancel();
        stopTimer();
    }

    public void setCancelling(boolean cancelling) {
        isCancelling = cancelling;
        updateHint(cancelling);
    }

    /**
     * Does nothing until onCreateView has bound the views.
     */
    private void updateHint(boolean cancelling) {
        if (hintText != null && iconView != null) {
            if (cancelling) {
                iconView.setImageResource(R.drawable.icon_voice_rec);
                hintText.setText(R.string.cancel_send_hint);
            } else {
                iconView.setImageResource(R.drawable.voice_record_voice_icon);
                hintText.setText(R.string.send_by_release_finger);
            }
        }
    }

    /**
     * Returns null and logs an error when length is empty; otherwise builds a voice message from
     * length and path.
     */
    private String buildRecordedFile(String path, String length) {
        String targetFile = null;
        if (!StringUtil.isEmpty(length)) {
            targetFile = AudioFiles.buildVoiceMessage(length, path);
        } else {
            Logger2.error(this, "RECORD TO FILE ERROR, path: %s", path);
        }
        return targetFile;
    }

    private void showToast(int msg) {
        ToastUtil.show(getActivity(), msg);
    }

}
