/*
 * Carries one PK's id, type, status, winner and timing as plain fields, with jsonData held as an
 * unparsed string.
 */
package com.yy.a.velrilor.basesdk.mimi.bean;

/**
 * PK基本信息
 */

public class MimiPkBaseInfoBean {
    public String pkId; // PKid
    public int pkStatus; // 状态
    public long winnerUid; // 胜利者uid
    /**
     * The current, start and end times are stored side by side, and nothing here enforces a unit
     * or an order among them.
     */
    public long pkCurrentTime; // pk当前时间
    public long pkStartTime; // pk开始时间
    public long pkEndTime; // pk结束时间
    public int pkTeamType; // 队伍类型
    public String pkType; // PK类型
    public String jsonData;

    @Override
    public String toString() {
        // The labels use snake_case names that differ from the field names.
        return "MimiPkBaseInfoBean{" +
                "pkId='" + pkId + '\'' +
                ", pk_type='" + pkType + '\'' +
                ", pk_status=" + pkStatus +
                ", winner_uid=" + winnerUid +
                ", pk_current_time=" + pkCurrentTime +
                ", pk_start_time=" + pkStartTime +
                ", pk_end_time=" + pkEndTime +
                ", pk_team_type=" + pkTeamType +
                ", jsonData='" + jsonData + '\'' +
                '}';
    }
}
