/*
 * Records and plays voice messages through the media SDK. The constructor registers this service
 * under three interface types. onHostAttached stores the host and fetches the SDK instance from
 * MediaVideoManager. record, cancel, play and stop all call that instance, so they rely on the
 * host having been attached first.
 */
package com.yy.a.velrilor.im.speech;

import com.duowan.mobile.media.SpeechMsgPlayer;
import com.duowan.mobile.media.SpeechMsgRecorder;
import com.yy.MediaVideoManager;
import com.yy.MediaVideoSdk;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.a.velrilor.basesdk.im.speech.SpeechController;

/**
 * 语音消息的录制与播放
 */

public class SpeechService extends ComponentManager implements
        ComponentHandler,
        SpeechController{
    ComponentHost listener;
    private MediaVideoSdk engine;

    private boolean recording = false;
    private String lastText = "";
    private boolean playing = false;

    public SpeechService(Component host) {
        super(host);
        registerInterfaces();
    }

    private void registerInterfaces() {
        registerComponentClass(Component.class);
        registerComponentClass(ComponentHandler.class);
        registerComponentClass(SpeechController.class);
    }



    @Override
    public void onHostAttached(ComponentHost listener, int token) {
        this.listener = listener;
        // engine stays null until this runs, and every speech method dereferences it.
        engine = MediaVideoManager.getInstance().getMediaVideoSdk();
    }



    @Override
    public void record(String path, SpeechMsgRecorder.SpeechMsgRecorderNotify listener) {
        // The output path and the callback go to the engine together in one call.
        engine.setSpeechRecorderNotify(path, listener);
    }

    @Override
    public void cancel() {
        // cancel pauses the engine, while stop resets it.
        engine.pause();
    }



    @Override
    public void play(String path, SpeechMsgPlayer.SpeechMsgPlayerNotify notify) {

        engine.setSpeechPlayerNotify(path, notify);
    }

    @Override
    public void stop() {

        engine.reset();
    }
}
