package com.bratevik.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Null-safe helpers for collections, maps and strings.
 */
public class CommonUtils {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static <T> boolean isEmpty(T[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isEmpty(byte[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isEmptyCollection(Collection<?> c) {
        return isEmpty(c);
    }

    public static boolean isEmptyMap(Map<?, ?> m) {
        return isEmpty(m);
    }

    public static boolean isEmptyString(CharSequence s) {
        return isEmpty(s);
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int size(Map<?, ?> m) {
        return m == null ? 0 : m.size();
    }

    public static int sizeOf(Collection<?> c) {
        return size(c);
    }

    public static int listSize(Collection<?> c) {
        return size(c);
    }

    public static int mapSize(Map<?, ?> m) {
        return size(m);
    }

    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equal(Object a, Object b) {
        return isEqual(a, b);
    }

    public static boolean isSame(Object a, Object b) {
        return isEqual(a, b);
    }

    /**
     * The first element in iteration order, or null for an empty or null collection.
     */
    public static <T> T firstOf(Collection<T> c) {
        if (isEmpty(c)) {
            return null;
        }
        Iterator<T> it = c.iterator();
        return it.next();
    }

    public static <T> T getFirst(Collection<T> c) {
        return firstOf(c);
    }

    public static List<Integer> toList(int[] values) {
        List<Integer> out = new ArrayList<>();
        if (values != null) {
            for (int v : values) {
                out.add(v);
            }
        }
        return out;
    }

    /**
     * The elements joined by ", ".
     */
    public static String join(Collection<?> c) {
        if (c == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object o : c) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(o);
        }
        return sb.toString();
    }

    /**
     * The size and elements, for logs.
     */
    public static String describe(Collection<?> c) {
        return "size=" + size(c) + " {" + join(c) + "}";
    }
}
