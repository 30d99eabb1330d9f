// Stand-in for the Hiido statistics SDK's start options (com.yy.hiidostatis.api.l): app key, source,
// app id and version.
package com.yy.hiidostatis.api;

public class l {
    String appKey;
    String from;
    String appId;
    String ver;

    public void a(String appKey) {
        this.appKey = appKey;
    }

    public void b(String from) {
        this.from = from;
    }

    public void c(String appId) {
        this.appId = appId;
    }

    public void d(String ver) {
        this.ver = ver;
    }

    @Override
    public String toString() {
        return "appKey=" + appKey + " from=" + from + " appId=" + appId + " ver=" + ver;
    }
}
