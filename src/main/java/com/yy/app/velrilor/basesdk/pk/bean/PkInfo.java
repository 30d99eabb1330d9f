/*
 * Holds one PK round: up to three anchor uids and user infos, two anchor values, remaining time,
 * type, a change flag and extra fields. Instances come from PkInfo.builder() through build(),
 * which fills any missing anchor info with an empty ChannelUserInfo before the constructor copies
 * the builder's fields. After that, setters update some fields while the rest stay as built.
 * hostUid has no builder method and is set only by setHostUid.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelUserInfo;

/**
 * PK 信息
 *
 */

public class PkInfo {
    /**
     * Setters exist only for pkId, anchor3Uid, the two values, pkTime, change, hostUid,
     * anchor1Info and anchor3Info. The other fields are fixed once built.
     */
    private long pkId;
    private long anchor1Uid;
    private long anchor2Uid;
    private long anchor3Uid;
    private long anchor1Value;
    private long anchor2Value;
    private long pkTime;
    private int pkType;
    private boolean change;

    private ChannelUserInfo anchor1Info;
    private ChannelUserInfo anchor2Info;
    private ChannelUserInfo anchor3Info;
    private String tag;

    private long ext1; //扩展字段
    private long ext2;

    private long hostUid;
    /**
     * The anchor uids as the packet gave them, before anchors outside the pk were zeroed.
     */
    private long originAnchor1Uid;
    private long originAnchor2Uid;

    /**
     * Copies every builder field except hostUid, which starts at 0. The empty anchor info defaults
     * live in Builder.build(). A builder that never went through build() therefore passes any
     * unset info through as null.
     */
    public PkInfo(Builder builder) {
        pkId = builder.pkId;
        anchor1Uid = builder.anchor1Uid;
        anchor2Uid = builder.anchor2Uid;
        anchor3Uid = builder.anchor3Uid;
        anchor1Value = builder.anchor1Value;
        anchor2Value = builder.anchor2Value;
        pkTime = builder.pkTime;
        pkType = builder.pkType;
        change = builder.change;
        anchor1Info = builder.anchor1Info;
        anchor2Info = builder.anchor2Info;
        anchor3Info = builder.anchor3Info;
        tag = builder.tag;
        ext1 = builder.ext1;
        ext2 = builder.ext2;
        originAnchor1Uid = builder.originAnchor1Uid;
        originAnchor2Uid = builder.originAnchor2Uid;
    }


    /**
     * Returns a new builder with every number 0, change false, and all infos and tag null until
     * set.
     */
    public static Builder builder() {
        return new Builder();
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }


    public long getAnchor1Uid() {
        return anchor1Uid;
    }

    public long getAnchor2Uid() {
        return anchor2Uid;
    }

    public long getAnchor3Uid() {
        return anchor3Uid;
    }

    public void setAnchor3Uid(long anchor3Uid) {
        this.anchor3Uid = anchor3Uid;
    }

    public long getAnchor1Value() {
        return anchor1Value;
    }

    /**
     * Stores the value as given; nothing here compares anchor1Value with anchor2Value or limits
     * either one.
     */
    public void setAnchor1Value(long anchor1Value) {
        this.anchor1Value = anchor1Value;
    }

    public long getAnchor2Value() {
        return anchor2Value;
    }

    public void setAnchor2Value(long anchor2Value) {
        this.anchor2Value = anchor2Value;
    }

    public long getPkTime() {
        return pkTime;
    }

    public void setPkTime(long pkTime) {
        this.pkTime = pkTime;
    }

    /**
     * The PK has ended once no time remains.
     */
    public boolean isPkEnd() {
        // Uses <= 0 rather than == 0, so a countdown that goes past zero to -1 still counts as
        // ended, while pkTime 1 gives false.
        return pkTime <= 0;
    }

    public int getPkType() {
        return pkType;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    /**
     * After build() this is non-null unless setAnchor1Info later stored null; an absent anchor
     * reads as uid 0 with an empty name.
     */
    public ChannelUserInfo getAnchor1Info() {
        return anchor1Info;
    }

    public void setAnchor1Info(ChannelUserInfo anchor1Info) {
        this.anchor1Info = anchor1Info;
    }

    public ChannelUserInfo getAnchor2Info() {
        return anchor2Info;
    }

    public ChannelUserInfo getAnchor3Info() {
        return anchor3Info;
    }

    public void setAnchor3Info(ChannelUserInfo anchor3Info) {
        this.anchor3Info = anchor3Info;
    }

    public long getExt1() {
        return ext1;
    }

    public long getExt2() {
        return ext2;
    }

    public long getHostUid() {
        return hostUid;
    }

    public void setHostUid(long hostUid) {
        this.hostUid = hostUid;
    }

    /**
     * For logs it prints ids, values, time, type and the change flag; the anchor infos, tag, ext
     * fields and hostUid are left out.
     */
    @Override
    public String toString() {
        return "PkInfoBean{" +
                "pkId=" + pkId +
                ", anchor1Uid=" + anchor1Uid +
                ", anchor2Uid=" + anchor2Uid +
                ", anchor3Uid=" + anchor3Uid +
                ", anchor1Value=" + anchor1Value +
                ", anchor2Value=" + anchor2Value +
                ", pkTime=" + pkTime +
                ", pkType=" + pkType +
                ", change=" + change +
                '}';
    }

    /**
     * Each chained setter stores one value and returns this, so calls can come in any order.
     * build() may run more than once, giving a new PkInfo each time. Those PkInfo objects share
     * the same ChannelUserInfo objects, because build() writes its defaults back into the builder.
     */
    public static class Builder {
        private long pkId;
        private long anchor1Uid;
        private long anchor2Uid;
        private long anchor3Uid;
        private long anchor1Value;
        private long anchor2Value;
        private long pkTime;
        private int pkType;
        private boolean change;

        private ChannelUserInfo anchor1Info;
        private ChannelUserInfo anchor2Info;
        private ChannelUserInfo anchor3Info;
        private String tag;

        private long ext1;
        private long ext2;

        private long originAnchor1Uid;
        private long originAnchor2Uid;

        /**
         * Fills each null anchor info with a new ChannelUserInfo that has uid 0 and an empty name,
         * then passes the builder to the constructor. Uids and infos are not checked against each
         * other: anchor1Uid(5) with no anchor1Info gives anchor1Uid 5 but an info uid of 0.
         */
        public PkInfo build() {
            if (anchor1Info == null) {
                anchor1Info = new ChannelUserInfo();
                anchor1Info.uid = 0;
                anchor1Info.name = "";
            }
            if (anchor2Info == null) {
                anchor2Info = new ChannelUserInfo();
                anchor2Info.uid = 0;
                anchor2Info.name = "";
            }
            if (anchor3Info == null) {
                anchor3Info = new ChannelUserInfo();
                anchor3Info.uid = 0;
                anchor3Info.name = "";
            }
            return new PkInfo(this);
        }

        public Builder pkId(long pkId) {
            this.pkId = pkId;
            return this;
        }

        public Builder anchor1Uid(long anchor1Uid) {
            this.anchor1Uid = anchor1Uid;
            return this;
        }

        public Builder anchor2Uid(long anchor2Uid) {
            this.anchor2Uid = anchor2Uid;
            return this;
        }

        public Builder anchor3Uid(long anchor3Uid) {
            this.anchor3Uid = anchor3Uid;
            return this;
        }

        public Builder anchor1Value(long anchor1Value) {
            this.anchor1Value = anchor1Value;
            return this;
        }

        public Builder anchor2Value(long anchor2Value) {
            this.anchor2Value = anchor2Value;
            return this;
        }

        public Builder pkTime(long pkTime) {
            this.pkTime = pkTime;
            return this;
        }

        public Builder ext1(long ext1) {
            this.ext1 = ext1;
            return this;
        }

        public Builder ext2(long ext2) {
            this.ext2 = ext2;
            return this;
        }

        public Builder change(boolean change) {
            this.change = change;
            return this;
        }

        public Builder pkType(int pkType) {
            this.pkType = pkType;
            return this;
        }

        public Builder anchor1Info(ChannelUserInfo anchor1Info) {
            this.anchor1Info = anchor1Info;
            return this;
        }

        public Builder anchor2Info(ChannelUserInfo anchor2Info) {
            this.anchor2Info = anchor2Info;
            return this;
        }

        public Builder anchor3Info(ChannelUserInfo anchor3Info) {
            this.anchor3Info = anchor3Info;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Independent of anchor1Uid: neither builder method writes the other, so both must be set
         * when both are wanted.
         */
        public Builder originAnchor1Uid(long originAnchor1Uid) {
            this.originAnchor1Uid = originAnchor1Uid;
            return this;
        }

        public Builder originAnchor2Uid(long originAnchor2Uid) {
            this.originAnchor2Uid = originAnchor2Uid;
            return this;
        }
    }

}
