/*
 * Filters gift broadcasts before queuing them. Paused publishes are dropped, along with gifts
 * lacking an effect URL or levels and gifts below the first level's count. Gifts sent by the
 * logged-in user go to the front of the queue; all others are appended.
 */
package com.yy.app.velrilor.channel.channelpk.gift;

import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo.GiftLevelItem;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.util.List;

public class PkGiftBroadcastMgr extends GiftBroadcastMgr {

    private boolean paused = false;
    private LoginApi userService;

    public PkGiftBroadcastMgr() {
        super();
        // Used only for the sender uid comparison in publish.
        userService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
    }

    @Override
    public void publish(GiftBroInfo message) {
        if (!paused) {
            // filter out
            if (CollectionUtils.isEmpty(message.getGift().getEffectUrl())) {
                return;
            }
            List<GiftLevelItem> levelItems = message.getGift().getLevels();
            if (CollectionUtils.isEmpty(levelItems)) {
                return;
            }
            // Only the first level is compared. Example: with a first-level count of 10, a count
            // of 5 is dropped and 10 is kept.
            if (message.getGiftCount() < levelItems.get(0).getCount()) {
                return;
            }

            if (message.getSenderUid() == userService.getUid()) {
                // Position 0 is always within 0 through size, so this insert always succeeds.
                tryEnqueueAt(0, message);
            } else {
                super.publish(message);
            }
        }
    }

    /**
     * Unlike a buffer, publishes while paused are discarded, and submit still starts the thread.
     */
    public void pause() {
        paused = true;
    }

    public void unpause() {
        paused = false;
    }
}
