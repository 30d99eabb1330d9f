/*
 * Parcelable carrier of an anchor's id, nick, logo URL and two flags, so it can travel between
 * Android components. writeToParcel and the Parcel constructor must use the same field order.
 */
package com.velrilor.adopt.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AdoptLiveFinishAnchorInfo implements Parcelable{

    private long anchor_id;
    private String nick;
    private String logoUrl;
    private boolean isAdopted;
    private boolean isLeft;

    public long getAnchor_id() {
        return anchor_id;
    }

    public void setAnchor_id(long anchor_id) {
        this.anchor_id = anchor_id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public boolean isAdopted() {
        return isAdopted;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setAdopted(boolean adopted) {
        isAdopted = adopted;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }

    public AdoptLiveFinishAnchorInfo() {
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is long, string, string, byte, byte; the Parcel constructor reads in exactly this
        // order, so a new field must be added at the same place in both.
        dest.writeLong(anchor_id);
        dest.writeString(nick);
        dest.writeString(logoUrl);
        // Booleans travel as one byte, 1 or 0, and are read back as true for any non-zero byte.
        dest.writeByte(isAdopted ? (byte) 1 : (byte) 0);
        dest.writeByte(isLeft ? (byte) 1 : (byte) 0);
    }

    protected AdoptLiveFinishAnchorInfo(Parcel in) {
        anchor_id = in.readLong();
        nick = in.readString();
        logoUrl = in.readString();
        isAdopted = in.readByte() != 0;
        isLeft = in.readByte() != 0;
    }

    /**
     * The Parcelable machinery uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AdoptLiveFinishAnchorInfo> CREATOR = new Creator<AdoptLiveFinishAnchorInfo>() {
        @Override
        public AdoptLiveFinishAnchorInfo createFromParcel(Parcel in) {
            return new AdoptLiveFinishAnchorInfo(in);
        }

        @Override
        public AdoptLiveFinishAnchorInfo[] newArray(int size) {
            return new AdoptLiveFinishAnchorInfo[size];
        }
    };
}
