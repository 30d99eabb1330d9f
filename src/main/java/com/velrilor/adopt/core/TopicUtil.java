package com.velrilor.adopt.core;

import android.content.Context;

import com.yy.app.appmodel.sdk.util.SharedPreferencesHelper;

/**
 * The course topics' rule dialog opens by itself once per class: the classes whose rule was shown
 * are kept in the app's preferences.
 */
public final class TopicUtil {

    private TopicUtil() {
    }

    /** True the first time for a class (which is then marked shown), false after. */
    public static boolean shouldShowTopic(int classId, Context context) {
        SharedPreferencesHelper shown = new SharedPreferencesHelper(context, "adopt_topics_shown");
        String key = "class_" + classId;
        if (shown.getLong(key, 0) != 0) {
            return false;
        }
        shown.putLong(key, System.currentTimeMillis());
        return true;
    }
}
