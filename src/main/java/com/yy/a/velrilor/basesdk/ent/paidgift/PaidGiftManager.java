package com.yy.a.velrilor.basesdk.ent.paidgift;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.ent.bean.PaidGiftConfigItem;

import java.util.List;

/**
 * Component for the paid gift config list. refresh pulls the list, getConfigItems returns it, and
 * clearGifts drops it.
 */
public interface PaidGiftManager extends Component {
    /**
     * 清除PaidGift
     */
    void clearGifts();

    /**
     * 用于拉取付费礼物的配置列表
     */
    void refresh();

    /**
     * 获取配置列表
     *
     * @return 返回所有礼物的配置列表
     */
    List<PaidGiftConfigItem> getConfigItems();

    /**
     * 用于拉取礼物列表
     *
     * @param giftId   礼物ID
     * @param giftType 礼物的类型
     */
    void requestGift(Integer giftId, long fromUid, int giftType);

    /**
     * 用于拉取一个礼物详情
     *
     * @param giftId   礼物ID
     * @param giftType 礼物的类型
     * @param price    礼物的价格
     * @param iconUrl  礼物的图标URL
     * @param animUrl  礼物的动画URL
     * @param remark   礼物的备注
     */
    void requestGiftDetail(Integer giftId, long fromUid, int giftType, long price, String iconUrl, String animUrl, String remark);
}
