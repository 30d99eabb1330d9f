/*
 * Mutable string-keyed bag of extra values; it starts as an empty HashMap, but setParams may swap
 * in any map, null included.
 */
package com.yy.a.velrilor.basesdk.pk.activity;

import java.util.HashMap;
import java.util.Map;

public class PkExtraParams {
    public Map<String, Object> params = new HashMap<>();

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
