// Stand-in for the HTTP DNS SDK's server answer (com.yy.gslbsdk.protocol.DnsResponse): the hosts to
// refresh, each a map with "dm" (host) and "ut" (update time in seconds).
package com.yy.gslbsdk.protocol;

import java.util.List;
import java.util.Map;

public class DnsResponse {
    private List<Map<String, String>> refreshList;

    public List<Map<String, String>> getRefreshList() {
        return refreshList;
    }
}
