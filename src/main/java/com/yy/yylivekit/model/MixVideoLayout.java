package com.yy.yylivekit.model;

import java.util.ArrayList;
import java.util.List;

/**
 * How a mixed video is laid out: a style and one rectangle per mic seat.
 */
public class MixVideoLayout {

    public enum Style {
        NA
    }

    /**
     * One seat in the mixed picture: position, size, mic number and the user on it.
     */
    public static class Params {
        public final int x;
        public final int y;
        public final int width;
        public final int height;
        public final int mic;
        public final long uid;

        public Params(int x, int y, int width, int height, int mic, long uid) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.mic = mic;
            this.uid = uid;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params p = (Params) o;
            return x == p.x && y == p.y && width == p.width && height == p.height && mic == p.mic && uid == p.uid;
        }

        @Override
        public int hashCode() {
            int result = x;
            result = 31 * result + y;
            result = 31 * result + width;
            result = 31 * result + height;
            result = 31 * result + mic;
            result = 31 * result + (int) (uid ^ (uid >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "Params{" + x + "," + y + " " + width + "x" + height + ", mic=" + mic + ", uid=" + uid + "}";
        }
    }

    public final Style style;
    public final List<Params> params;

    public MixVideoLayout(Style style, List<Params> params) {
        this.style = style;
        this.params = new ArrayList<>(params);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MixVideoLayout that = (MixVideoLayout) o;
        return style == that.style && params.equals(that.params);
    }

    @Override
    public int hashCode() {
        return 31 * style.hashCode() + params.hashCode();
    }

    @Override
    public String toString() {
        return "MixVideoLayout{style=" + style + ", params=" + params + "}";
    }
}
