package com.yy.a.velrilor.basesdk.ent.gift;

import com.yy.a.velrilor.basesdk.component.Component;

public interface EntGiftService extends Component {
    void loadEntData();
    void sendGift(long receiverUid, String receiverNick, String giftNick);
}
