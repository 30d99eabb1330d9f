package com.yy.a.velrilor.basesdk.mimi.fastgift;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyGiftInfo;
import java.util.List;

/**
 * The fast gifts of a Mimi room.
 */
public interface FastGiftService extends Component {
    void requestGifts(long topSid, long subSid, int type);
    List<MimiBabyGiftInfo> getGifts();
    MimiBabyGiftInfo findGift(String id);
    void sendGift(long uid, String bid, int num);
    void refresh();
    void clear();
}
