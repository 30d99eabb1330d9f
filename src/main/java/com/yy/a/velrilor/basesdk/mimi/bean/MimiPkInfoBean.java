/*
 * Joins one PK's base info with its challenger and accepter teams. toString nests each part's own
 * toString and prints null for a missing part.
 */
package com.yy.a.velrilor.basesdk.mimi.bean;

public class MimiPkInfoBean {

    public MimiPkBaseInfoBean baseInfo;
    public MimiPkTeamInfoBean challenger;
    public MimiPkTeamInfoBean accepter;
    public String jsonData;

    @Override
    public String toString() {
        return "MimiPkInfoBean{" +
                "base_info=" + baseInfo +
                ", challenger=" + challenger +
                ", accepter=" + accepter +
                ", jsonData='" + jsonData + '\'' +
                '}';
    }
}
