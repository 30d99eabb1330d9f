package com.yy.yylivekit.model;

/**
 * A video gear (清晰度档位): its number, display name, sort sequence and code rate. Gears are equal
 * when number, name and sequence are; the code rate does not count.
 */
public class VideoGearInfo {
    public final int gear;
    public final String name;
    public final int seq;
    public final int rate;

    public VideoGearInfo(int gear, String name, int seq, int rate) {
        this.gear = gear;
        this.name = name;
        this.seq = seq;
        this.rate = rate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VideoGearInfo that = (VideoGearInfo) o;
        return gear == that.gear && seq == that.seq && (name == null ? that.name == null : name.equals(that.name));
    }

    @Override
    public int hashCode() {
        int result = gear;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + seq;
        return result;
    }

    @Override
    public String toString() {
        return "VideoGearInfo{gear=" + gear + ", name='" + name + "', seq=" + seq + ", rate=" + rate + "}";
    }
}
