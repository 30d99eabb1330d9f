/*
 * Row types for two cache tables: one keyed by a string and one keyed by an int. The DBTable and
 * DBColumn annotations describe how each field maps to a column. In both records, key and
 * cacheName are marked primary and not null. Each row stores a value string and a creation time in
 * minutes.
 */
package com.duowan.mobile.utils;

import com.yy.a.appmodel.sdk.db.utils.DBColumn;
import com.yy.a.appmodel.sdk.db.utils.DBTable;
import com.duowan.mobile.utils.time.TimeUtils;

public final class CacheDataTypes {

    @DBTable
    public static class StrKeyCacheRecord {
        
        @DBColumn(indexType = 1,  isPrimary = true,  isNotNull = true)
        public String key = null;
        @DBColumn(indexType = 1,  isPrimary = true,  isNotNull = true)
        public String cacheName = null;
        @DBColumn(indexType = {}, isPrimary = false, isNotNull = false)
        public String value = null;
        /**
         * The timestamp is taken when the object is constructed, not when it is stored.
         */
        @DBColumn(indexType = {}, isPrimary = false, isNotNull = false)
        public int createdTimeMinute = TimeUtils.currentTimeMinutes();
        
        public StrKeyCacheRecord() {
        }

        @Override
        public String toString() {
            // createdTimeMinute is not included in this text.
            return "Key : " + key + ", CacheName : " + cacheName + ", value : " + value;
        }
    }
    
    @DBTable
    public static class IntKeyCacheRecord {
        
        @DBColumn(indexType = 1,  isPrimary = true,  isNotNull = true)
        public int key = 0;
        @DBColumn(indexType = 1,  isPrimary = true,  isNotNull = true)
        public String cacheName = null;
        @DBColumn(indexType = {}, isPrimary = false, isNotNull = false)
        public String value = null;
        @DBColumn(indexType = {}, isPrimary = false, isNotNull = false)
        public int createdTimeMinute = 0;
        
        /**
         * Delegating here means even a blank record gets the current minute, overwriting the
         * field's initial 0.
         */
        public IntKeyCacheRecord() {
            this(0, null, null);
        }
        
        public IntKeyCacheRecord(int key, String cacheName) {
            this(key, cacheName, null);
        }
        
        public IntKeyCacheRecord(int key, String cacheName, String value) {
            this.key         = key;
            this.cacheName   = cacheName;
            this.value       = value;
            this.createdTimeMinute = TimeUtils.currentTimeMinutes();
        }
    }
}
