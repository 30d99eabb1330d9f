/*
 * Builds a packet holding the device id and the login token and sends it over a ProtoChannel. The
 * nested handler reacts to the server's auth result and calls sendToken(true) after a successful
 * login. The handler and sendToken share the token and loggedIn fields, so a token must be stored
 * before the auth result arrives for that send to happen.
 */
package com.bratevik.misc;

import android.util.Log;

import com.bratevik.outlet.ProtoChannel;
import com.bratevik.outlet.ProtoEvents;
import com.bratevik.outlet.ProtoMessages;
import com.yy.mobile.MessageHandler;

public class LoginTokenSender {
    /**
     * Channel the packet is sent on; while it is null, sendToken returns without building
     * anything.
     */
    private ProtoChannel sender;

    byte[] token;
    boolean loggedIn = false;
    private boolean tokenSent = false;
    private byte[] deviceId;

    private LoginTokenSender() {
    }

    // Sends the token with cmd 0 on login, 1 otherwise
    final void sendToken(boolean isLogin) {
        if (sender == null) {
            return;
        }
        ProtoMessages.BytesPacket100 packet = new ProtoMessages.BytesPacket100();
        // The packet's firstKey holds the device id and its secondKey holds the token, in that
        // order.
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

    /**
     * Bound to message 110004; it writes loggedIn on the tokenSender it holds and asks that sender
     * to send the token.
     */
    static class LoginResultHandler extends MessageHandler {
        LoginTokenSender tokenSender;

        @MessageHandler.MessageBinding(message = 110004)
        public void onLogin(ProtoEvents.AuthRes info) {
            if (info == null)
                return;
            // Only result code 200 counts as success. loggedIn is set even when no token is held
            // yet, and the send is skipped in that case.
            if (info.srvResCode == 200) {
                tokenSender.loggedIn = true;
                if (tokenSender.token != null) {
                    tokenSender.sendToken(true);
                }
            }
        }

        protected LoginResultHandler() {
            super(null);
        }
    }
}
