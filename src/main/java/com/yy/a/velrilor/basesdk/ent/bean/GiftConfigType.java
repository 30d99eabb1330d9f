package com.yy.a.velrilor.basesdk.ent.bean;

/**
 * 礼物属性
 * 
 */
public enum GiftConfigType {
	/**
	 * 免费礼物
	 */
	FreeGift,
	/**
	 * 付费礼物
	 */
	PaidGift,
    /**
     * 连击礼物
     */
    GiftCombo,
    /**
     * 限免
     */
    PrepaidGift,
}
