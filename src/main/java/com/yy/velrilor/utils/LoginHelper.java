/*
 * Reads login and channel state from components fetched through ComMgrImpl, falling back to false
 * or 0 whenever a component, or the channel info, is missing.
 */
package com.yy.velrilor.utils;

import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
import com.yy.udbauth.AuthSDK;

public class LoginHelper {
    /**
     * True only when a LoginApi component exists and reports that it is logged in.
     */
    public static boolean isLoggedIn() {
        LoginApi login = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        return login != null && login.isLoggedIn();
    }

    public static long getLoginUid() {
        LoginApi login = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        // The value comes from getUid, and is 0 when logged out.
        return isLoggedIn() && login != null ? login.getUid() : 0;
    }

    public static long getAccountUid() {
        LoginApi login = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        // Parses the logged-in user's yyid as a number, 0 when unparsable; getLoginUserInfo
        // must not return null.
        return login != null ? NumberUtils.parseLongOrZero(login.getLoginUserInfo().yyid) : 0;
    }

    public static String getAuthToken() {
        return AuthSDK.d();
    }

    /**
     * Mutes the channel service when one exists; nothing else is changed.
     */
    public static void activateChannel() {
        ChannelService channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        if (channelService != null) {
            channelService.setMuted(true);
        }
    }

    /**
     * Returns the channel info's version field, or 0 when there is no service or no channel info.
     */
    public static long getChannelId() {
        ChannelService channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        TypeInfo.ChannelInfo channelInfo;
        if (channelService != null && (channelInfo = channelService.getChannelInfo()) != null) {
            return channelInfo.version;
        }
        return 0;
    }

    /**
     * Returns the service's getChannelId value.
     */
    public static long getChannelSeq() {
        ChannelService channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        if (channelService != null) {
            return channelService.getChannelId();
        }
        return 0;
    }

    /**
     * Returns getSid from the channel service.
     */
    public static long getChannelAux() {
        ChannelService channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        if (channelService != null) {
            return channelService.getSid();
        }
        return 0;
    }

    /**
     * Returns getSubSid from the channel service.
     */
    public static long getChannelTimestamp() {
        ChannelService channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        if (channelService != null) {
            return channelService.getSubSid();
        }
        return 0;
    }
}
