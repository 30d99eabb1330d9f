package com.yy.a.appmodel.data;

import java.util.ArrayList;
import java.util.List;

/** The channel texts received, in order. */
public class TextCache {

    private final List<Object> texts = new ArrayList<>();

    public synchronized void add(List<?> list) {
        texts.addAll(list);
    }
}
