/*
 * Holds a push notification's fields as a plain value object that Android can pass between
 * components inside a Parcel. A Parcel stores no field names, so writeToParcel and the CREATOR's
 * readFromParcel must handle the fields in the same order: the four strings message, title, type
 * and url, then tid, ssid, idx, uid, adoptChannelId and adoptAnchorUid. Adding or reordering a
 * field on only one side shifts every value read after it.
 */
package com.yy.a.velrilor.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationMessage implements Parcelable {
    public String message;
    public long tid;
    public long ssid;
    public int idx;
    public String title;
    public String type;
    public String url;
    public long uid;
    public long adoptChannelId;
    public long adoptAnchorUid;

    /**
     * Android finds this static field by name when unparcelling; both overrides delegate to the
     * helper methods below.
     */
    public static final Creator<NotificationMessage> CREATOR = new Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            return createArray(size);
        }

        // Reads the values in exactly the order writeToParcel wrote them; a string written as null
        // comes back as null.
        public NotificationMessage readFromParcel(Parcel in) {
            NotificationMessage message = new NotificationMessage();
            message.message = in.readString();
            message.title = in.readString();
            message.type = in.readString();
            message.url = in.readString();
            message.tid = in.readLong();
            message.ssid = in.readLong();
            message.idx = in.readInt();
            message.uid = in.readLong();
            message.adoptChannelId = in.readLong();
            message.adoptAnchorUid = in.readLong();
            return message;
        }

        public NotificationMessage[] createArray(int size) {
            return new NotificationMessage[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeLong(tid);
        dest.writeLong(ssid);
        dest.writeInt(idx);
        dest.writeLong(uid);
        dest.writeLong(adoptChannelId);
        dest.writeLong(adoptAnchorUid);
    }

    @Override
    public String toString() {
        return "NotificationMessage{" +
                "message='" + message + '\'' +
                ", tid=" + tid +
                ", ssid=" + ssid +
                ", idx=" + idx +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", uid=" + uid +
                ", adoptChannelId=" + adoptChannelId +
                ", adoptAnchorUid=" + adoptAnchorUid +
                '}';
    }
}
