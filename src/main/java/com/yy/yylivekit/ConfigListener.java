/*
 * A callback through which a kit is asked to load its configuration, either default or fetched.
 */
package com.yy.yylivekit;

public interface ConfigListener {
    void obtainConfigs(boolean isDefault);
}
