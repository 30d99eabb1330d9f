package com.im.protocol.model;

import com.im.protobase.Marshallable;
import com.im.util.UidUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Parts of the buddy list's answer.
 */
public class BuddyTypes {
    /**
     * One buddy folder: its buddies' uids (uint32 on the wire).
     */
    public static class Folder extends Marshallable {
        public ArrayList<Long> uids = new ArrayList<>();

        @Override
        public void load(ByteBuffer buffer) {
            super.load(buffer);
            uids = UidUtils.toLongs(popCollection(ArrayList.class, Integer.class));
        }
    }
}
