/*
 * Groups the player entries for one sid and ssid pair. toString prints the list through each
 * player's own toString.
 */
package com.yy.a.velrilor.basesdk.mimi.bean;

import java.util.List;

/**
 * PK荣誉信息
 */

public class MimiHonorInfoBean {
    public long sid;
    public long ssid;
    public List<MimiPkPlayerInfoBean> playerInfos;
    public String jsonData;

    @Override
    public String toString() {
        return "MimiHonorInfoBean{" +
                "sid=" + sid +
                ", ssid=" + ssid +
                ", mMimiPkPlayerInfoBeans=" + playerInfos +
                ", mJsonData='" + jsonData + '\'' +
                '}';
    }
}
