// Stand-in for the base protocol's unsigned 32-bit value (com.yy.baseprotocol.base.Uint32): keeps the
// low 32 bits of the value it is made from.
package com.yy.baseprotocol.base;

public final class Uint32 {

    private final long value;

    public Uint32(long value) {
        this.value = value & 0xffffffffL;
    }

    public int intValue() {
        return (int) value;
    }

    public long longValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint32 && ((Uint32) o).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
