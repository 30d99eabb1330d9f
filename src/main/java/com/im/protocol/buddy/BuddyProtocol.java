package com.im.protocol.buddy;

import java.util.ArrayList;

/**
 * What the IM SDK hands the buddy callbacks (ImUserHandler) about buddies, their folders and
 * friend requests.
 */
public class BuddyProtocol {

    /**
     * The buddies in one folder.
     */
    public static class GroupBuddyList {
        public ArrayList<Long> uids = new ArrayList<>();
    }

    /**
     * A user who asked to be my buddy.
     */
    public static class AddMeInfo {
        public long uid;

        @Override
        public String toString() {
            return "AddMeInfo{uid=" + uid + "}";
        }
    }

    /**
     * The user a buddy request was about.
     */
    public static class UserInfo {
        public long uid;
    }

    /**
     * How a peer answered my buddy request: result 0 accepted, 1 refused.
     */
    public static class AddFriendReqResult {
        public long uid;
        public int result;

        @Override
        public String toString() {
            return "AddFriendReqResult{uid=" + uid + ", result=" + result + "}";
        }
    }

    public static class UserLinkState {
    }

    public static class UserDetailInfo {
    }

    public static class BuddyInfoChange {
    }

    public static class SimpleInfo {
    }

    public static class PhotoInfo {
    }

    public static class BuddyChannelInfo {
    }

    public static class UserLocation {
    }

    public static class VipInfo {
    }
}
