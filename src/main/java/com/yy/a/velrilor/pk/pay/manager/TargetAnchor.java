/*
 * Holds one candidate anchor: a uid, a display name and a host flag. It is Parcelable so it can
 * travel in an Intent or Bundle. NoblePageManager reads these fields to build its selection maps
 * and to decide which anchor is preselected.
 */
package com.yy.a.velrilor.pk.pay.manager;

import android.os.Parcel;
import android.os.Parcelable;

public class TargetAnchor implements Parcelable {
    private long uid;
    private String name;
    private boolean isHost;

    public TargetAnchor(long uid, String name, boolean isHost) {
        this.uid = uid;
        this.name = name;
        this.isHost = isHost;
    }

    /**
     * Must read the fields in the same order writeToParcel writes them (uid, name, flag). Changing
     * only one side shifts every value that follows.
     */
    protected TargetAnchor(Parcel in) {
        uid = in.readLong();
        name = in.readString();
        // Parcel stores the flag as one byte, written as 1 or 0, and reads it back by comparing
        // with 1.
        isHost = in.readByte() == 1;
    }

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public boolean isHost() {
        return isHost;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(name);
        dest.writeByte((byte) (isHost ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<TargetAnchor> CREATOR = new Creator<TargetAnchor>() {
        @Override
        public TargetAnchor createFromParcel(Parcel in) {
            return new TargetAnchor(in);
        }

        @Override
        public TargetAnchor[] newArray(int size) {
            return new TargetAnchor[size];
        }
    };
}
