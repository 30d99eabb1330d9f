package com.im.protocol.packet.chat.res;

import com.im.protobase.Request;
import com.im.protocol.model.data.GroupMessage;

import java.util.ArrayList;

/**
 * A group folder's messages for its read info (event 41012).
 */
public class GroupMsgsRes extends Request {
    public int gid;
    public int fid;
    public ArrayList<GroupMessage> messages = new ArrayList<>();

    @Override
    public void load(byte[] data) {
        super.load(data);
        gid = popInt();
        fid = popInt();
        messages = new ArrayList<>(popCollection(ArrayList.class, GroupMessage.class));
    }
}
