/*
 * Carries combo-gift data: thresholds of combo hits and summed virtual price named for
 * broadcasting to all sid, whether the combo has finished, the hit count and an interval. The
 * fields are public and are also reached through getters and setters. initData fills in a default
 * state.
 */
package com.yy.app.appmodel.pojo;

public class ComboInfoExpend {

    public long needComboHitsToBroadcastAllSid;
    public long needVirtPriceSumToBroadcastAllSid;
    /**
     * The finish flag is held as text rather than a boolean; initData sets it to "true".
     */
    public String isFinishCombo;
    public long comboHits;
    public long intervalTime;

    public long getNeedComboHitsToBroadcastAllSid() {
        return needComboHitsToBroadcastAllSid;
    }

    public void setNeedComboHitsToBroadcastAllSid(long needComboHitsToBroadcastAllSid) {
        this.needComboHitsToBroadcastAllSid = needComboHitsToBroadcastAllSid;
    }

    public long getNeedVirtPriceSumToBroadcastAllSid() {
        return needVirtPriceSumToBroadcastAllSid;
    }

    public void setNeedVirtPriceSumToBroadcastAllSid(long needVirtPriceSumToBroadcastAllSid) {
        this.needVirtPriceSumToBroadcastAllSid = needVirtPriceSumToBroadcastAllSid;
    }

    public String getIsFinishCombo() {
        return isFinishCombo;
    }

    public void setIsFinishCombo(String isFinishCombo) {
        this.isFinishCombo = isFinishCombo;
    }

    public long getComboHits() {
        return comboHits;
    }

    public void setComboHits(long comboHits) {
        this.comboHits = comboHits;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    @Override
    public String toString() {
        return "ComboInfoExpedn{" +
                "needComboHitsToBroadcastAllSid=" + needComboHitsToBroadcastAllSid +
                ", needVirtPriceSumToBroadcastAllSid=" + needVirtPriceSumToBroadcastAllSid +
                ", isFinishCombo='" + isFinishCombo + '\'' +
                ", comboHits=" + comboHits +
                ", intervalTime=" + intervalTime +
                '}';
    }
    /**
     * Resets to a default combo: both thresholds 0, finished "true", one hit and an intervalTime
     * of -1.
     */
    public void initData(){
        // 0l is the long literal zero; the int 0 on the next line widens to long the same way.
        this.setNeedComboHitsToBroadcastAllSid(0l);
        this.setNeedVirtPriceSumToBroadcastAllSid(0);

        this.setIsFinishCombo("true");
        this.setComboHits(1);
        this.setIntervalTime(-1);

    }
}
