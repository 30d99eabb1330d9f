/*
 * Settings for a free or time-limited gift: an available count, a countdown, price, availability,
 * a business source and an order. Business.get maps an integer source code to a Business value.
 * The constructor marks the item as FreeGift.
 */
package com.yy.a.velrilor.basesdk.ent.bean;

/**
 * 免费礼物属性
 */
public class FreeGiftConfigItem extends GiftConfigItemBase {
    /**
     * 限免礼物可赠送数量
     */
    public Integer num = 0;
    /**
     * 限免倒计时
     */
    public Integer countDown = 0;
    /**
     * 是否支持限免倒计时
     */
    public boolean isCountDown = true;
    /**
     * 价格
     */
    public Integer price = 0;
    /**
     * 礼物是否可用
     */
    public boolean isAvaliable = true;

    /**
     * Defaults to act until it is set, for example from Business.get.
     */
    public Business business = Business.act;

    public int orderId = 0;

    public String freezeMsg = "";

    /**
     * Ordinal order is act, first_charge, reward_task, treasure, compet; it matches source codes 1
     * to 5.
     */
    public enum Business {
        act, first_charge, reward_task,
        treasure,   // 常规宝物
        compet;     // 模块宝物

        /**
         * Codes 1 to 5 map in order, so 4 gives treasure. Any other code, for example 0 or 6,
         * keeps the initial act, the same result as code 1.
         */
        public static Business get(int type) {
            Business ret = act;

            switch (type){
                case 1: // activity
                    ret = act;
                    break;
                case 2: // first charge
                    ret = first_charge;
                    break;
                case 3: // reward task
                    ret = reward_task;
                    break;
                case 4:
                    ret = treasure;
                    break;
                case 5:
                    ret = compet;
                    break;
            }

            return ret;
        }
    }


    public FreeGiftConfigItem() {
        super(GiftConfigType.FreeGift);
    }

    @Override
    public String toString() {
        // Prints the inherited fields too; Integer fields that were never set print as null.
        return "GiftFreePropsItem [num=" + num + ",countDown=" + countDown + ",isAvaliable=" + isAvaliable +
                ",price=" + price + ",isCountDown=" + isCountDown + ", description=" + description + ", gifPath="
                + gifPath + ", grade=" + grade + ", type=" + type + ",freezeMsg=" + freezeMsg +
                ",business=" + business +
                ",orderId=" + orderId +
                ", name=" + name
                + ", iconPath=" + iconPath + "]";
    }
}
