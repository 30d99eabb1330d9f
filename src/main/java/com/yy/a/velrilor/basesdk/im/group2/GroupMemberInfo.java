/*
 * Member profile built on UserInfo plus an extraInfo string; copyFrom overwrites profile fields
 * from another member.
 */
package com.yy.a.velrilor.basesdk.im.group2;

import com.yy.a.velrilor.basesdk.commbean.UserInfo;

public class GroupMemberInfo extends UserInfo {
    public String extraInfo;

    /**
     * Copies only the fields listed and not uid, so updateMember in GroupMemberList can refresh a
     * matched member while keeping its identity.
     */
    public void copyFrom(GroupMemberInfo info) {
        this.nickName = info.nickName;
        this.sign = info.sign;
        this.gender = info.gender;
        this.jifen = info.jifen;
        this.stageName = info.stageName;
        this.logoIndex = info.logoIndex;
        this.hdLogo144 = info.hdLogo144;
        this.hdLogo100 = info.hdLogo100;
        this.hdLogo640 = info.hdLogo640;
        this.yyno = info.yyno;
        this.customLogo = info.customLogo;
        this.city = info.city;
        this.province = info.province;
        this.extraInfo = info.extraInfo;
    }
}
