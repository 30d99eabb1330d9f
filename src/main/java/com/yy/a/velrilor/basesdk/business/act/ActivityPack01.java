/*
 * Plain data holder for one activity entry, with public fields; @Keep stops code shrinking from
 * removing or renaming it.
 */
package com.yy.a.velrilor.basesdk.business.act;

import androidx.annotation.Keep;

@Keep
public class ActivityPack01 {
    public String actUrl;
    public int actId;
    public long uid;
    public int obtained;
    public String actName;
    public int width;
    public int height;
    public int popWin;
}
