/*
 * Holds two empty nested classes, PaidGift and FreeGift, with no members.
 */
package com.yy.a.velrilor.ent.gift2;

public class GiftMessageTypes {
    //付费礼物
    public static class PaidGift {
    }
    //免费礼物
    public static class FreeGift {
    }
}
