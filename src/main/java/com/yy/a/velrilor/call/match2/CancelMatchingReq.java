/*
 * Command 68 with no payload: encodeToString returns the supplied JSON object's text as is.
 */
package com.yy.a.velrilor.call.match2;

import org.json.JSONObject;

import com.yy.a.velrilor.basesdk.service.protocol.JsonCommand;

/**
 * 取消匹配 上行
 */
public class CancelMatchingReq extends JsonCommand {

    @Override
    public int getCommandId() {
        return 68;
    }

    @Override
    public String encodeToString(JSONObject json) {
        return json.toString();
    }
}
