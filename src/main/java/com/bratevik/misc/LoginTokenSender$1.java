package com.bratevik.misc;

import com.yy.mobile.MessageHandler;
import com.bratevik.outlet.ProtoEvents;

      class LoginTokenSender$1 extends MessageHandler {
    LoginTokenSender tokenSender;

        @MessageHandler.MessageBinding(message = 110004)
        public void onLogin(ProtoEvents.AuthRes info) {
            if (info == null)
                return;
            // Only resCode 200 marks the login; other codes leave loggedIn unchanged and send
            // nothing.
            if (info.srvResCode == 200) {
                tokenSender.loggedIn = true;
                // With no token yet, nothing is sent at login.
                if (tokenSender.token != null) {
                    tokenSender.sendToken(true);
                }
            }
        }

        protected LoginTokenSender$1() {
            super(null);
        }
    }
