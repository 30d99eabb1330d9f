/*
 * Builds the request that stops recording for a task id. encode uses the same header layout as the
 * other record operations. It then writes user, channel ids, app id, record name, task id and a
 * trailing zero, and last writes the packed length into the first field. Replies are ignored, and
 * type, max, min and request id are fixed values.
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

/**
 * 停止录制的请求
 */
public class StopRecordOperation implements IRecord, Service.JobOperation {
    private String recordName;
    private ChannelInfo channelInfo;
    private long userId;
    private String taskId;

    public StopRecordOperation(String recordName, ChannelInfo channelInfo, long userId, String taskId) {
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
        // A missing channel yields 0 for both channel ids.
        long fromSid = channelInfo != null ? channelInfo.topSid : 0;
        long fromSsid = channelInfo != null ? channelInfo.subSid : 0;
        int appId = LiveSession.getInstance().getAppIdentity().appId;

        // Length slot, replaced by the real packet length after every field is pushed.
        request.push(new Uint32(10));
        request.push(new Uint32(getRequestId()));
        request.push(new Uint16(200));

        request.push(new Uint32(userId));
        request.push(new Uint32(fromSid));
        request.push(new Uint32(fromSsid));
        request.push(new Uint32(appId)); // uApp
        // Record name and task id are the only fields here that name the recording to be stopped.
        request.pushString(recordName);
        request.pushString(taskId);
        request.push(new Uint32(0));

        int packLen = request.length();
        request.replace(0, new Uint32(packLen));
        YLKLog.info3("YLK", "OpStopRecord packRequest length:" + packLen);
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
        return 10503;
    }

    @Override
    public int getRequestId() {
        return 2688770;
    }
}
