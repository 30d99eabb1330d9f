/*
 * Receives IM SDK login notifications on the looper passed in. It forwards status changes, online
 * state, logout and server time to the ImStatusListener obtained from the given component. The
 * listener is looked up again on every message, so each call sees whatever is registered at that
 * moment, and a missing listener turns the message into a no-op. Terminal info and log
 * notifications are accepted and dropped.
 */
package com.yy.a.velrilor.im;

import android.os.Looper;

import com.im.dispatch.ImHandler;
import com.im.outlet.login.ImLoginHandler;
import com.im.proto.server.ServerPackets;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.Collection;

public class IMLoginHandler extends ImLoginHandler {

    private static final String TAG = IMLoginHandler.class.getSimpleName();

    /**
     * Registry used for the listener lookup; IMServiceImpl passes itself here.
     */
    Component imService;

    public IMLoginHandler(Looper looper, Component imService) {
        super(looper);
        this.imService = imService;
    }

    /**
     * Only statuses 200 and 202 are forwarded. Any other value is logged and dropped, so the
     * listener's onLoginStatusChanged never sees it.
     */
    @Override
    @ImHandler.OnMessage(id = 30001)
    public void onIMLoginStatusChanged(int loginStatus) {
        Logger.info(TAG, "onIMOnlineStateChanged:" + loginStatus);
        if (loginStatus == 200 || loginStatus == 202) {
            ImStatusListener statusListener = imService.getComponent(ImStatusListener.class);
            if(statusListener != null) {
                statusListener.onLoginStatusChanged(loginStatus);
            }
        }
    }

    /**
     * The byte status widens to int for the listener and keeps its sign.
     */
    @Override
    @ImHandler.OnMessage(id = 30002)
    public void onIMOnlineStatusChanged(byte status) {
        ImStatusListener statusListener = imService.getComponent(ImStatusListener.class);
        if(statusListener != null) {
            statusListener.onOnlineStatusChanged(status);
        }
    }

    @Override
    @ImHandler.OnMessage(id = 30004)
    public void onIMLogout() {
        ImStatusListener statusListener = imService.getComponent(ImStatusListener.class);
        if (statusListener != null) {
            statusListener.onLogout();
        }
    }

    @Override
    @ImHandler.OnMessage(id = 30003)
    public void onSyncServerTime(long serverTime) {
        Logger.verbose(TAG, "onSyncServerTime serverTime = " + serverTime);
        ImStatusListener statusListener = imService.getComponent(ImStatusListener.class);
        if (statusListener != null) {
            statusListener.onServerTimeSynced(serverTime);
        }

    }

    @Override
    public void onImTerminalInfoNotify(Collection<ServerPackets.UserRecord> infos) {

    }

    @Override
    public void onUploadLogReq(String imSessionId, int a2) {

    }

    @Override
    public void onUploadLogReq2(String userId, String imSessionId, String phoneNumber, int a1, int packageLimit, String memo, String fileName, int a4) {

    }

    @Override
    public void onImWriteLog(String log) {

    }
}
