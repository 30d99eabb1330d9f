/*
 * Picks a display id string from a UserInfo by checking its fields in a fixed order.
 */
package com.yy.velrilor.utils;

import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

public class UserIdResolver {

    public static String resolveDisplayId(UserInfo info) {
        // This default is returned when info is null or every checked field is empty.
        String displayId = "10001";
        if (info != null) {
            // A logoIndex of "0" counts as unset, so the check falls through to hdLogo144, then
            // hdLogo100, customLogo and hdLogo640.
            if (!CollectionUtils.isEmpty(info.logoIndex) && !"0".equals(info.logoIndex)) {
                displayId = info.logoIndex;
            } else if (!CollectionUtils.isEmpty(info.hdLogo144)) {
                displayId = info.hdLogo144;
            } else if (!CollectionUtils.isEmpty(info.hdLogo100)) {
                displayId = info.hdLogo100;
            } else if (!CollectionUtils.isEmpty(info.customLogo)) {
                displayId = info.customLogo;
            } else if (!CollectionUtils.isEmpty(info.hdLogo640)) {
                displayId = info.hdLogo640;
            }
        }
        return displayId;
    }
}
