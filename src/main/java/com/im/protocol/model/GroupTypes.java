package com.im.protocol.model;

import com.im.protobase.Marshallable;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

/**
 * Parts of the group list's answer.
 */
public class GroupTypes {
    /**
     * One group: its folders, folder id to the group it belongs to.
     */
    public static class GroupInfo extends Marshallable {
        public Map<Integer, Integer> members = new TreeMap<>();

        @Override
        public void load(ByteBuffer buffer) {
            super.load(buffer);
            members = popMap(Integer.class, Integer.class);
        }
    }
}
