package com.yy.a.velrilor.basesdk.giftsrv;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftConfig;

/**
 * Sends gifts through the gift server.
 */
public interface GiftService extends Component {
    void sendGift(GiftConfig resource);
}
