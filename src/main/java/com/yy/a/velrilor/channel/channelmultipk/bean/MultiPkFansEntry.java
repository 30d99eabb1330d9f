package com.yy.a.velrilor.channel.channelmultipk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One supporter of a multi-PK user: who it is and how much support was given. Travels inside
 * MultiPkUserInfo's parcel.
 */
public class MultiPkFansEntry implements Parcelable {
    private long uid;
    private String nick;
    private long support;

    public MultiPkFansEntry() {
    }

    protected MultiPkFansEntry(Parcel in) {
        // Same order as writeToParcel.
        this.uid = in.readLong();
        this.nick = in.readString();
        this.support = in.readLong();
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public long getSupport() {
        return support;
    }

    public void setSupport(long support) {
        this.support = support;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.nick);
        dest.writeLong(this.support);
    }

    public static final Parcelable.Creator<MultiPkFansEntry> CREATOR = new Parcelable.Creator<MultiPkFansEntry>() {
        @Override
        public MultiPkFansEntry createFromParcel(Parcel source) {
            return new MultiPkFansEntry(source);
        }

        @Override
        public MultiPkFansEntry[] newArray(int size) {
            return new MultiPkFansEntry[size];
        }
    };
}
