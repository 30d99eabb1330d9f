/*
 * Time-limited gift item whose id string is the prefix pp_ followed by its type.
 */
package com.yy.a.velrilor.basesdk.ent.bean;

/**
 * 限免礼物的类，添加类型，与FreeGift互斥
 */


public class PrePaidGiftConfigItem extends FreeGiftConfigItem {
    public static final String PREFIX = "pp_";//PrePaid

    /**
     * Type 42 gives pp_42; a null type gives pp_null.
     */
    public String getId() {
        return PREFIX + type;
    }
}
