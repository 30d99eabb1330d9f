/*
 * Builds the request that asks for a recording task id, and reads that id from the reply. encode
 * writes a fixed header, then user, channel, app and record fields, and last rewrites the first
 * field with the total packed length. onResponse skips leading fields, takes the third string as
 * the task id and passes it to the listener if one is set. Type, max, min and request id are fixed
 * constants handed to Service.
 */
package com.yy.yylivekit.anchor.record;

import com.yy.yylivekit.LiveSession;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.ChannelInfo;
import com.yy.yylivekit.services.Service;
import com.yy.yylivekit.services.core.ResponsePacket;
import com.yy.yylivekit.services.core.ServiceRequest;
import com.yy.yylivekit.services.core.Uint16;
import com.yy.yylivekit.services.core.Uint32;
import com.yy.yylivekit.services.core.Uint64;
import com.yy.yylivekit.services.core.Uint8;

/**
 * 获取录制Id的请求
 */
public class GetRecordIdOperation implements IRecord, Service.JobOperation {
    private String recordName;
    private ChannelInfo channelInfo;
    private long userId;
    private String taskId;
    /**
     * The constructor does not set this, so onResponse only logs the id unless a listener is
     * assigned.
     */
    private TaskIdListener taskIdListener;

    public interface TaskIdListener {
        void onTaskId(String taskId);
    }

    public GetRecordIdOperation(String recordName, ChannelInfo channelInfo, long userId, String taskId) {
        this.recordName = recordName;
        this.channelInfo = channelInfo;
        this.userId = userId;
        this.taskId = taskId;
    }

    @Override
    public ChannelInfo getModelInfo() {
        return channelInfo;
    }

    @Override
    public Service.Operation.PackType getPackType() {
        return Service.Operation.PackType.Normal;
    }

    @Override
    public void encode(ServiceRequest request) {
        // A null channel sends 0 for both the top and sub channel ids.
        long fromSid = channelInfo != null ? channelInfo.topSid : 0;
        long fromSsid = channelInfo != null ? channelInfo.subSid : 0;
        int appId = LiveSession.getInstance().getAppIdentity().appId;
        // Whole seconds since the epoch, packed as an unsigned 32-bit field.
        long now = System.currentTimeMillis() / 1000;
        // CHANNEL is the second constant of RECORDMODE, so this ordinal is 1.
        int recordMode = RECORDMODE.CHANNEL.ordinal();

        // Length slot, overwritten by replace at the end once the full packet size is known.
        request.push(new Uint32(10));
        request.push(new Uint32(2944514));
        request.push(new Uint16(200));

        request.push(new Uint32(userId));
        request.push(new Uint32(fromSid));
        request.push(new Uint32(fromSsid));
        request.push(new Uint32(appId));     // uApp
        request.pushString("");
        request.pushString(taskId);
        request.push(new Uint8(recordMode));
        request.push(new Uint64(0));
        request.pushString(recordName);    // 视频的名称
        request.push(new Uint32(now));  // uTimestamp
        request.pushString("");
        request.push(new Uint32(0));


        // Read after every field is pushed, so adding or removing a field above changes the header
        // length automatically.
        int packLen = request.length();
        request.replace(0, new Uint32(packLen));
        YLKLog.info3("YLK", "OpGetRecordId packRequest length:" + packLen);
    }

    @Override
    public int getType() {
        return 10557;
    }

    @Override
    public void onResponse(int respType, ResponsePacket rsp) {
        // Fields must be read in wire order: two strings skipped, then the task id, then a 64-bit
        // value that is discarded.
        rsp.popString();
        rsp.popString();
        String taskId = rsp.popString();
        rsp.popUint64().longValue();

        if (taskIdListener != null) {
            taskIdListener.onTaskId(taskId);
        }
        YLKLog.info3("YLK", "OpGetRecordId processResponse taskId:" + taskId);
    }

    @Override
    public int getMax() {
        return 2;
    }

    @Override
    public int getMin() {
        return 11502;
    }

    @Override
    public int getRequestId() {
        return 2944770;
    }
}
