package com.yy.a.velrilor.widget.gift;

/**
 * The gift a combo button resends: target anchor, gift, count and the anchor index (purple 0,
 * blue 1, host 2), which is also the combo level the button colours itself by.
 */
public class ComboGiftInfo extends GiftInfo {

    public final long targetUid;
    public final String targetName;
    public final int payType;
    public final int giftCount;
    public final int anchorIndex;

    public ComboGiftInfo(long targetUid, String targetName, int payType, int giftCount, int anchorIndex) {
        this.targetUid = targetUid;
        this.targetName = targetName;
        this.payType = payType;
        this.giftCount = giftCount;
        this.anchorIndex = anchorIndex;
        // GiftComboButton reads the combo level from comboCount.
        this.comboCount = anchorIndex;
    }
}
