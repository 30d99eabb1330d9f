package com.yy.a.velrilor.basesdk.pk.bean;

/**
 * Names of the PK levels.
 */
public class PkTextUtils {
    private static final String[] LEVEL_NAMES = {"", "青铜", "白银", "黄金", "铂金", "钻石", "王者"};

    public static String getLevelName(int level) {
        if (level < 0 || level >= LEVEL_NAMES.length) {
            return "";
        }
        return LEVEL_NAMES[level];
    }
}
