// Stand-in for the HTTP DNS SDK's cache (com.yy.gslbsdk.cache.DataCacheMgr): resolved hosts kept in
// memory per network. The stand-in resolves nothing itself, so the cache stays as callers leave it.
package com.yy.gslbsdk.cache;

import java.util.concurrent.ConcurrentHashMap;

public enum DataCacheMgr {
    INSTANCE;

    private final NetStatusInfo netStatusInfo = new NetStatusInfo("default");
    private final ConcurrentHashMap<String, ResultTB> memCache = new ConcurrentHashMap<>();

    public NetStatusInfo getCachedNetStatusInfo() {
        return netStatusInfo;
    }

    public ResultTB getHttpDNSFromMemCache(String networkKey, String host) {
        return memCache.get(networkKey + "/" + host);
    }

    /** The network the cache is keyed by. */
    public static class NetStatusInfo {
        private final String networkKey;

        NetStatusInfo(String networkKey) {
            this.networkKey = networkKey;
        }

        public String getNetworkKey() {
            return networkKey;
        }
    }

    /** One cached host entry; updateTime is in milliseconds. */
    public static class ResultTB {
        private final long updateTime;

        ResultTB(long updateTime) {
            this.updateTime = updateTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }
}
