/*
 * Public-field record for one channel entry; ChannelList.removeChannel matches entries by sid.
 * owner starts at 5 unless set, and toString prints every field.
 */
package com.yy.a.velrilor.basesdk.login.channel;

public class ChannelListBean {
    public long sid;
    public long asid;
    public long pid;
    public long userCount;
    public long owner = 5;
    public int sex;
    public int role;
    public int type;
    public String nick;
    public String logo;

    @Override
    public String toString() {
        return "ChannelListBean{" +
                "sid=" + sid +
                ", asid=" + asid +
                ", pid=" + pid +
                ", users=" + userCount +
                ", owner=" + owner +
                ", chlistSex=" + sex +
                ", role=" + role +
                ", type=" + type +
                ", snick='" + nick + '\'' +
                ", logo='" + logo + '\'' +
                '}';
    }
}
