/*
 * Marker interface that declares no methods.
 */
package com.yy.a.velrilor.basesdk.login.channel;

public interface ChannelCallback {
}
