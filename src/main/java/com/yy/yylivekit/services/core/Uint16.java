package com.yy.yylivekit.services.core;

/**
 * An unsigned 16-bit value on the wire.
 */
public class Uint16 extends Number {
    private final int value;

    public Uint16(int value) {
        this.value = value & 0xFFFF;
    }

    @Override
    public int intValue() {
        return value;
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
