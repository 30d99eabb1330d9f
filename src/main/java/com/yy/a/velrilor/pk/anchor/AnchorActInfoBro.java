/*
 * Decodes a broadcast with a signed activity type followed by two strings, leftJson and rightJson.
 * toString prints all three fields. A read failure is logged, and the fields already read keep
 * their values.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class AnchorActInfoBro extends ParsedPacket {

    public int actType;
    public String leftJson;
    public String rightJson;

    @Override
    public void parseBody() {
        try{
            actType =readInt();
            leftJson =readString();
            rightJson =readString();
        }catch (Exception e){
            Logger.error(this, e);
        }
    }

    @Override
    public String toString() {
        return "PCS_AnchorActInfoBro {actType = " + actType + "," +
                              "leftJson = " + leftJson + "," +
                              "rightJson = " + rightJson + "}";
    }
}
