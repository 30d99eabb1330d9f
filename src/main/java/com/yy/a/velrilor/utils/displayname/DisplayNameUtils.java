/*
 * Returns the first non-empty gift image URL, checking the thumbnail, then the normal, then the
 * dynamic URL.
 */
package com.yy.a.velrilor.utils.displayname;

import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyGiftInfo;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

public class DisplayNameUtils {

    public static String getDisplayName(MimiBabyGiftInfo giftInfo){
        // Stays the empty string when all three URLs are empty, so callers never receive null from
        // this method.
        String url = "";
        if (!CollectionUtils.isEmpty(giftInfo.thumbnailUrl)) {
            url = giftInfo.thumbnailUrl;
        } else if (!CollectionUtils.isEmpty(giftInfo.normalUrl)) {
            url = giftInfo.normalUrl;
        } else if (!CollectionUtils.isEmpty(giftInfo.dynamicUrl)) {
            url = giftInfo.dynamicUrl;
        }

        return url;
    }
}
