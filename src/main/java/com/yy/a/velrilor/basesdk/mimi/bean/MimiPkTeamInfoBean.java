/*
 * Describes one side of a PK: its stage ids, baby identity, level and score.
 */
package com.yy.a.velrilor.basesdk.mimi.bean;

/**
 * PK队伍信息
 */

public class MimiPkTeamInfoBean {
    public long asid;
    public long sid; //舞台id
    public long ssid; //小舞台id
    public long babyUid; //宝宝id
    public String babyNick;// 宝宝名称
    public String babyLogo; // 宝宝logo
    public int pkLevel;
    /**
     * maxPkLevel starts at 1 and pkLevel at 0, so an unset team shows pkLevel 0 and maxPkLevel 1.
     */
    public int maxPkLevel = 1;
    /**
     * Stored as a string rather than a number, so toString prints it in quotes.
     */
    public String pkScore;
    /**
     * An int rather than a boolean, and nothing here restricts its values.
     */
    public int isChallenger; // 是否是邀请方
    public String jsonData;

    @Override

    public String toString() {
        return "MimiPkTeamInfoBean{" +
                "asid=" + asid +
                ", sid=" + sid +
                ", ssid=" + ssid +
                ", baby_uid=" + babyUid +
                ", baby_nick='" + babyNick + '\'' +
                ", baby_logo='" + babyLogo + '\'' +
                ", pk_level=" + pkLevel +
                ", max_pk_level=" + maxPkLevel +
                ", pk_score='" + pkScore + '\'' +
                ", is_challenger=" + isChallenger +
                ", jsonData='" + jsonData + '\'' +
                '}';
    }
}
