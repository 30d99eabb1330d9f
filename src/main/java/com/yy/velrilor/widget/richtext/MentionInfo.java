/*
 * Parcelable holder for a text segment's start and end positions, nickname and safety value.
 * writeToParcel and the Parcel constructor handle the four fields in the same order: start, end,
 * nickname, safety. That order must stay matched on both sides, or restored values will shift into
 * the wrong fields.
 */
package com.yy.velrilor.widget.richtext;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Start/end position, nickname and safety value of a text segment.
 */
public class MentionInfo implements Parcelable {

    public int start;
    public int end;
    public String nickname;
    public int safety;

    public MentionInfo(int start, int end, String nickname, int safety) {
        this.start = start;
        this.end = end;
        this.nickname = nickname;
        this.safety = safety;
    }

    protected MentionInfo(Parcel in) {
        start = in.readInt();
        end = in.readInt();
        nickname = in.readString();
        safety = in.readInt();
    }

    /**
     * Parcel looks up CREATOR to rebuild instances; it hands off to the protected Parcel
     * constructor.
     */
    public static final Creator<MentionInfo> CREATOR = new Creator<MentionInfo>() {
        @Override
        public MentionInfo createFromParcel(Parcel in) {
            return new MentionInfo(in);
        }

        @Override
        public MentionInfo[] newArray(int size) {
            return new MentionInfo[size];
        }
    };

    /**
     * Instance alias for the static CREATOR; it is not written to the parcel.
     */
    public final Creator<MentionInfo> mCreator = CREATOR;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeString(nickname);
        dest.writeInt(safety);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // The nickname is printed under the label "id".
        return "[start = " + start +"; end = " + end + "; id = " + nickname + ";safety = " + safety + "]";
    }
}
