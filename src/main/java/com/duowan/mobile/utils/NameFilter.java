package com.duowan.mobile.utils;

/** Tells which names are not to be shown as a display name. */
public class NameFilter {
    /** A name is excluded when it would show as nothing: only blanks, control or invisible format characters. */
    public static boolean isExcluded(String name) {
        String[] clean = new String[1];
        TextSanitizer.sanitize(name, clean);
        return clean[0] == null || clean[0].isEmpty();
    }
}
