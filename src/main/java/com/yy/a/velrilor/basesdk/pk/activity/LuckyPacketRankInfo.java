/*
 * Kept plain record for one lucky-packet ranking entry; releaseTime is stored as text, not as a
 * number.
 */
package com.yy.a.velrilor.basesdk.pk.activity;

import androidx.annotation.Keep;

@Keep
public class LuckyPacketRankInfo {
    public long anchorUid;
    public long uid;
    public int pid;
    public String releaseTime;
    public String desc;
    public String userName;

}
