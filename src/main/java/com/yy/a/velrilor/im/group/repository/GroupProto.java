/*
 * Wraps a map of group items in a protocol message sent under its own uri.
 */
package com.yy.a.velrilor.im.group.repository;

import com.im.protocol.base.Proto;
import com.im.protocol.group.ImGroup;

import java.util.Map;

public class GroupProto {
    public static class GroupInfoMapMessage extends Proto.Marshallable {
        public Map<Integer, ImGroup.GroupItem> groupInfos;

        @Override
        public int uri() {
            return 0x60;
        }

        @Override
        public byte[] marshall() {
            // The map is pushed before the base marshall produces the byte array, so the map is
            // part of its output.
            pushMap(groupInfos, ImGroup.GroupItem.class);
            return super.marshall();
        }
    }
}
