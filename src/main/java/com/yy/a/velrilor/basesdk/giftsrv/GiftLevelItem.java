package com.yy.a.velrilor.basesdk.giftsrv;

/**
 * A broadcast level of a gift: from how many of it the level applies.
 */
public class GiftLevelItem {
    private int count;

    public int getCount() {
        return count;
    }
}
