package com.yy.a.velrilor.basesdk.common.error;

/**
 * Text shown for an error code.
 */
public class ErrorCodeTips {
    public static String getTip(int code) {
        return "操作失败(" + code + ")";
    }
}
