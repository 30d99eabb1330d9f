/*
 * Builds the start-recording request that RecordManager sends on each heartbeat once a task id is
 * known. encode pushes a header with a length slot and getRequestId. It then writes user, channel
 * ids, app id, record name, zeroed fields, an empty user list, the task id and the record mode.
 * Last, it patches the packed length into the first slot. Replies are ignored. Type, max, min and
 * request id are constants.
 */
package com.yy.yylivekit.anchor.record;

import com.yy.yylivekit.LiveSession;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.ChannelInfo;
import com.yy.yylivekit.services.Service;
import com.yy.yylivekit.services.core.Marshal;
import com.yy.yylivekit.services.core.ResponsePacket;
import com.yy.yylivekit.services.core.ServiceRequest;
import com.yy.yylivekit.services.core.Uint16;
import com.yy.yylivekit.services.core.Uint32;
import com.yy.yylivekit.services.core.Uint8;

import java.util.Collections;
import java.util.List;

/**
 * 开始录制的请求
 */
public class StartRecordOperation implements IRecord, Service.JobOperation {
    private String recordName;
    private ChannelInfo channelInfo;
    private long userId;
    private String taskId;

    public StartRecordOperation(ChannelInfo channelInfo, long uid, String recordName, String taskId) {
        this.channelInfo = channelInfo;
        this.userId = uid;
        this.recordName = recordName;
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
        // A null channel gives 0 for both channel ids.
        long fromSid = channelInfo != null ? channelInfo.topSid : 0;
        long fromSsid = channelInfo != null ? channelInfo.subSid : 0;
        int appId = LiveSession.getInstance().getAppIdentity().appId;
        // CHANNEL has ordinal 1 in RECORDMODE.
        int recordMode = RECORDMODE.CHANNEL.ordinal();

        // Length slot written as 10 here and replaced with the real packed length at the end.
        request.push(new Uint32(10));
        request.push(new Uint32(getRequestId()));
        request.push(new Uint16(200));

        request.push(new Uint32(userId));
        request.push(new Uint32(fromSid));
        request.push(new Uint32(fromSsid));
        request.push(new Uint32(appId));     // uApp
        request.pushString(recordName);
        request.push(new Uint32(0));
        request.push(new Uint16(0));
        request.push(new Uint16(0));
        request.pushString("");

        // An empty user list is packed at this position, so the request names no users.
        List<Long> users = Collections.emptyList();
        Marshal.pushList(request, users);

        request.pushString(taskId);
        request.push(new Uint8(recordMode));
        request.push(new Uint32(0));

        // Measured after every field is pushed, so the header length covers the whole packet.
        int packLen = request.length();
        request.replace(0, new Uint32(packLen));
        YLKLog.info3("YLK", "OpStartRecord packRequest length:" + packLen);
    }

    @Override
    public int getType() {
        return 10557;
    }

    @Override
    public void onResponse(int i, ResponsePacket responsePacket) {
        // no process
    }

    @Override
    public int getMax() {
        return 2;
    }

    @Override
    public int getMin() {
        return 10502;
    }

    @Override
    public int getRequestId() {
        return 2688514;
    }
}
