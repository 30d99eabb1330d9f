/*
 * Callback contract for six audio capture events; AudioEventDispatcher calls one method per
 * accepted message id, from inside a Runnable run by MainThreadDispatcher.
 */
package com.yy.yylivekit.anchor;

import com.norletix.video.MediaTypes;

public interface AudioListener {
    void onMicStateInfo(MediaTypes.MicStateInfo info);

    void onAudioCaptureError(MediaTypes.AudioCaptureErrorInfo info);

    void onAudioCapturePts(MediaTypes.AudioCapturePTS info);

    void onAudioCaptureStatus(MediaTypes.AudioCaptureVolumeInfo info);

    void onAudioEncodeDataInfo(MediaTypes.AudioEncodeDataInfo info);

    void onAudioMicCaptureData(MediaTypes.AudioMicCaptureDataInfo info);
}
