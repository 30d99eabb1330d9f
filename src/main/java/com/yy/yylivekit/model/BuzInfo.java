package com.yy.yylivekit.model;

/**
 * Business tags of a stream; -1 when unknown.
 */
public class BuzInfo {
    public final int type;
    public final int id;

    public BuzInfo(int type, int id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BuzInfo that = (BuzInfo) o;
        return type == that.type && id == that.id;
    }

    @Override
    public int hashCode() {
        return 31 * type + id;
    }

    @Override
    public String toString() {
        return "BuzInfo{type=" + type + ", id=" + id + "}";
    }
}
