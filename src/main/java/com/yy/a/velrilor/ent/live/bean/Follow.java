/*
 * Fields of a follow action: its type, both user ids and a numeric result.
 */
package com.yy.a.velrilor.ent.live.bean;

import androidx.annotation.Keep;

@Keep
public class Follow {
    public int followType;
    public long liveUid;
    public long myUid;
    public int result;
}
