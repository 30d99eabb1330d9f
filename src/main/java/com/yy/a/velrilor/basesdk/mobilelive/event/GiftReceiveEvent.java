package com.yy.a.velrilor.basesdk.mobilelive.event;

import com.yy.a.velrilor.basesdk.mobilelive.bean.AnchorReceiverGiftInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import java.util.List;

public class GiftReceiveEvent extends BaseParam {
    private List<AnchorReceiverGiftInfo> giftReceive;

    public GiftReceiveEvent(List<AnchorReceiverGiftInfo> giftReceive) {
        this.giftReceive = giftReceive;
    }

    public List<AnchorReceiverGiftInfo> getGiftReceive() {
        return giftReceive;
    }
}
