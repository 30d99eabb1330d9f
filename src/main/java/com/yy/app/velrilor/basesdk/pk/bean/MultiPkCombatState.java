package com.yy.app.velrilor.basesdk.pk.bean;

/**
 * @Description PK当前状态
 */
public enum  MultiPkCombatState {
    /**
     * Declaration order sets ordinal(). Keep it if ordinals are ever stored or compared.
     */
    IDLE, // 空闲
    COMBATING, // PK中
    COUNTDOWN, // 倒计时
    LOCKED; // 已锁定
}
