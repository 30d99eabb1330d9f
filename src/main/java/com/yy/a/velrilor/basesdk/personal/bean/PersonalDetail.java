/*
 * Kept data holder for a user's profile detail: flower and fan counts, int follow and live flags,
 * and three channel ids. toString prints all seven fields with the ids first.
 */
package com.yy.a.velrilor.basesdk.personal.bean;

import androidx.annotation.Keep;

@Keep
public class PersonalDetail {

    public int flowerCount;
    public int fansCount;
    public int isFollow;
    public int isLiving;
    public long sid;
    public long ssid;
    public long asid;

    @Override
    public String toString() {
        return "PersonalDetail{" +
                "asid=" + asid +
                ", sid=" + sid +
                ", ssid=" + ssid +
                ", flowerCount=" + flowerCount +
                ", fansCount=" + fansCount +
                ", isFollow=" + isFollow +
                ", isLiving=" + isLiving +
                '}';
    }
}
