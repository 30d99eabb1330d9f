package com.im.protocol.packet.group.res;

import com.im.protobase.Request;
import com.im.protocol.model.GroupTypes;

import java.util.Map;
import java.util.TreeMap;

/**
 * My groups (event 43004): group id to the group's folders.
 */
public class GroupListRes extends Request {
    public Map<Integer, GroupTypes.GroupInfo> groups = new TreeMap<>();

    @Override
    public void load(byte[] data) {
        super.load(data);
        groups = popMap(Integer.class, GroupTypes.GroupInfo.class);
    }
}
