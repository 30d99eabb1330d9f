package com.yy.appmodel;

import com.yy.a.appmodel.gift.model.Gift;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.GiftQueryService;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftConfig;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.sdk.SelfInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The older screens' gift model (gift and entertainment models), through the app's gift and flower
 * services.
 */
public class GiftModel {

    /** The adopt room's gifts are the gift service's usage channel 2. */
    private static final int ADOPT_GIFTS = 2;

    private static GiftQueryService gifts() {
        return ComMgrImpl.getInstance().getComponentById(5, GiftQueryService.class);
    }

    /**
     * The adopt room's gifts as the gift component holds them; while it holds none they are asked
     * for, and the list is empty until they came. A gift's id is also the type a send names.
     */
    public List<Gift> getAdoptGiftList() {
        List<Gift> list = new ArrayList<>();
        for (GiftInfo info : gifts().listGiftsFor(SelfInfoModel.uid(), ADOPT_GIFTS, false)) {
            list.add(new Gift(info.getGiftId(), info.getGiftId(), info.getName(), info.getIconUrl(),
                    info.getDetailUrl(), info.getPrice(), (int) info.getRemainingCount(), info.isSpecial(),
                    info.getSortOrder()));
        }
        return list;
    }

    /**
     * Sends number of the gift (giftId) to the user uid (nick name) in the channel the user is in,
     * through the gift service; extra is the gift's expand text (the sender's avatar and medals).
     */
    public void sendGiftToUser(long uid, String name, int number, int giftId, String extra) {
        gifts().dispatchEvent(GiftConfig.GiftConfigBuilder.builder().setConfigId(uid).setName(name)
                .setLevel(giftId).setCount(number).setType(ADOPT_GIFTS).setDesc(extra).setEnabled(false).build());
    }
}
