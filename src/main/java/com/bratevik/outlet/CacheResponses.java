/*
 * Decodes cached-list responses for module type 7. The base class reports the module and response
 * type, and CachedListResponse reads a count followed by that many entries from the same cursor,
 * after the parent's decoding has run. Each array count passes through checkedLength before the
 * array is allocated.
 */
package com.bratevik.outlet;

import com.bratevik.base.ProtoResponse;

import java.nio.BufferUnderflowException;

public class CacheResponses {
    /**
     * Rejects a negative count, a null buffer, or a count larger than the input's byte length, so
     * the allocation stays bounded by the input size; for example, count 12 with a 10-byte array
     * throws BufferUnderflowException.
     */
    private static int checkedLength(final int len, final byte[] data) {
        if (len < 0 || data == null || len > data.length) {
            throw new BufferUnderflowException();
        }
        return len;
    }

    public static class CacheEntry {
        public String name;
        public boolean flag;
        public long time;
        public String description;
    }

    public static class CachePlaceholder {
    }

    public static class BaseCachedResponse extends ProtoResponse {
        int code;

        @Override
        public int responseType() {
            // Returns code, which each subclass sets in its constructor; CachedListResponse sets
            // 1.
            return this.code;
        }

        @Override
        public int moduleType() {
            return 7;
        }

        @Override
        public void unmarshall(final byte[] data) {
            super.unmarshall(data);
        }
    }

    public static class CachedListResponse extends BaseCachedResponse {
        public CacheEntry[] items;

        public CachedListResponse() {
            super();
            this.code = 1;
        }

        @Override
        public void unmarshall(final byte[] data) {
            // Base decoding must run first so that the pops below start after the parent's fields.
            super.unmarshall(data);
            final int items_len = checkedLength(this.popInt(), data);
            this.items = new CacheEntry[items_len];
            for (int i = 0; i < items_len; ++i) {
                this.items[i] = new CacheEntry();
                // Bytes become strings using the platform default charset, and each entry's fields
                // must be popped in exactly this order: name, flag, time, description.
                String name = new String(this.popBytes());
                this.items[i].name = name;
                final boolean flag = this.popBool();
                this.items[i].flag = flag;
                final long time = this.popInt2Long();
                this.items[i].time = time;
                String description = new String(this.popBytes());
                this.items[i].description = description;
            }
        }
    }
}
