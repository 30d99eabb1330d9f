package com.yy.a.appmodel;

import com.duowan.mobile.media.SpeechMsgPlayer;
import com.duowan.mobile.media.SpeechMsgRecorder;
import com.duowan.mobile.service.MessageDispatcher;
import com.duowan.mobile.service.MessageHandler;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.VoiceMessageCallback;
import com.yy.a.velrilor.basesdk.im.speech.SpeechController;
import com.yy.a.velrilor.commgr.ComMgrImpl;

import java.io.File;

/**
 * The older screens' voice messages: a take is recorded, and a message played, by the IM's speech
 * component (102, as the chat screen records); its notices reach the handler as the record (609-612)
 * and play (605-608) messages. A take shorter than MIN_RECORD_MILLIS is too short; a take cancelled
 * while it records is thrown away when the recorder stops.
 */
public class VoiceRecordModel {

    static final int MIN_RECORD_MILLIS = 1000;
    /** The error the play listeners get when the player fails (the player gives no code). */
    static final int PLAY_FAILED = 1;

    volatile boolean recordCanceled;
    private volatile String recordPath;
    private long recordStart;
    private final VoiceHandler handler = new VoiceHandler(this);

    private static SpeechController speech() {
        return ComMgrImpl.getInstance().getComponentById(102, SpeechController.class);
    }

    private void send(int message, Object... args) {
        handler.sendMessage(handler.obtainMessage(message, args.length == 1 ? args[0] : args));
    }

    public void startRecord(final String path) {
        recordCanceled = false;
        recordPath = path;
        recordStart = System.currentTimeMillis();
        speech().record(path, new SpeechMsgRecorder.SpeechMsgRecorderNotify() {
            @Override
            public void OnAudioRecordError() {
                Logger.error(VoiceRecordModel.this, "voice record failed: %s", path);
            }

            @Override
            public void OnReachMaxDuration(int duration, int flag) {
                Logger.info(VoiceRecordModel.this, "voice record reached %d ms", duration);
            }

            @Override
            public void OnAudioVolumeVisual(int volume, int level) {
                send(609, volume);
            }

            @Override
            public void OnStopRecordData(int result, int length) {
                boolean tooShort = System.currentTimeMillis() - recordStart < MIN_RECORD_MILLIS;
                send(tooShort ? 612 : 611, tooShort ? new Object[0] : path);
            }
        });
        send(610);
    }

    /** Stops the take; the recorder's stop notice then ends it. */
    public void stopRecord() {
        speech().cancel();
    }

    /** Stops the take and throws it away. */
    public void cancelRecord() {
        recordCanceled = true;
        speech().cancel();
    }

    /** Removes the file of the take that was cancelled. */
    static void discardRecord(VoiceRecordModel model) {
        String path = model.recordPath;
        if (path != null && new File(path).delete()) {
            model.recordPath = null;
        }
    }

    public void play(final String path) {
        speech().play(path, new SpeechMsgPlayer.SpeechMsgPlayerNotify() {
            @Override
            public void OnAudioPlayStatus(int nowPlayTime, int totalPlayTime, int volume) {
            }

            @Override
            public void OnAudioPlayError() {
                send(608, path, PLAY_FAILED);
            }

            @Override
            public void OnStopPlayData(int nowPlayTime, int totalPlayTime) {
                send(606, path);
            }

            @Override
            public void OnReachMaxPlayTime(int nowPlayTime, int totalPlayTime) {
            }
        });
        send(605, path);
    }

    public void stopPlay() {
        speech().stop();
    }

    /**
     * Relays voice record and playback events to VoiceMessageCallback listeners.
     */
    static class VoiceHandler extends MessageHandler
    {
        final VoiceRecordModel model;

        VoiceHandler(VoiceRecordModel model)
        {
            this.model = model;
        }

        @MessageDispatcher.OnMessage(message=610)
        public void onRecordStart()
        {
            CallbackRegistry.INSTANCE.getCallback(VoiceMessageCallback.VoiceRecord.class).onRecordingStarted();
        }

        @MessageDispatcher.OnMessage(message=611)
        public void onRecordStop(String path)
        {
            // The cancel flag is checked only when the recorder stops. A canceled take is discarded
            // and reported as canceled, and its path is never handed to listeners.
            if (this.model.recordCanceled)
            {
                VoiceRecordModel.discardRecord(this.model);
                CallbackRegistry.INSTANCE.getCallback(VoiceMessageCallback.VoiceRecord.class).onRecordCanceled();
            }
            else
            {
                CallbackRegistry.INSTANCE.getCallback(VoiceMessageCallback.VoiceRecord.class).onRecordingFinished(path);
            }
        }

        @MessageDispatcher.OnMessage(message=612)
        public void onRecordTooShort()
        {
            // A cancel also takes priority over the too-short failure, so listeners get
            // onRecordCanceled and not onFailedForTooShort.
            if (this.model.recordCanceled)
            {
                VoiceRecordModel.discardRecord(this.model);
                CallbackRegistry.INSTANCE.getCallback(VoiceMessageCallback.VoiceRecord.class).onRecordCanceled();
            }
            else
            {
                CallbackRegistry.INSTANCE.getCallback(VoiceMessageCallback.VoiceRecord.class).onFailedForTooShort();
            }
        }

        /**
         * The volume is passed through unchanged.
         */
        @MessageDispatcher.OnMessage(message=609)
        public void onRecordVolumeUpdate(int volume)
        {
            CallbackRegistry.INSTANCE.getCallback(VoiceMessageCallback.VoiceRecord.class).onVolumeUpdated(volume);
        }

        @MessageDispatcher.OnMessage(message=605)
        public void onPlayStart(String path)
        {
            CallbackRegistry.INSTANCE.getCallback(VoiceMessageCallback.VoicePlay.class).onPlayStart(path);
        }

        @MessageDispatcher.OnMessage(message=606)
        public void onPlayStop(String path)
        {
            CallbackRegistry.INSTANCE.getCallback(VoiceMessageCallback.VoicePlay.class).onPlayStop(path);
        }

        /**
         * The path and error code are forwarded as received.
         */
        @MessageDispatcher.OnMessage(message=608)
        public void onPlayError(String path, int errorCode)
        {
            CallbackRegistry.INSTANCE.getCallback(VoiceMessageCallback.VoicePlay.class).onPlayError(path, errorCode);
        }
    }
}
