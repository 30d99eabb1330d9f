/*
 * Maps numeric noble ranks to enum constants, each paired with a Chinese label.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

public enum NobleLevel {
    NONE(0, "无"),
    KNIGHT(100, "骑士"),
    BARON(101, "男爵"),
    VISCOUNT(102, "子爵"),
    EARL(103, "伯爵"),
    MARQUIS(104, "侯爵"),
    DUKE(105, "公爵"),
    KING(106, "国王"),
    FIRST_KING(107, "首王");

    private int value;
    private String descript;

    public int getValue() {
        return value;
    }

    public String getDescript() {
        return descript;
    }

    NobleLevel(int value, String descript) {
        this.value = value;
        this.descript = descript;
    }

    /**
     * Casts the long to int before switching, so only the low 32 bits count: 100 maps to KNIGHT,
     * and (1L<<32)+100 does too. Any unlisted code such as 99 or 108 falls back to NONE, the same
     * result as 0. This overload takes a long and sits beside the enum's built-in valueOf(String).
     */
    public static NobleLevel valueOf(long value) {
        switch ((int) value) {
            case 0:
                return NONE;
            case 100:
                return KNIGHT;
            case 101:
                return BARON;
            case 102:
                return VISCOUNT;
            case 103:
                return EARL;
            case 104:
                return MARQUIS;
            case 105:
                return DUKE;
            case 106:
                return KING;
            case 107:
                return FIRST_KING;
            default:
                return NONE;
        }
    }
}
