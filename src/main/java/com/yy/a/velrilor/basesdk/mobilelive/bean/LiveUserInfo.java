package com.yy.a.velrilor.basesdk.mobilelive.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A user in the live room; handed to the user card in its arguments. */
public class LiveUserInfo implements Parcelable {
    public long uid;
    public String nick;
    public String portrait;

    public LiveUserInfo() {
    }

    protected LiveUserInfo(Parcel in) {
        uid = in.readLong();
        nick = in.readString();
        portrait = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(nick);
        dest.writeString(portrait);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveUserInfo> CREATOR = new Creator<LiveUserInfo>() {
        @Override
        public LiveUserInfo createFromParcel(Parcel in) {
            return new LiveUserInfo(in);
        }

        @Override
        public LiveUserInfo[] newArray(int size) {
            return new LiveUserInfo[size];
        }
    };
}
