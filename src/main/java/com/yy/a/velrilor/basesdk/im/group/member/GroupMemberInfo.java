package com.yy.a.velrilor.basesdk.im.group.member;

/**
 * A member of a group and its card in the group.
 */
public class GroupMemberInfo {
    public long uid;
    public int groupId;
    public int subGroupId;
    public int folderId;
    public long joinTime;
    public int level;
    public int role;
    public String logoUrl;
    public String signature;
    public String nickName;
    public String remark;
    public long inviterUid;
    public String extra;
    public String stageUrl;
    public int ratio;
    public String groupName;
    public String title;
    public boolean nameChanged;

    public GroupMemberInfo() {
    }

    public GroupMemberInfo(int groupId, long uid, String stageUrl, int ratio, String groupName, String title, String signature,
            String extra, boolean nameChanged) {
        this.groupId = groupId;
        this.uid = uid;
        this.stageUrl = stageUrl;
        this.ratio = ratio;
        this.groupName = groupName;
        this.title = title;
        this.signature = signature;
        this.extra = extra;
        this.nameChanged = nameChanged;
    }
}
