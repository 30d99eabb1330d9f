package com.yy.a.appmodel.file;

import java.io.File;
import java.io.IOException;

/**
 * The older model's file helpers.
 */
public final class CacheFileHelper {

    /** Whether the two paths name one file (after resolving links and relative parts); false for a null path. */
    public static boolean isSameFile(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        try {
            return new File(a).getCanonicalPath().equals(new File(b).getCanonicalPath());
        } catch (IOException e) {
            return new File(a).getAbsolutePath().equals(new File(b).getAbsolutePath());
        }
    }

    private CacheFileHelper() {
    }
}
