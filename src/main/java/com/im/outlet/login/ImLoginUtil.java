/*
 * Sends login, logout and online-status packets on the module's login channel and keeps the
 * module's logged-in flag and own uid in step with them.
 */
package com.im.outlet.login;

import com.duowan.mobile.utils.Logger;
import com.im.outlet.ImClientInfo;
import com.im.outlet.ImModule;
import com.im.proto.server.ClientPackets;
import com.im.util.UidUtils;
import com.yy.udbauth.AuthSDK;

public final class ImLoginUtil {
    private static boolean sLogined = false;

    public static void login(long uid, String uname, byte[] passwordForIM, byte onlineMode,
                             byte[] cookie, byte[] ticket, int clientVersion, boolean reloginToKick,
                             int clientTags) {
        int timezoneOffset = ImClientInfo.getTimezoneOffset();
        // The checks are chained: ticket is examined only when cookie is present, and lengths are
        // logged only when both are non-null.
        if (cookie == null) {
            Logger.error("ImModule", "cookie = null");
        } else if (ticket == null) {
            Logger.error("ImModule", "ticket = null");
        } else {
            Logger.info("ImModule", "cookie length=%d, ticket length=%d", cookie.length, ticket.length);
        }
        String token = AuthSDK.d("<AUTH_APP_ID>");
        // A null from AuthSDK.d becomes an empty token, so getBytes below cannot throw.
        if (token == null) {
            token = "";
            Logger.error("ImModule", "token = null");
        }
        int slot = UidUtils.toInt(uid);
        ClientPackets.LoginRequest loginRequest = new ClientPackets.LoginRequest(slot, uname, passwordForIM, onlineMode, cookie, token.getBytes(), clientVersion, reloginToKick, clientTags, timezoneOffset);
        ImModule.getInstance().getLoginChannel().send(loginRequest);
        // The flag and uid are set as soon as the request is handed to the channel, not on any
        // reply, and the uid stored is the int form.
        ImModule.getInstance().setLoggedIn(true);
        ImModule.getInstance().setMyUid(slot);
    }

    public static void logout() {
        ClientPackets.PingRequest req = new ClientPackets.PingRequest();
        // The packet is sent before reset, so it goes out through the channel as it stood before
        // the reset.
        ImModule.getInstance().getLoginChannel().send(req);
        ImModule.getInstance().setLoggedIn(false);
        ImModule.getInstance().reset();
    }

    public static void setOnlineStatus(byte onlineStatus) {
        ClientPackets.ByteRequest req = new ClientPackets.ByteRequest(onlineStatus);
        ImModule.getInstance().getLoginChannel().send(req);
    }
}
