/*
 * Parses incoming packet type 95 in one fixed order: a uid, subSid and user name, then a first
 * list of privilege records, an extra level and string, a second list of privilege records, and a
 * final pkPri string. readPkInfo decodes one record and returns null on failure, which ends that
 * list.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.app.velrilor.basesdk.pk.bean.UserPrivilege;
import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PcsGetUserExtendInfoRes extends ParsedPacket {

    public long uid;
    public long subSid;
    public String userName;
    /**
     * Both lists are created with the object and never cleared, so parsing the same instance twice
     * appends to them.
     */
    public List<UserPrivilege> firstPkInfos = new ArrayList<UserPrivilege>();
    public long extLevel;
    public String extStr;
    public List<UserPrivilege> secondPkInfos = new ArrayList<UserPrivilege>();
    public String pkPri;

    @Override
    public void parseBody() {
        try {
            uid = readUnsignedInt();
            subSid = readUnsignedInt();
            userName = readString();
            // The unsigned count is cast to int; a count above 2147483647 turns negative and the
            // loop reads nothing.
            int count = (int) readUnsignedInt();
            for (int i=0; i<count; ++i) {
                UserPrivilege info = readPkInfo();
                // A failed record ends this list, but parsing continues with extLevel from the
                // current position.
                if (info == null) {
                    break;
                }
                firstPkInfos.add(info);
            }
            extLevel = readUnsignedInt();
            extStr = readString();
            count = (int) readUnsignedInt();
            for (int i=0; i<count; ++i) {
                UserPrivilege info = readPkInfo();
                if (info == null) {
                    break;
                }
                secondPkInfos.add(info);
            }
            pkPri = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    /**
     * Reads six fields in order into a new UserPrivilege; any throw is logged and the method
     * returns null.
     */
    private UserPrivilege readPkInfo() {
        UserPrivilege info = new UserPrivilege();
        try {
            info.type = readInt();
            info.effectId = readInt();
            info.expireTime = readUnsignedInt();
            info.updateTime = readUnsignedInt();
            info.extendedStr = readString();
            info.extendedInt = readUnsignedInt();
        } catch (Exception e) {
            Logger.error(this, e);
            return null;
        }
        return info;
    }

    @Override
    public String toString() {
        return "PCS_GetUserExtendInfoRes{" +
                "uid=" + uid +
                ", extStr='" + extStr + '\'' +
                ", pkPri='" + pkPri + '\'' +
                '}';
    }

    @Override
    public int getType() {
        return 95;
    }
}
