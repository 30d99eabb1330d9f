/*
 * Filters gift broadcasts before they are queued. While blocked, nothing passes, and gifts without
 * an effect URL are dropped. Only gifts with no level list, or a count below the first level's
 * count, go on. Of those, gifts whose sender matches the LoginApi uid go to position 0 through
 * tryEnqueueAt; the rest go to the superclass publish.
 */
package com.yy.app.velrilor.channel.channelpk.gift;

import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.util.List;

public class PkSelfGiftProcessor extends GiftBroadcastMgr {

    // 是否阻塞播放
    private boolean blocked = false;

    private LoginApi pkStateService;

    public PkSelfGiftProcessor() {
        super();
        pkStateService = ComMgrImpl.getInstance().getComponentById(
                2, LoginApi.class);
    }

    // 本人送出的礼物放到队首
    @Override
    public void publish(GiftBroInfo gift) {
        if (blocked) {
            return;
        }
        if (CollectionUtils.isEmpty(gift.getGift().getEffectUrl())) {
            return;
        }
        List<GiftInfo.GiftLevelItem> items = gift.getGift().getLevels();
        // Example: if the first level's count is 10, a gift count of 9 passes, while 10 or more is
        // dropped here.
        if (CollectionUtils.isEmpty(items)
                || (gift.getGiftCount() < items.get(0).getCount())) {
            if (gift.getSenderUid() == pkStateService.getUid()) {
                tryEnqueueAt(0, gift);
            } else {
                super.publish(gift);
            }
        }

    }

    /**
     * 阻塞播放
     */
    public void drainQueue() {
        // Only sets the flag; items already queued are not removed here.
        blocked = true;
    }

    /**
     * 恢复播放
     */
    public void unblock() {
        blocked = false;
    }
}
