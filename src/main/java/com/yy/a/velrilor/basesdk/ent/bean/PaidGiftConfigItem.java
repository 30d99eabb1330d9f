/*
 * Paid-gift settings adding a price and a big-gift flag, categorised as PaidGift by the
 * constructor.
 */
package com.yy.a.velrilor.basesdk.ent.bean;

/**
 * 付费礼物属性
 * 
 */
public class PaidGiftConfigItem extends GiftConfigItemBase {
    
    /**
     * 礼物的金额
     */
    public Integer price;
    /**
     * 是否是大礼物
     */
    public boolean isBig = false;
    
    /**
     * 构造函数
     */
    public PaidGiftConfigItem() {
        super(GiftConfigType.PaidGift);
    }

    @Override
    public String toString() {
        // price is an Integer with no default, so it prints null until it is assigned.
        return "GiftPaidPropsItem [price=" + price + ", grade=" + grade + ",isBig=" + isBig + ", description="
                + description + ", gifPath=" + gifPath + ", type=" + type + ", name=" + name
                + ", iconPath=" + iconPath + "]";
    }
}
