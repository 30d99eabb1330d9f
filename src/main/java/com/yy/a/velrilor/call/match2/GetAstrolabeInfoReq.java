/*
 * Payload-free query, command 53, whose encodeToString returns the supplied JSON object's text
 * unchanged.
 */
package com.yy.a.velrilor.call.match2;

import org.json.JSONObject;

import com.yy.a.velrilor.basesdk.service.protocol.JsonCommand;

public class GetAstrolabeInfoReq extends JsonCommand {

    @Override
    public int getCommandId() {
        return 53;
    }

    @Override
    public String encodeToString(JSONObject json) {
        return json.toString();
    }
}
