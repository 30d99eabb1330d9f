/*
 * Shows a frameless dialog while a voice message is recorded: recording starts when the dialog
 * resumes and stops when it pauses, and the dialog then dismisses itself. VoiceMessageCallback
 * events drive it. Recording start launches a once-per-second timer that shows elapsed time as
 * mm:ss, volume updates fill a star bar, and the dialog can show a cancel hint. A finished
 * recording with a valid duration is sent through the host ImChatActivity; empty, missing,
 * too-short or cancelled recordings only show a toast. Every outcome then closes the dialog.
 */
package com.yy.app.velrilor.widget.input;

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

import com.yy.a.widget.ToastUtil;
import com.yy.a.appmodel.recommend.MessageUtil;
import com.yy.androidlib.widget.R;
import com.yy.app.velrilor.activity.im.ImChatActivity;
import com.yy.appmodel.AppManager;
import com.yy.a.appmodel.notification.callback.VoiceMessageCallback;
import com.yy.appmodel.sdk.util.DirectoryUtils;
import com.yy.appmodel.sdk.util.FileUtils2;
import com.yy.appmodel.sdk.util.StringUtils2;
import com.yy.appmodel.util.FolderRefreshTask;
import com.yy.appmodel.util.LogUtil;
import com.yy.androidlib.util.notification.NotificationCenter;

/**
 * IM Fragment used to manage Voice message recording.
 */
public class VoiceRecordFragment extends DialogFragment implements VoiceMessageCallback.VoiceRecord
{
    private static final String TAG = "RECORD_FRAGMENT";

    private TextView durationView;
    private TextView hintView;
    private ImageView iconView;
    private RatingBar volumeBar;
    private Runnable timerTask;
    /**
     * Created on the main looper in onCreate and read by VoiceRecordTimerTask, so the timer cannot
     * start before onCreate.
     */
    Handler handler;

    /**
     * Kept so that a cancel state set before the views exist is applied in onCreateView.
     */
    private boolean cancelling = false;

    private long recordStartTime;

    @Override
    public void onRecordingStarted()
    {
        LogUtil.info(this, "onRecordingStarted");

        startTimer();
    }

    @Override
    public void onRecordingFinished(String audioFile)
    {
        LogUtil.info(this, "onRecordingFinished, file: %s", audioFile);

        // message stays null when the file is empty or missing, which leads to the error toast
        // below.
        String message = null;
        String duration = null;

        if (!StringUtils2.isEmpty(audioFile) && FileUtils2.exists(audioFile))
        {
            duration = FileUtils2.getVoiceDuration(audioFile);

            // A null duration is treated as too short; that path dismisses the dialog itself,
            // hence the early return.
            if (duration == null)
            {
                onFailedForTooShort();

                return;
            }

            // convertRecording also returns null for an empty duration string, which again ends in
            // the error toast.
            message = convertRecording(audioFile, duration);
        }

        if (message == null)
        {
            showToast(R.string.voice_error);
        }
        else
        {
            ((ImChatActivity) getActivity()).sendMessage(message, duration.trim());
        }

        // The dialog closes after both success and failure.
        dismiss();
    }

    @Override
    public void onRecordCanceled()
    {
        LogUtil.info(this, "onRecordCanceled");

        showToast(R.string.voice_cancelled);

        dismiss();
    }

    @Override
    public void onFailedForTooShort()
    {
        LogUtil.info(this, "onFailedForTooShort");

        showToast(R.string.voice_too_short);

        dismiss();
    }

    @Override
    public void onVolumeUpdated(float volumePercentage)
    {
        if (volumeBar != null)
        {
            // Maps the fraction to stars, e.g. 0.5 with 5 stars gives a rating of 2.5.
            float newRating = volumePercentage * volumeBar.getNumStars();

            volumeBar.setRating(newRating);
        }
    }

    final void updateDuration()
    {
        long elapseTime = System.currentTimeMillis() - recordStartTime;

        // Integer division truncates, so 2999 ms shows as 2 seconds.
        long timeInSeconds = elapseTime / 1000;

        if (durationView != null)
        {
            durationView.setText(formatDuration(timeInSeconds));
        }
    }

    private CharSequence formatDuration(long timeInSeconds)
    {
        int seconds = (int) (timeInSeconds % 60);
        // For 125 seconds this gives 2 minutes and 5 seconds, shown as 02:05; 100 or more minutes
        // simply print wider.
        int minutes = (int) (timeInSeconds / 60);

        return String.format("%02d:%02d", minutes, seconds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_FRAME, 0);

        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_dialog_voice_record, container, false);

        durationView = (TextView) view.findViewById(R.id.txt_duration);
        hintView = (TextView) view.findViewById(R.id.txt_hint);
        iconView = (ImageView) view.findViewById(R.id.img_icon);
        volumeBar = (RatingBar) view.findViewById(R.id.rating_volume);

        // Applies any cancel state set before the view was created.
        updateCancelState(cancelling);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The observer is added before recording starts and removed again in onPause.
        NotificationCenter.INSTANCE.addObserver(this);

        startRecording();
    }

    @Override
    public void onPause()
    {
        // Recording is stopped, the observer removed and the dialog dismissed whenever the
        // fragment pauses, so leaving the screen ends the session.
        stopRecording();

        NotificationCenter.INSTANCE.removeObserver(this);

        dismiss();

        super.onPause();
    }

    private void startRecording()
    {
        LogUtil.info(this, "startVoiceRecording");

        DirectoryUtils.ensureDirectory(FolderRefreshTask.getVoicePath());

        // The voice path is joined without a separator, so it must already end with one; the
        // millisecond timestamp keeps names distinct, e.g. voice_msg_1234.aud.
        String audioFile =
                FolderRefreshTask.getVoicePath() + "voice_msg_" + String.valueOf(System.currentTimeMillis()) +
                        ".aud";

        AppManager.INSTANCE.getVoiceMessageManager().startRecord(audioFile);
    }

    public void startTimer()
    {
        // Elapsed time shown by updateDuration is measured from this moment, not from when the
        // dialog opened.
        recordStartTime = System.currentTimeMillis();

        if (timerTask == null)
        {
            timerTask = new VoiceRecordTimerTask(this);
        }

        // Removing earlier posts first keeps one tick chain running even if startTimer is called
        // again.
        handler.removeCallbacks(timerTask);
        handler.post(timerTask);
    }

    private void stopTimer()
    {
        handler.removeCallbacks(timerTask);
    }

    public void showIn(FragmentManager manager)
    {
        // The dialog is added under the RECORD_FRAGMENT tag.
        show(manager, TAG);
    }

    public void stopRecording()
    {
        LogUtil.info(this, "stop");

        AppManager.INSTANCE.getVoiceMessageManager().stopRecord();

        stopTimer();
    }

    public void cancelRecording()
    {
        LogUtil.info(this, "cancel");

        AppManager.INSTANCE.getVoiceMessageManager().cancelRecord();

        stopTimer();
    }

    /**
     * Also stored, so the state survives until the views exist.
     */
    public void setCancelling(boolean cancelling)
    {
        this.cancelling = cancelling;

        updateCancelState(cancelling);
    }

    private void updateCancelState(boolean cancelling)
    {
        // Before onCreateView the views are null and only the stored flag matters.
        if (hintView != null && iconView != null)
        {
            if (cancelling)
            {
                iconView.setImageResource(R.drawable.chat_voice_cancel_normal);
                hintView.setText(R.string.voice_release_to_cancel);
            }
            else
            {
                iconView.setImageResource(R.drawable.chat_voice_rcd_cursor);
                hintView.setText(R.string.voice_slide_to_cancel);
            }
        }
    }

    private String convertRecording(String filePath, String duration)
    {
        String message = null;

        if (!StringUtils2.isEmpty(duration))
        {
            // The duration and file path are combined into a voice-tagged message string.
            message = MessageUtil.appendVoiceTag(duration, filePath);
        }
        else
        {
            LogUtil.error(this, "RECORD TO FILE ERROR, path: %s", filePath);
        }

        return message;
    }

    private void showToast(int resId)
    {
        ToastUtil.showResource(getActivity(), resId);
    }
}
