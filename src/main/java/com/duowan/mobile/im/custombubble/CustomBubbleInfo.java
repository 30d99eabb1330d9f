package com.duowan.mobile.im.custombubble;

/** A user's chat bubble as it came, and when. */
public class CustomBubbleInfo {
    public long timeMillis;
    public String bubble;
}
