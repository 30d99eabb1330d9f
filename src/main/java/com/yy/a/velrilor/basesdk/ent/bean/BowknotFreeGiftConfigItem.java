/*
 * Free-gift entry preset with type -1001, the bow-knot name and an empty animation path.
 */
package com.yy.a.velrilor.basesdk.ent.bean;

/**
 * 蝴蝶结实例类
 */
public class BowknotFreeGiftConfigItem extends FreeGiftConfigItem {

    public BowknotFreeGiftConfigItem() {
        type = -1001;
        name = "蝴蝶结";
        gifPath = "";
    }
}
