package com.yy.a.velrilor.basesdk.mimi.fastgift;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyGiftInfo;

import java.util.List;

public interface FastGiftView2 extends Component {

    /**
     * Overload of the string-id version below that takes the gift id as a number.
     */
    void sendGift(long effectUid, long giftId, int num);

    void sendGift(long effectUid, String giftId, int num);

    List<MimiBabyGiftInfo> getGifts();

    MimiBabyGiftInfo findGift(String giftId);

    void refresh();

    void clear();
}
