package com.bratevik.misc;

import android.util.Log;

import com.bratevik.outlet.ProtoChannel;
import com.bratevik.outlet.ProtoMessages;

public class LoginTokenSender {
    private ProtoChannel sender;

    byte[] token;
    boolean loggedIn = false;
    private boolean tokenSent = false;
    private byte[] deviceId;

    private LoginTokenSender() {
    }

    // Sends the token with cmd 0 on login, 1 otherwise
    final void sendToken(boolean isLogin) {
        // Without a channel the token is dropped and nothing is logged or kept for later.
        if (sender == null) {
            return;
        }
        ProtoMessages.BytesPacket100 packet = new ProtoMessages.BytesPacket100();
        packet.firstKey = deviceId;
        packet.secondKey = token;
        if (isLogin) {
            packet.mode = 0;
        } else {
            packet.mode = 1;
        }

        sender.sendRequest(packet);

        // token must be non-null; new String(null) throws NullPointerException after
        // the request has already gone out.
        String strToken = new String(token);
        Log.i(getClass().getName(), "token sent. cmd = " + (int) packet.mode);
    }

}
