/*
 * Persisted recent-contact entry keyed by id, with a forum flag and a type column that stores a
 * RecentType as its int value.
 */
package com.duowan.mobile.im.model;

import com.yy.a.appmodel.sdk.db.utils.DBColumn;
import com.yy.a.appmodel.sdk.db.utils.DBTable;

@DBTable
public class RecentInfo {
    @DBColumn(isPrimary = true, isNotNull = true, indexType = 1)
    public int id;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public boolean isForum;
    /**
     * Stored as the int from getTypeValue and defaulting to FRIEND's 0; RecentType.valueOf(int)
     * converts it back.
     */
    @DBColumn(isPrimary = false, isNotNull = true, indexType = {})
    public int type = RecentType.FRIEND.getTypeValue();
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public String sender;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public long timeStamp;

    public enum RecentType {
        FRIEND(0),
        LBS(1);
        
        private int typeValue;

        private RecentType(int value) {
            this.typeValue = value;
        }

        public final int getTypeValue() {
            return this.typeValue;
        }

        /**
         * Inverse of getTypeValue: 0 gives FRIEND, 1 gives LBS, and any other value gives null, so
         * callers must check for null.
         */
        public static RecentType valueOf(int value) {
            switch (value) {
                case 0:
                    return FRIEND;
                case 1:
                    return LBS;
                default:
                    return null;
            }
        }
    }
}
