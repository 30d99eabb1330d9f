package com.yy.appmodel.sdk.util;

import android.os.Parcelable;

import java.io.Serializable;

public class ClassTypes {

    public static boolean implementsInterface(Class<?> clazz, Class<?> interfaceType) {

        Assertions.assertNotNull(clazz);
        Assertions.assertNotNull(interfaceType);
        boolean result = interfaceType.isAssignableFrom(clazz);
        // getInterfaces lists only interfaces clazz declares itself; inherited ones from
        // superclasses or superinterfaces are covered by the assignability check above.
        Class<?>[] interfaces = clazz.getInterfaces();
        if (interfaces.length != 0) {
            for (Class<?> type : interfaces) {
                if (type.equals(interfaceType)) {
                    result = true;
                    break;
                }
            }
        }
        // False when clazz neither declares nor inherits interfaceType.
        return result;
    }

    public static boolean isSerializable(Class<?> clazz) {
        return implementsInterface(clazz, Serializable.class);
    }
    
    public static boolean isParcelable(Class<?> clazz) {
        return implementsInterface(clazz, Parcelable.class);
    }
}
