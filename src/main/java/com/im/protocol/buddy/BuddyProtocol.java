package com.im.protocol.buddy;

import com.im.protobase.Marshallable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;

/**
 * What the IM SDK hands the buddy callbacks (ImUserHandler) about buddies, their folders and
 * friend requests. Each record reads itself from the event's buffer, uids as 64-bit values.
 */
public class BuddyProtocol {

    /**
     * The buddies in one folder.
     */
    public static class GroupBuddyList extends Marshallable {
        public ArrayList<Long> uids = new ArrayList<>();

        @Override
        public void load(ByteBuffer buffer) {
            super.load(buffer);
            uids = new ArrayList<>(popCollection(ArrayList.class, Long.class));
        }
    }

    /**
     * A user who asked to be my buddy.
     */
    public static class AddMeInfo extends Marshallable {
        public long uid;

        @Override
        public void load(ByteBuffer buffer) {
            super.load(buffer);
            uid = popLong();
        }

        @Override
        public String toString() {
            return "AddMeInfo{uid=" + uid + "}";
        }
    }

    /**
     * The user a buddy request was about.
     */
    public static class UserInfo extends Marshallable {
        public long uid;

        @Override
        public void load(ByteBuffer buffer) {
            super.load(buffer);
            uid = popLong();
        }
    }

    /**
     * How a peer answered my buddy request: result 0 accepted, 1 refused.
     */
    public static class AddFriendReqResult extends Marshallable {
        public long uid;
        public int result;

        @Override
        public void load(ByteBuffer buffer) {
            super.load(buffer);
            uid = popLong();
            result = popInt();
        }

        @Override
        public String toString() {
            return "AddFriendReqResult{uid=" + uid + ", result=" + result + "}";
        }
    }

    /**
     * The group a user is linked to: the group, its name, owner and admin, when it was made, its
     * member count and the members' nicknames.
     */
    public static class UserLinkState extends Marshallable {
        public long groupId;
        public String groupName;
        public long ownerUid;
        public long adminUid;
        public long createTime;
        public int memberCount;
        public Map<Long, String> nicknames;

        @Override
        public void load(ByteBuffer buffer) {
            super.load(buffer);
            groupId = popLong();
            groupName = popString("utf-8");
            ownerUid = popLong();
            adminUid = popLong();
            createTime = popLong();
            memberCount = popInt();
            nicknames = popMap(Long.class, String.class);
        }
    }

    /**
     * A user's detail: the user.
     */
    public static class UserDetailInfo extends Marshallable {
        public long uid;

        @Override
        public void load(ByteBuffer buffer) {
            super.load(buffer);
            uid = popLong();
        }
    }

    /*
     * The records below are handed to callbacks that read none of their parts, so they carry none.
     */

    public static class BuddyInfoChange extends Marshallable {
    }

    public static class SimpleInfo extends Marshallable {
    }

    public static class PhotoInfo extends Marshallable {
    }

    public static class BuddyChannelInfo extends Marshallable {
    }

    public static class UserLocation extends Marshallable {
    }

    public static class VipInfo extends Marshallable {
    }
}
