// Stand-in for the media SDK's audio device listener (com.lorlator.mobile.audio.device.AudioDeviceListener).
package com.lorlator.mobile.audio.device;

public interface AudioDeviceListener {
    void onAudioDeviceStartFailed();

    void onAudioLimit();

    void onUseSoftAudioExec();

    void onUnUseSoftAudioExec();

    void onAudioSourceStopped();

    void onInterruption(boolean interrupted);

    void onOldDeviceFall();
}
