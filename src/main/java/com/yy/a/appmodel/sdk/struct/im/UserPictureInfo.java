/*
 * Identifies one user picture by uid and pictureId, the pair that forms its table's primary key
 * and its equality. sortDescending orders a list in place by pictureId, highest first, and returns
 * the same list.
 */
package com.yy.a.appmodel.sdk.struct.im;

import com.yy.a.appmodel.sdk.db.utils.DBColumn;
import com.yy.a.appmodel.sdk.db.utils.DBTable;
import com.yy.yylivekit.utils.CollectionUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@DBTable
public class UserPictureInfo {
    @DBColumn(isPrimary = true, indexType = {1}, isNotNull = true)
    public int uid;

    @DBColumn(isPrimary = true, indexType = {}, isNotNull = true)
    public int pictureId;

    public enum PictureSize {
        FULL,
        SMALL
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UserPictureInfo)) return false;
        UserPictureInfo rhs = (UserPictureInfo) o;
        return rhs.uid == uid && rhs.pictureId == pictureId;
    }

    @Override
    public int hashCode() {
        // Uses pictureId alone, which stays consistent with equals because equal records share it.
        return pictureId;
    }

    public static List<UserPictureInfo> sortDescending(List<UserPictureInfo> pictureInfos) {
        if (!CollectionUtils.isEmpty(pictureInfos)) {
            Collections.sort(pictureInfos, new Comparator<UserPictureInfo>() {
                @Override
                public int compare(UserPictureInfo lhs, UserPictureInfo rhs) {
                    // rhs minus lhs puts larger ids first: comparing 3 with 7 gives 4, so 7 sorts
                    // ahead.
                    return rhs.pictureId - lhs.pictureId;
                }
            });
        }
        return pictureInfos;
    }
}
