package com.yy.a.velrilor.kernel.convert;

import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.bratevik.outlet.e;

import java.util.HashMap;
import java.util.Map;

public class UserInfoConverter {

    /**
     * HashMap keyed by uid: no order, and a repeated uid keeps only the last user. Ids that fail
     * to parse all become 0 and collide.
     */
    public static Map<Long, UserInfo> toUserInfoMap(e.ai[] serviceInfoArray) {
        Map<Long, UserInfo> userInfoMap = new HashMap<Long, UserInfo>();
        for (e.ai serviceInfo : serviceInfoArray) {
            UserInfo userInfo = toUserInfo(serviceInfo);
            Logger.debug("login.ServiceInfoConvert", "onParseUserInfo = %s", userInfo.toString());
            userInfoMap.put(userInfo.uid, userInfo);
        }
        return userInfoMap;
    }

    private static UserInfo toUserInfo(e.ai serviceInfo) {
        UserInfo info = new UserInfo();
        info.uid = parseLong(serviceInfo.a("id"));
        info.nickName = new String(serviceInfo.a("nick"));
        // An empty or unparseable sex parses to 0 and so maps to Female.
        switch (parseInt(serviceInfo.a("sex"))) {
            case 0:
                info.gender = UserInfo.Gender.Female;
                break;
            case 1:
                info.gender = UserInfo.Gender.Male;
                break;
            default:
                info.gender = UserInfo.Gender.Unknown;
                break;
        }
        info.birthday = new String(serviceInfo.a("birthday"));
        info.area = new String(serviceInfo.a("area"));
        info.province = new String(serviceInfo.a("province"));
        info.city = new String(serviceInfo.a("city"));
        info.sign = new String(serviceInfo.a("sign"));
        info.intro = new String(serviceInfo.a("intro"));
        info.jifen = new String(serviceInfo.a("jifen"));
        info.yyno = parseLong(serviceInfo.a("yyno"));
        info.logoIndex = new String(serviceInfo.a("logo_index"));
        info.customLogo = new String(serviceInfo.a("custom_logo"));
        info.hdLogo100 = new String(serviceInfo.a("hd_logo_100"));
        info.hdLogo144 = new String(serviceInfo.a("hd_logo_144"));
        info.hdLogo640 = new String(serviceInfo.a("hd_logo_640"));
        info.stageName = new String(serviceInfo.a("stage_name"));
        return info;
    }

    /**
     * Returns 0 for empty, non-decimal or overflowing text; a null array throws
     * NullPointerException.
     */
    private static long parseLong(byte[] data) {
        long value = 0;
        try {
            String str = new String(data);
            value = Long.valueOf(str);
        } catch (NumberFormatException e) {

        }
        return value;
    }

    private static int parseInt(byte[] data) {
        int value = 0;
        try {
            String str = new String(data);
            value = Integer.valueOf(str);
        } catch (NumberFormatException e) {

        }
        return value;
    }
}
