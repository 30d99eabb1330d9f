package com.yy.yylivekit.services.core;

/**
 * An unsigned 32-bit value on the wire. longValue gives it unsigned, so the int -1 reads back as
 * 4294967295.
 */
public class Uint32 extends Number {
    private final long value;

    public Uint32(long value) {
        this.value = value & 0xFFFFFFFFL;
    }

    public static Uint32 toUInt(int value) {
        return new Uint32(value);
    }

    @Override
    public int intValue() {
        return (int) value;
    }

    @Override
    public long longValue() {
        return value;
    }

    @Override
    public float floatValue() {
        return value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
