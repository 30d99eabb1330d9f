package com.yy.a.widget.floatinglistview;

import java.lang.reflect.Field;

/**
 * Reads and writes a declared field by reflection; failures are ignored and read as null.
 */
class FieldAccessor {

    @SuppressWarnings("unchecked")
    static <T> T get(Class<?> owner, String name, Object target) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(target);
        } catch (Exception e) {
            return null;
        }
    }

    static void set(Class<?> owner, String name, Object target, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (Exception e) {
            // the field stays as it was
        }
    }
}
