package com.yy.a.appmodel;

import com.duowan.mobile.service.MessageDispatcher;
import com.duowan.mobile.service.MessageHandler;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.VoiceMessageCallback;

/**
 * Relays voice record and playback events to VoiceMessageCallback listeners.
 */
class VoiceRecordModel$1 extends MessageHandler
{
    final VoiceRecordModel model;

    VoiceRecordModel$1(VoiceRecordModel model)
    {
        this.model = model;
    }

    @MessageDispatcher.OnMessage(message=610)
    public void onRecordStart()
    {
        ((VoiceMessageCallback.VoiceRecord)CallbackRegistry.INSTANCE.getCallback(VoiceMessageCallback.VoiceRecord.class)).onRecordingStarted();
    }

    @MessageDispatcher.OnMessage(message=611)
    public void onRecordStop(String path)
    {
        // The cancel flag is checked only when the recorder stops. A canceled take is discarded
        // and reported as canceled, and its path is never handed to listeners.
        if (this.model.recordCanceled)
        {
            VoiceRecordModel.discardRecord(this.model);
            ((VoiceMessageCallback.VoiceRecord)CallbackRegistry.INSTANCE.getCallback(VoiceMessageCallback.VoiceRecord.class)).onRecordCanceled();
        }
        else
        {
            ((VoiceMessageCallback.VoiceRecord)CallbackRegistry.INSTANCE.getCallback(VoiceMessageCallback.VoiceRecord.class)).onRecordingFinished(path);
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
            ((VoiceMessageCallback.VoiceRecord)CallbackRegistry.INSTANCE.getCallback(VoiceMessageCallback.VoiceRecord.class)).onRecordCanceled();
        }
        else
        {
            ((VoiceMessageCallback.VoiceRecord)CallbackRegistry.INSTANCE.getCallback(VoiceMessageCallback.VoiceRecord.class)).onFailedForTooShort();
        }
    }

    /**
     * The volume is passed through unchanged.
     */
    @MessageDispatcher.OnMessage(message=609)
    public void onRecordVolumeUpdate(int volume)
    {
        ((VoiceMessageCallback.VoiceRecord)CallbackRegistry.INSTANCE.getCallback(VoiceMessageCallback.VoiceRecord.class)).onVolumeUpdated(volume);
    }

    @MessageDispatcher.OnMessage(message=605)
    public void onPlayStart(String path)
    {
        ((VoiceMessageCallback.VoicePlay)CallbackRegistry.INSTANCE.getCallback(VoiceMessageCallback.VoicePlay.class)).onPlayStart(path);
    }

    @MessageDispatcher.OnMessage(message=606)
    public void onPlayStop(String path)
    {
        ((VoiceMessageCallback.VoicePlay)CallbackRegistry.INSTANCE.getCallback(VoiceMessageCallback.VoicePlay.class)).onPlayStop(path);
    }

    /**
     * The path and error code are forwarded as received.
     */
    @MessageDispatcher.OnMessage(message=608)
    public void onPlayError(String path, int errorCode)
    {
        ((VoiceMessageCallback.VoicePlay)CallbackRegistry.INSTANCE.getCallback(VoiceMessageCallback.VoicePlay.class)).onPlayError(path, errorCode);
    }
}
