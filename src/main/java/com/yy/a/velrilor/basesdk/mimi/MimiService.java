package com.yy.a.velrilor.basesdk.mimi;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiGiftEffectConfig;
import com.yy.a.velrilor.basesdk.mimi.bean.MimiInfo;
import java.util.List;

/**
 * The Mimi component as the Mimi room sees it.
 */
public interface MimiService extends Component {
    MimiInfo getMimiInfo(int type, long mimiId, boolean refresh);
    void enter(long ownerUid, long topSid, long subSid);
    void leave(long ownerUid, long topSid, long subSid);
    void update(long uid, long anchorUid);
    void sendGift(long uid, long channelId, int giftId);
    List<MimiGiftEffectConfig> queryGiftEffects(String config);
    void receive(byte[] data);
}
