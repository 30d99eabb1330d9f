package com.norletix.video;

import android.os.Looper;
import android.os.Message;

import com.bratevik.outlet.LoginEvent;
import com.bratevik.outlet.SessEvent;
import com.yy.mobile.MessageHandler;

/**
 * Runs on the media work thread and hands the signalling events the media session cares about
 * (login, channel join and moves, session packets, pings) to MediaVideoImp. The event's type picks
 * the method; other messages are ignored.
 */
class MediaYYHandler extends MessageHandler {
    private final MediaVideoImp engine;

    MediaYYHandler(Looper looper, MediaVideoImp engine) {
        super(looper);
        this.engine = engine;
    }

    @Override
    public void handleMessage(Message msg) {
        Object event = msg.obj;
        if (event instanceof LoginEvent.LoginResEvent) {
            engine.onLoginNgRes((LoginEvent.LoginResEvent) event);
        } else if (event instanceof LoginEvent.JoinChannelNotify) {
            engine.onJoinChannelNotify((LoginEvent.JoinChannelNotify) event);
        } else if (event instanceof LoginEvent.ServiceTypeRes) {
            engine.onServiceTypeRes((LoginEvent.ServiceTypeRes) event);
        } else if (event instanceof LoginEvent.TransmitRes) {
            engine.onTransmitRes((LoginEvent.TransmitRes) event);
        } else if (event instanceof LoginEvent.PingSdkRes) {
            engine.onPingSdkRes((LoginEvent.PingSdkRes) event);
        } else if (event instanceof SessEvent.JoinChannelRes) {
            engine.onJoinChannelRes((SessEvent.JoinChannelRes) event);
        } else if (event instanceof SessEvent.ChangeFolderRes) {
            engine.onChangeFolderRes((SessEvent.ChangeFolderRes) event);
        } else if (event instanceof SessEvent.TuoRenEvent) {
            engine.onTuoRen((SessEvent.TuoRenEvent) event);
        } else if (event instanceof SessEvent.KickOffInfo) {
            engine.onSessKickOffInfo((SessEvent.KickOffInfo) event);
        } else if (event instanceof SessEvent.UserInfoList) {
            engine.onSessUInfoList((SessEvent.UserInfoList) event);
        } else if (event instanceof SessEvent.ChannelRolers) {
            engine.onChannelRolers((SessEvent.ChannelRolers) event);
        } else if (event instanceof SessEvent.SessProtoPacket) {
            engine.forwardSessProtoPacket((SessEvent.SessProtoPacket) event);
        }
    }
}
