/*
 * Carries one multi-PK participant between Android components as a Parcelable, holding an anchor
 * flag, uid, nickname, two support totals, a time value and two lists of fan entries. Callers fill
 * it through setters or start from the zeroed emptyInstance. Android writes it with writeToParcel
 * and rebuilds it through CREATOR, which calls the Parcel constructor. Both paths must visit
 * fields in the same order, since a Parcel stores no field names.
 */
package com.yy.a.velrilor.channel.channelmultipk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public class MultiPkUserInfo implements Parcelable {
    /**
     * Returns a placeholder with zero totals, an empty nick and empty fan lists, so readers need
     * no null checks on those; uid and isAnchor keep their defaults of 0 and false. Both lists
     * come from Collections.emptyList, which is immutable, so adding to them throws
     * UnsupportedOperationException.
     */
    public static MultiPkUserInfo emptyInstance() {
        MultiPkUserInfo multiPkUserInfo = new MultiPkUserInfo();
        multiPkUserInfo.setFansListEntityParables(Collections.<MultiPkFansEntry>emptyList());
        multiPkUserInfo.setToDaySupport(0);
        multiPkUserInfo.setTime(0);
        multiPkUserInfo.setNick("");
        multiPkUserInfo.setPkSupport(0);
        multiPkUserInfo.setPkList(Collections.<MultiPkFansEntry>emptyList());
        return multiPkUserInfo;
    }


    private boolean isAnchor;
    private List<MultiPkFansEntry> fansListEntityParables;
    private long toDaySupport;
    private long time;
    private String nick;
    private long uid;
    private long pkSupport;
    private List<MultiPkFansEntry> pkList;


    public boolean isAnchor() {
        return isAnchor;
    }

    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
    }

    public List<MultiPkFansEntry> getFansListEntityParables() {
        return fansListEntityParables;
    }

    public void setFansListEntityParables(List<MultiPkFansEntry> fansListEntityParables) {
        this.fansListEntityParables = fansListEntityParables;
    }

    public long getToDaySupport() {
        return toDaySupport;
    }

    public void setToDaySupport(long toDaySupport) {
        this.toDaySupport = toDaySupport;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getPkSupport() {
        return pkSupport;
    }

    public void setPkSupport(long pkSupport) {
        this.pkSupport = pkSupport;
    }

    public List<MultiPkFansEntry> getPkList() {
        return pkList;
    }

    public void setPkList(List<MultiPkFansEntry> pkList) {
        this.pkList = pkList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes out as a single byte, 1 or 0.
        dest.writeByte(this.isAnchor ? (byte) 1 : (byte) 0);
        dest.writeLong(this.uid);
        dest.writeTypedList(this.fansListEntityParables);
        dest.writeLong(this.toDaySupport);
        dest.writeLong(this.time);
        dest.writeString(this.nick);
        dest.writeLong(this.pkSupport);
        dest.writeTypedList(this.pkList);
    }

    /**
     * Leaves both lists and nick null, unlike emptyInstance.
     */
    public MultiPkUserInfo() {
    }

    protected MultiPkUserInfo(Parcel in) {
        // Any non-zero byte reads back as true, matching the 1 or 0 written above.
        this.isAnchor = in.readByte() != 0;
        this.uid = in.readLong();
        this.fansListEntityParables = in.createTypedArrayList(MultiPkFansEntry.CREATOR);
        this.toDaySupport = in.readLong();
        this.time = in.readLong();
        this.nick = in.readString();
        this.pkSupport = in.readLong();
        this.pkList = in.createTypedArrayList(MultiPkFansEntry.CREATOR);
    }

    /**
     * Android reads this static field to recreate instances from a Parcel; newArray backs typed
     * array reads.
     */
    public static final Parcelable.Creator<MultiPkUserInfo> CREATOR = new Creator<MultiPkUserInfo>
            () {
        @Override
        public MultiPkUserInfo createFromParcel(Parcel source) {
            return new MultiPkUserInfo(source);
        }

        @Override
        public MultiPkUserInfo[] newArray(int size) {
            return new MultiPkUserInfo[size];
        }
    };
}
