/*
 * Mutable holder of a stream's code rate state: the current rate, a pending target rate, the
 * progress of a change and the list of selectable rates.
 */
package com.yy.app.velrilor.basesdk.media.bean;

import java.util.List;

public class YYVideoCodeRateInfo {

    /**
     * Progress of a code rate change; a new instance starts at Default.
     */
    public enum State {
        Default,
        Changing,
        ChangeSuccess,
        ChangeFail,
        StreamArrive,
        StreamStart
    }

    public int appId;
    // 当前码率
    public int codeRate;
    // 码率改变值 , -1 表示没有发生改变
    public int changingCodeRate = -1;
    // 码率改变状态
    public State codeRateChangeState = State.Default;
    // 可改变的码率列表
    public List<Integer> codeRateList;

    /**
     * Prints every field, and codeRateList shows through its own toString, or as null when it is
     * unset.
     */
    @Override
    public String toString() {
        return "YYVideoCodeRateInfo{" +
            "appId=" + appId +
            ", codeRate=" + codeRate +
            ", changingCodeRate=" + changingCodeRate +
            ", codeRateChangeState=" + codeRateChangeState +
            ", codeRateList=" + codeRateList +
            '}';
    }


}
