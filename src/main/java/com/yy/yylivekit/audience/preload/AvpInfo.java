/*
 * Preloaded AVP payload for one channel, with its query time.
 */
package com.yy.yylivekit.audience.preload;

public class AvpInfo {
    public int elapsed;
    public byte[] payload;
}
