package com.yy.yylivekit.services.core;

/**
 * An unsigned 8-bit value on the wire.
 */
public class Uint8 extends Number {
    private final int value;

    public Uint8(int value) {
        this.value = value & 0xFF;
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
