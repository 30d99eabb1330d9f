package com.im.protocol.group;

import com.im.protobase.Marshallable;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * What the IM SDK hands the group callbacks (ImGroupHandler) about groups, their folders (sub
 * groups) and members. Each record reads itself from the event's buffer, uids as 64-bit values and
 * strings as UTF-8 behind a 16-bit length.
 */
public class ImGroup {

    /**
     * A group's properties.
     */
    public static class GroupDetail extends Marshallable {
        public int groupId;
        public int ownerId;
        public int memberCount;
        public int maxMemberCount;
        public String name;
        public String icon;
        public String notice;
        public String description;
        public short status;
        public short level;
        public boolean muted;
        public boolean hidden;
        public int unreadCount;
        public int version;

        @Override
        public void load(ByteBuffer buffer) {
            super.load(buffer);
            groupId = popInt();
            ownerId = popInt();
            memberCount = popInt();
            maxMemberCount = popInt();
            name = popString("utf-8");
            icon = popString("utf-8");
            notice = popString("utf-8");
            description = popString("utf-8");
            status = popShort();
            level = popShort();
            muted = popBoolean();
            hidden = popBoolean();
            unreadCount = popInt();
            version = popInt();
        }
    }

    /**
     * A folder's properties.
     */
    public static class GroupBrief extends Marshallable {
        public int subGroupId;
        public int memberCount;
        public String icon;
        public String notice;
        public String description;
        public int unreadCount;
        public int version;

        @Override
        public void load(ByteBuffer buffer) {
            super.load(buffer);
            subGroupId = popInt();
            memberCount = popInt();
            icon = popString("utf-8");
            notice = popString("utf-8");
            description = popString("utf-8");
            unreadCount = popInt();
            version = popInt();
        }
    }

    /**
     * A member of a group or folder.
     */
    public static class UserInfo extends Marshallable {
        public long uid;
        public int groupId;
        public int subGroupId;
        public long joinTime;
        public int level;
        public int role;
        public String logoUrl;
        public String signature;
        public String nickName;

        @Override
        public void load(ByteBuffer buffer) {
            super.load(buffer);
            uid = popLong();
            groupId = popInt();
            subGroupId = popInt();
            joinTime = popLong();
            level = popInt();
            role = popInt();
            logoUrl = popString("utf-8");
            signature = popString("utf-8");
            nickName = popString("utf-8");
        }
    }

    /**
     * A group in my group list: each of its folders (0 or the group id for the group itself) with
     * my message receive mode there.
     */
    public static class GroupFolders extends Marshallable {
        public Map<Integer, Integer> folderModes;

        @Override
        public void load(ByteBuffer buffer) {
            super.load(buffer);
            folderModes = popMap(Integer.class, Integer.class);
        }
    }

    /**
     * The members of a group or folder with the role of each.
     */
    public static class FolderRoles extends Marshallable {
        public Map<Long, Byte> roles;

        @Override
        public void load(ByteBuffer buffer) {
            super.load(buffer);
            roles = popMap(Long.class, Byte.class);
        }
    }

    /*
     * The records below are handed to callbacks that read none of their parts, so they carry none.
     */

    public static class SubFolderRoles extends Marshallable {
    }

    public static class FolderSimple extends Marshallable {
    }

    public static class Folder extends Marshallable {
    }

    public static class GroupSimple extends Marshallable {
    }

    public static class NewFolder extends Marshallable {
    }

    public static class Newbie extends Marshallable {
    }

    public static class ChannelBinding extends Marshallable {
    }

    public static class ChatBan extends Marshallable {
    }
}
