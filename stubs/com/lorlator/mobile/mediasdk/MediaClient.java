// Stand-in for the media SDK's client (com.lorlator.mobile.mediasdk.MediaClient): the listener
// types YYMediaService reports to; the engine is this stand-in, so there is no native library.
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.util.Logger;

public class MediaClient {

    public interface MediaListener {
        void onMediaConnectionStatusChange(int status);

        void onAudioDeviceFailed();

        void onAudioLimitEvent();

        void onUseSoftAudioExec();

        void onUnUseSoftAudioExec();

        void onAudioSourceStopped();

        void onInterruption(boolean interrupted);

        void onOldDeviceFall();

        void onAudioDeviceStart();

        void onAudioDeviceStop();

        void onAudioCoreErr(int errCode);
    }

    public interface SpeakerListener {
        void onSpeakerChange(int[] speakers, int len);
    }

    public static void loadLibraries() {
        Logger.i("yy-media", "no media libraries to load: the media engine is a stand-in");
    }
}
