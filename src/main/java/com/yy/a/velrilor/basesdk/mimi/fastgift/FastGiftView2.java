package com.yy.a.velrilor.basesdk.mimi.fastgift;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyGiftInfo;

import java.util.List;

public interface FastGiftView2 extends Component {

    /**
     * Asks the room's service for its fast gift list; the answer refills the list getGifts reads.
     */
    void requestGifts(long topSid, long subSid, int type);

    void sendGift(long effectUid, String giftId, int num);

    List<MimiBabyGiftInfo> getGifts();

    MimiBabyGiftInfo findGift(String giftId);

    void refresh();

    void clear();
}
