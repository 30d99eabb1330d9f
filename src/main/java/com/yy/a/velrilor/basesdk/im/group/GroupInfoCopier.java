/*
 * Copies one GroupInfo into another through a single static method.
 */
package com.yy.a.velrilor.basesdk.im.group;

public class GroupInfoCopier {
    /**
     * Overwrites to with the fields of from and always returns 0. createTime, role and authMode
     * are not assigned, so the target keeps them, and a null argument throws NullPointerException.
     */
    public static int copy(GroupInfo to, GroupInfo from) {
        to.groupId         = from.groupId;
        to.subGroupId      = from.subGroupId;
        to.ownerId         = from.ownerId;
        to.memberCount     = from.memberCount;
        to.maxMemberCount  = from.maxMemberCount;
        to.name            = from.name;
        to.groupName       = from.groupName;
        to.notice          = from.notice;
        to.description     = from.description;
        to.status          = from.status;
        to.level           = from.level;
        to.muted           = from.muted;
        to.hidden          = from.hidden;
        to.unreadCount     = from.unreadCount;
        to.version         = from.version;
        to.msgRcvMode      = from.msgRcvMode;
        return 0;
    }
}
