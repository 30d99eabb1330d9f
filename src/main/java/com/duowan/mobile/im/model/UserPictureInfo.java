/*
 * Maps one picture record per row through the DBTable and DBColumn annotations, keyed by the pair
 * pictureId and uid with an optional verificationStatus. Equality follows that same pair.
 */
package com.duowan.mobile.im.model;

import com.duowan.mobile.db.utils.DBColumn;
import com.duowan.mobile.db.utils.DBTable;

@DBTable()
public class UserPictureInfo {
    @DBColumn(isPrimary = true, indexType = {}, isNotNull = true)
    public int      pictureId;

    @DBColumn(isPrimary = true, indexType = 1, isNotNull = true)
    public int      uid;

    @DBColumn(isPrimary = false, indexType = {}, isNotNull = false)
    public int      verificationStatus;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UserPictureInfo)) {
            return false;
        } else {
            UserPictureInfo inUserPictureInfo = (UserPictureInfo)o;
            if (inUserPictureInfo.uid != uid ||
                    inUserPictureInfo.pictureId != pictureId) {
                return false;
            }
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Hashing only pictureId stays consistent with equals, since two equal records always
        // share pictureId; records with the same pictureId but different uid simply collide.
        return pictureId;
    }

    public enum PictureSize {
        FULL,
        SMALL,
    }
}
