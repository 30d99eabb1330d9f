// Stand-in for the Hiido statistics SDK's report record (com.yy.hiidostatis.api.StatisContent):
// ordered key/value pairs, written as "k=v&k2=v2".
package com.yy.hiidostatis.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatisContent {

    private final Map<String, String> values = new LinkedHashMap<>();

    public synchronized void a(String key, String value) {
        values.put(key, value);
    }

    public void a(String key, long value) {
        a(key, String.valueOf(value));
    }

    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
