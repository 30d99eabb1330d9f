/*
 * Sorts buddies online before offline, then those with a non-null vipInfo before the rest, then by
 * nickname. Each rule is consulted only when the earlier ones tie.
 */
package com.yy.appmodel;

import com.yy.appmodel.sdk.util.StringUtils2;
import com.yy.sdk.TypeInfo;

import java.util.Comparator;

final class BuddyInfoComparator implements Comparator<TypeInfo.BuddyInfo> {

    @Override
    public int compare(TypeInfo.BuddyInfo bi1, TypeInfo.BuddyInfo bi2) {
        return compareBuddies(bi1, bi2);
    }

    public int compareBuddies(TypeInfo.BuddyInfo bi1, TypeInfo.BuddyInfo bi2) {
        int result = 0;
        // If either argument is null the result stays 0, so a null buddy compares equal to any
        // other.
        if (bi1 != null && bi2 != null) {
            // 1.online - offline
            boolean bi1Online = BuddyManager.isOnline(bi1.status.status);
            boolean bi2Online = BuddyManager.isOnline(bi2.status.status);
            // Example: bi1 offline and bi2 online give 1 - 0 = 1, so bi1 sorts after bi2.
            result = (bi2Online ? 1 : 0) - (bi1Online ? 1 : 0);

            // 2.vip - common
            if (result == 0) {
                boolean v1 = bi1.vipInfo != null;
                boolean v2 = bi2.vipInfo != null;
                result = (v2 ? 1 : 0) - (v1 ? 1 : 0);
            }

            // 3.alphabetic order
            if (result == 0) {
                // Reached only after online state and VIP state both tie; this reads nested nick
                // fields with no null checks.
                result = StringUtils2.compareStrings(bi1.userInfo.baseInfo.nick, bi2.userInfo.baseInfo.nick);
            }
        }

        return result;
    }
}
