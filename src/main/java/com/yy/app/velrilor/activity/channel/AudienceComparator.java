/*
 * Orders channel users for the audience list: higher role values first, then VIPs before non-VIPs,
 * with null entries last, and users equal on both compare as 0. Roles and VIP status are looked up
 * live from the app managers at each comparison.
 */
package com.yy.app.velrilor.activity.channel;

import com.yy.appmodel.AppManager;
import com.yy.sdk.TypeInfo;

import java.util.Comparator;

class AudienceComparator implements Comparator {

    final AudienceAdapter adapter;

    AudienceComparator(AudienceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object a1, Object a2) {
        return compareAudience((TypeInfo.ChannelUserInformation) a1, (TypeInfo.ChannelUserInformation) a2);
    }

    public int compareAudience(TypeInfo.ChannelUserInformation a1, TypeInfo.ChannelUserInformation a2) {
        int result = 0;
        if (a1 == null && a2 == null) {
            result = 0;
        } else if (a1 == null) {
            result = 1;
        } else if (a2 == null) {
            result = -1;
        } else {
            TypeInfo.ChannelRole role1 = AppManager.INSTANCE.getChannelManager().getUserRole(a1.userInfo.uid);
            TypeInfo.ChannelRole role2 = AppManager.INSTANCE.getChannelManager().getUserRole(a2.userInfo.uid);
            // The reversed subtraction sorts descending: role values 3 and 1 give 1 - 3 = -2, so
            // the user with 3 comes first.
            result = role2.getValue() - role1.getValue();
            if (result == 0) {
                boolean v1 = AppManager.INSTANCE.getVipManager().isVip((int) a1.userInfo.uid);
                boolean v2 = AppManager.INSTANCE.getVipManager().isVip((int) a2.userInfo.uid);
                // A VIP a1 and a non-VIP a2 give 0 - 1 = -1, so a1 comes first.
                result = (v2 ? 1 : 0) - (v1 ? 1 : 0);
            }
        }
        return result;
    }
}
