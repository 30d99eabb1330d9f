package com.yy.appmodel.util;

import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.channel.ChannelInfo;
import com.yy.a.velrilor.commgr.ComMgrImpl;

/**
 * Levels of the older profile: the sign-in service hands the signed-in user's level over with the
 * login (its channel info), as the main version's mine page shows it.
 */
public final class LevelUtil {

    private LevelUtil() {
    }

    /** The signed-in user's level for that user's experience exp, as the login gave it; 0 before it came. */
    public static int getLevel(int exp) {
        ChannelInfo info = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class).getChannelInfo();
        try {
            return info == null ? 0 : Integer.parseInt(info.getChannelDesc().trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
