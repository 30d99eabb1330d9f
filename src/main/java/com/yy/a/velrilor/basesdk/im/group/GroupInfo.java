/*
 * Mutable group record whose identity is the pair groupId and subGroupId: equals and hashCode read
 * only those two fields, while copyFrom overwrites most of the other fields from another instance.
 */
package com.yy.a.velrilor.basesdk.im.group;

/**
 * 群组信息
 *
 */
public class GroupInfo {
    public enum GroupMsgRcvMode {
        Msg_Rcv_Beat,
        Msg_Rcv_Default,
        Msg_Rcv_Invalid,
        Msg_Rcv_Pop,
        Msg_Rcv_Sum,
        Msg_Rcv_Forbidden,
    }
    public int groupId;
    public int ownerId;
    public int subGroupId;
    public int memberCount;
    public int maxMemberCount;
    public int unreadCount;

    public String name;
    public String groupName;
    public String notice;
    public String description;
    public long createTime;
    public int authMode;

    public short status;
    public short level;
    public int role = 0;
    public boolean muted;
    public boolean hidden;

    public int version;

    /**
     * Starts as Msg_Rcv_Default, so a fresh instance holds a non-null mode until something assigns
     * another.
     */
    public GroupMsgRcvMode msgRcvMode = GroupMsgRcvMode.Msg_Rcv_Default;//群消息接受模式

    /**
     * Copies field by field, with strings and the enum shared by reference; createTime and role
     * are not assigned, so the target keeps its own values for them. A null argument throws
     * NullPointerException.
     */
    public void copyFrom(GroupInfo other) {
        groupId = other.groupId;
        subGroupId = other.subGroupId;
        ownerId = other.ownerId;
        memberCount = other.memberCount;
        maxMemberCount = other.maxMemberCount;
        name = other.name;
        groupName = other.groupName;
        notice = other.notice;
        description = other.description;
        authMode = other.authMode;
        status = other.status;
        level = other.level;
        muted = other.muted;
        hidden = other.hidden;
        unreadCount = other.unreadCount;
        version = other.version;
        msgRcvMode = other.msgRcvMode;
    }

    @Override
    public boolean equals(Object obj){
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Uses an exact class match rather than instanceof: an ExtendedGroupInfo with groupId 7
        // and subGroupId 0 is not equal to a GroupInfo with groupId 7 and subGroupId 0.
        if (getClass() != obj.getClass()) {
            return false;
        }
        GroupInfo group = (GroupInfo) obj;
        return this.groupId == group.groupId && this.subGroupId == group.subGroupId;
    }

    @Override
    public int hashCode() {

        // Built only from groupId and subGroupId, the same fields equals compares, so equal groups
        // always get equal hashes.
        return (groupId ^ (groupId >>> 32)) + subGroupId;
    }
}
