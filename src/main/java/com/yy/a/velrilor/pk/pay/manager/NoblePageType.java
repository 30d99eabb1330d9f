/*
 * Lists the four states a noble tab can show, each with an int code and a Chinese label.
 * NoblePageManager assigns them per page.
 */
package com.yy.a.velrilor.pk.pay.manager;

public enum NoblePageType {

    /**
     * 已开通
     */
    NONE(0, "已开通"),
    /**
     * 开通
     */
    OPEN(1, "开通"),
    /**
     * 续费
     */
    RENEW(2, "续费"),
    /**
     * 升级
     */
    UPGRADE(3, "升级");

    private int value;
    private String desc;

    NoblePageType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * This is an instance method, so it must be called on an existing constant. Any unknown code
     * falls back to OPEN.
     */
    public NoblePageType valueOf(int val) {
        switch (val) {
            case 0:
                return NONE;
            case 1:
                return OPEN;
            case 2:
                return RENEW;
            case 3:
                return UPGRADE;
            default:
                return OPEN;
        }
    }

    public int getValue() {
        return value;
    }

}
