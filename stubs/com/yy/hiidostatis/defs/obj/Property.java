// Stand-in for the Hiido statistics SDK's event property set (com.yy.hiidostatis.defs.obj.Property).
package com.yy.hiidostatis.defs.obj;

import java.util.LinkedHashMap;
import java.util.Map;

public class Property {

    private final Map<String, String> values = new LinkedHashMap<>();

    public synchronized void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public synchronized String toString() {
        return values.toString();
    }
}
