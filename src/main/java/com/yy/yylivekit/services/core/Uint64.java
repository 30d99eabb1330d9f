package com.yy.yylivekit.services.core;

import java.math.BigInteger;

/**
 * An unsigned 64-bit value on the wire. longValue gives the raw bits.
 */
public class Uint64 extends Number {
    private final long value;

    public Uint64(long value) {
        this.value = value;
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
        return new BigInteger(Long.toUnsignedString(value)).floatValue();
    }

    @Override
    public double doubleValue() {
        return new BigInteger(Long.toUnsignedString(value)).doubleValue();
    }

    @Override
    public String toString() {
        return Long.toUnsignedString(value);
    }
}
