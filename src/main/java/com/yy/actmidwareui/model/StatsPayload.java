package com.yy.actmidwareui.model;

import java.util.Map;

/**
 * Daily PK figures for the activity pages: numbers and texts by name, and extra values.
 */
public class StatsPayload {

    public Map<String, Long> longValues;
    public Map<String, String> stringValues;
    public Map<String, String> extras;

    @Override
    public String toString() {
        return "StatsPayload{longValues=" + longValues + ", stringValues=" + stringValues + ", extras=" + extras + '}';
    }
}
