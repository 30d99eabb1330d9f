// Stand-in for the mobile framework's id source (com.duowan.mobile.utils.IdGenerator), which no
// registry serves: ids unique within the process.
package com.duowan.mobile.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {

    private static final AtomicInteger NEXT = new AtomicInteger(1);

    public static int next() {
        return NEXT.getAndIncrement();
    }
}
