/*
 * Free-gift entry preset with type -1000, the flower name and the flower_gif animation path.
 */
package com.yy.a.velrilor.basesdk.ent.bean;

/**
 * 送花的配置文件
 */

public class FolwerFreeGiftConfigItem extends FreeGiftConfigItem {
    public FolwerFreeGiftConfigItem() {
        type = -1000;
        name = "鲜花";
        gifPath = "flower_gif";
    }
}
