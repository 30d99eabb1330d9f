package com.yy.core.velrilor.frameworks.utils;

import android.annotation.SuppressLint;

import java.util.Locale;

/**
 * Version number made of major, minor and patch parts.
 *
 */
public class Version {

    public int major;
    public int minor;
    public int patch;

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        Version b = (Version) obj;
        return major == b.major && minor == b.minor && patch == b.patch;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * major + minor) + patch;
    }

    /**
     * Transforms the version to string
     * 
     * @return string
     **/
    public String toVersionString() {
        return String.format(Locale.ENGLISH, "%d.%d.%d", major, minor, patch);
    }

    /**
     * Formats with the default locale; use {@link #toVersionString()} for a locale-independent string.
     **/
    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        return String.format("%d.%d.%d", major, minor, patch);
    }
}
