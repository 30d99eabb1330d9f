/*
 * Converts protocol user records, whose fields are byte arrays looked up by string key, into
 * UserInfo beans and collects them in a map keyed by uid. Text fields are decoded with the
 * platform default charset. Numeric fields go through lenient parsers that return 0 on bad text.
 */
package com.yy.a.velrilor.kernel.convert;

import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.bratevik.outlet.ProtoEvents;

import java.util.HashMap;
import java.util.Map;

public class UserInfoConverter {

    /**
     * The HashMap keeps no input order; a repeated uid, or several records whose id fails to parse
     * and so becomes 0, leaves only the last such record under that key.
     */
    public static Map<Long, UserInfo> toUserInfoMap(ProtoEvents.UserInfo[] serviceInfoArray) {
        Map<Long, UserInfo> userInfoMap = new HashMap<Long, UserInfo>();
        for (ProtoEvents.UserInfo serviceInfo : serviceInfoArray) {
            UserInfo userInfo = toUserInfo(serviceInfo);
            Logger.debug("login.ServiceInfoConvert", "onParseUserInfo = %s", userInfo.toString());
            userInfoMap.put(userInfo.uid, userInfo);
        }
        return userInfoMap;
    }

    private static UserInfo toUserInfo(ProtoEvents.UserInfo serviceInfo) {
        UserInfo info = new UserInfo();
        info.uid = parseLong(serviceInfo.get("id"));
        info.nickName = new String(serviceInfo.get("nick"));
        // 0 maps to Female, 1 to Male and any other number to Unknown; non-numeric sex text parses
        // to 0 and so comes out as Female.
        switch (parseInt(serviceInfo.get("sex"))) {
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
        info.birthday = new String(serviceInfo.get("birthday"));
        info.area = new String(serviceInfo.get("area"));
        info.province = new String(serviceInfo.get("province"));
        info.city = new String(serviceInfo.get("city"));
        info.sign = new String(serviceInfo.get("sign"));
        info.intro = new String(serviceInfo.get("intro"));
        info.jifen = new String(serviceInfo.get("jifen"));
        info.yyno = parseLong(serviceInfo.get("yyno"));
        info.logoIndex = new String(serviceInfo.get("logo_index"));
        info.customLogo = new String(serviceInfo.get("custom_logo"));
        info.hdLogo100 = new String(serviceInfo.get("hd_logo_100"));
        info.hdLogo144 = new String(serviceInfo.get("hd_logo_144"));
        info.hdLogo640 = new String(serviceInfo.get("hd_logo_640"));
        info.stageName = new String(serviceInfo.get("stage_name"));
        return info;
    }

    /**
     * Returns 0 when the decoded text is not a valid long, e.g. "12a" gives 0.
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

    /**
     * Same fallback as parseLong; text beyond the int range also gives 0.
     */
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
