package com.yy.a.appmodel;

import com.yy.a.velrilor.basesdk.app.AppStateMonitor;
import com.yy.a.velrilor.commgr.ComMgrImpl;

/** The older channel model's session: how the session's events reach the user. */
class ChannelSession {

    static class Config {
        /**
         * The session's events are told to the screens while the app is in the foreground (the app
         * state component's view; none counts as foreground, as the live service reads it).
         */
        boolean shouldNotify() {
            AppStateMonitor state = ComMgrImpl.getInstance().getComponentById(0, AppStateMonitor.class);
            return state == null || !state.isBackground();
        }

        /** The user is in the channel as a guest: not signed in (the app's login component). */
        boolean isVisitorMode() {
            return !AppModel.INSTANCE.getLoginModel().isLoggedIn();
        }
    }

    private final Config config = new Config();

    Config getConfig() {
        return config;
    }
}
