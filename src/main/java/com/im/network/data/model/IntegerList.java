package com.im.network.data.model;

import com.im.protobase.Marshallable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of ints as a map value: the count, then each int.
 */
public class IntegerList extends Marshallable {
    public List<Integer> values;

    public IntegerList() {
        values = new ArrayList<>();
    }

    public IntegerList(List<Integer> values) {
        this.values = values == null ? new ArrayList<Integer>() : values;
    }

    @Override
    public void setBuffer(ByteBuffer buffer) {
        super.setBuffer(buffer);
        pushCollection(values, Integer.class);
    }

    @Override
    public void load(ByteBuffer buffer) {
        super.load(buffer);
        values = new ArrayList<>(popCollection(ArrayList.class, Integer.class));
    }
}
