package com.yy.a.velrilor.basesdk.im.speech;

import com.duowan.mobile.media.SpeechMsgPlayer;
import com.duowan.mobile.media.SpeechMsgRecorder;
import com.yy.a.velrilor.basesdk.component.Component;

/**
 * Recording and playback report back through the media library's notify callbacks, not through
 * return values.
 */
public interface SpeechController extends Component {
    /**
     * 录音
     *
     * @param filePath     音频文件路径
     * @param notification 回调
     */
    void record(String filePath, SpeechMsgRecorder.SpeechMsgRecorderNotify notification);

    /**
     * Play a sound file
     *
     * @param filePath      The voice file path
     * @param mPlayerNotify The callback
     */
    void play(String filePath, SpeechMsgPlayer.SpeechMsgPlayerNotify mPlayerNotify);

    /**
     * Only the method names tell stop and cancel apart.
     */
    void stop();

    void cancel();
}
