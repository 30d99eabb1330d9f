/*
 * Receives the single outcome of a permission check, plus a message to display.
 */
package com.yy.a.velrilor.channel.channelmultipk.videolive.permission;

public interface PkPermissionCallback {
    void onResult(PkBroadcastPermissionState state, String message);
}
