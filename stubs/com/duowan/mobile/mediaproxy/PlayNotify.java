// Stand-in for the media engine's play notices (com.duowan.mobile.mediaproxy.PlayNotify), which no
// registry serves: the listener a video view tells when its stream starts, ends and pauses.
package com.duowan.mobile.mediaproxy;

public class PlayNotify {

    public interface PlayListner {
        void OnPlayStart();

        void OnPlayEnd();

        void OnNoFrameCnt(int count);

        void OnPlayPause(long uid);

        void OnPlayResume(long uid);
    }
}
