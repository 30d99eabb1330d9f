package com.yy.a.velrilor.basesdk.pk.shortvideo;

/**
 * Result of a punish video query.
 */
public class ShortVideoResult {
    public boolean success;
    public String message;
}
