package com.duowan.mobile.parser;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The login messages of the mobile SDK.
 */
public class LoginProtoParser {

    /** A login's answer. */
    public static class LoginAckResult {
    }

    /** A server (e.g. a channel's video proxy) as a channel's messages carry it. */
    public static class ServerInfo implements Parcelable {

        public static final Creator<ServerInfo> CREATOR = new Creator<ServerInfo>() {
            @Override
            public ServerInfo createFromParcel(Parcel in) {
                return new ServerInfo();
            }

            @Override
            public ServerInfo[] newArray(int size) {
                return new ServerInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
        }
    }
}
