/*
 * Component contract for listing GiftInfo objects by type or by user and module, looking up one
 * gift by id or by position, and changing gift amounts. The list methods are documented as
 * possibly returning null.
 */
package com.yy.a.velrilor.basesdk.giftsrv;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftConfig;

import java.util.List;

public interface GiftQueryService extends Component {

    /**
     * 获取礼物列表
     * @return 礼物列表 or null
     */
    List<GiftInfo> listGifts(int type);

    /**
     * 获取礼物列表
     * @return 礼物列表 or null
     */
    List<GiftInfo> listGiftsFor(long uid, int moduleId, boolean compact);

    void dispatchEvent(GiftConfig config);

    GiftInfo findGift(int giftId, int type);
    GiftInfo findGiftByPosition(int position, int type);

    void updateGift(int type, int amount, int giftId);

    /**
     * 更新礼物的消耗
     */
    void consumeGift(long gid, int count);

    /**
     * 获取全部礼物列表
     */
    List<GiftInfo> listGiftsByType(int type);
}
