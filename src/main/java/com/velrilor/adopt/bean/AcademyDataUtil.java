/*
 * Static helpers that group AdoptBean items into two-per-row AdoptListData rows and shuffle those
 * rows. They also store, read and clear a single anchor id in the "adopt_preference" shared
 * preferences file under the key "adoptAnchor". A new helper is built on each call, so no state is
 * held in this class.
 */
package com.velrilor.adopt.bean;

import android.content.Context;

import com.yy.app.appmodel.sdk.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AcademyDataUtil {

    private static final String ADOPT_SHARED_PREFERENCE = "adopt_preference";

    /**
     * Always returns a new list, and a null or empty input yields an empty one.
     */
    public static List<AdoptListData> getAdoptListData(List<AdoptBean> list) {
        List<AdoptListData> dataList = null;
        if (list == null || list.size() == 0) {
            dataList = new ArrayList<>();
        } else {
            dataList = new ArrayList<>();
            int size = list.size();
            // Steps two items at a time. E.g. five items give rows (0,1), (2,3) and (4), and the
            // last row has no right item.
            for (int i = 0; i < size; i = i + 2) {
                AdoptListData adoptListData = new AdoptListData();
                adoptListData.setLeft(list.get(i));
                // True only at the last index of an odd-sized list; otherwise index i+1 exists.
                if (i == size - 1 && (size % 2) != 0) {
                    adoptListData.setHasRight(false);
                } else {
                    adoptListData.setHasRight(true);
                    adoptListData.setRight(list.get(i + 1));
                }
                dataList.add(adoptListData);
            }
        }
        return dataList;
    }

    public static List<AdoptListData> sortAdoptListData(List<AdoptListData> list) {
        // Shuffles in place and returns the same list object, so the caller's list is reordered
        // too.
        Collections.shuffle(list);
        return list;
    }

    public static void saveAdoptAnchorDataToFile(Context context, long anchorId) {
        SharedPreferencesHelper sharePreferenceHelper = new SharedPreferencesHelper(context, ADOPT_SHARED_PREFERENCE);
        sharePreferenceHelper.putLong("adoptAnchor", anchorId);

    }

    public static long getSavedAdoptAnchorData(Context context) {
        SharedPreferencesHelper sharePreferenceHelper = new SharedPreferencesHelper(context, ADOPT_SHARED_PREFERENCE);
        // Returns 0 when nothing has been saved.
        return sharePreferenceHelper.getLong("adoptAnchor", 0L);
    }

    public static void clearSavedAdoptAnchorData(Context context) {
        SharedPreferencesHelper sharePreferenceHelper = new SharedPreferencesHelper(context, ADOPT_SHARED_PREFERENCE);
        sharePreferenceHelper.clear();
    }

}
