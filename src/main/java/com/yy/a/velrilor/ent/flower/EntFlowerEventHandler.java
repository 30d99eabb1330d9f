/*
 * Listens to raw service data and keeps only packets for the currently selected room. It reads the
 * common header to find the major and minor types, then parses the matching reply class from the
 * full bytes. Info replies become a CountersEvent and send replies an IdsEvent, and both go to the
 * callback. It returns true only for the two reply types it handles.
 */
package com.yy.a.velrilor.ent.flower;

import com.yy.a.velrilor.basesdk.ent.bean.EntCounters;
import com.yy.a.velrilor.basesdk.ent.event.CountersEvent;
import com.yy.a.velrilor.basesdk.ent.event.IdsEvent;
import com.yy.a.velrilor.basesdk.service.ServiceDataListener;
import com.yy.a.velrilor.basesdk.service.protocol.ent.EntPacketBase;
import com.yy.a.velrilor.ent.EntComponent;
import com.yy.a.velrilor.ent.flower.protocol.EntFlowerInfoRes;
import com.yy.a.velrilor.ent.flower.protocol.EntSendFlowerRes;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class EntFlowerEventHandler implements ServiceDataListener {

    private static final String TAG = "EntFlowerEventHandler";

    private EntFlowerCallback callback;

    public EntFlowerEventHandler(EntFlowerCallback cb) {
        callback = cb;
    }

    @Override
    public boolean onData(int channel, int reason, byte[] data) {
        // Packets for any other channel are declined by returning false and are not parsed.
        if(channel != EntComponent.selectedRoomId) {
            return false;
        }
        // Only the header is read here; each handler parses the same byte array again into its own
        // reply class.
        EntPacketBase response = new EntPacketBase();
        response.unmarshall(data);

        Logger.debug("EntFlowerEventHandler", "unmarshall data = %s", response.toString());

        // Requests go out with this major type and minor types 1 and 3; minor 2 is read as the
        // info reply and minor 4 as the send reply.
        if(response.maxType == 3111) {
            switch (response.minType) {
                case 4:
                    handleSendFlowerRes(data);
                    return true;
                case 2:
                    handleGetFlowerInfoRes(data);
                    return true;
            }
        }
        return false;
    }

    private void handleSendFlowerRes(byte[] data) {

        EntSendFlowerRes res = new EntSendFlowerRes();
        res.setBytes(data);

        Logger.debug(TAG, "onSendFlowerRes result = %s", res.toString());

        // Only result, owned count and remaining seconds are passed on; sendedNum, toUid and
        // extendInfo are logged but not forwarded.
        IdsEvent event = new IdsEvent(res.result, res.flwOwnedNums, res.flwRemainSecs);
        callback.onResult(event);
    }

    private void handleGetFlowerInfoRes(byte[] data) {

        EntFlowerInfoRes res = new EntFlowerInfoRes();
        res.setBytes(data);

        Logger.debug(TAG, "onGetFlowerInfoRes result = %s", res.toString());

        // Copies the six reply values into counters one to one as written, so roomId receives
        // result, fansCount receives flwIncSecs, and so on.
        EntCounters counters = new EntCounters();
        counters.roomId = res.result;
        counters.giftCount = res.flwIncNum;
        counters.fansCount = res.flwIncSecs;
        counters.ticketCount = res.flwNumMax;
        counters.rankValue = res.flwOwnedNums;
        counters.score = res.flwRemainSecs;

        callback.onResult(new CountersEvent(counters));
    }
}
