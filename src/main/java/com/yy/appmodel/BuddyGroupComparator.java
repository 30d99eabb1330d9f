/*
 * Sorts buddy groups with group id 0 first, then by id from high to low, then by group name in
 * reversed string order. compare simply delegates to compareGroups.
 */
package com.yy.appmodel;

import com.yy.a.appmodel.im.BuddyGroup;
import com.yy.core.velrilor.frameworks.utils.StringUtils2;

import java.util.Comparator;

final class BuddyGroupComparator implements Comparator<BuddyGroup> {

    @Override
    public int compare(BuddyGroup lhs, BuddyGroup rhs) {
        return compareGroups(lhs, rhs);
    }

    // the default group (id 0) always comes first
    public int compareGroups(BuddyGroup lhs, BuddyGroup rhs) {
        int result = 0;
        if (lhs.groupId == 0L) {
            result = -1;
        } else if (rhs.groupId == 0L) {
            result = 1;
        } else {
            // Example: lhs id 3 and rhs id 7 give delta 4, which is positive, so lhs sorts after
            // rhs and the higher id comes first.
            long delta = rhs.groupId - lhs.groupId;
            if (delta != 0) {
                result = (int) delta;
            } else {
                // The arguments are swapped here, so groups with equal ids fall into reverse name
                // order.
                result = StringUtils2.compare(rhs.groupName, lhs.groupName);
            }
        }

        return result;
    }
}
