/*
 * Maps a level and gender to a drawable id through a singleton enum whose table is filled once in
 * its instance initializer. Female entries reuse the same level with bit 16 set, so one
 * SparseIntArray holds both variants.
 */
package com.yy.a.velrilor.channel.common;

import android.util.SparseIntArray;

import com.yy.velrilor.R;

public enum RoleIcon {

    INSTANCE;

    private static final int FEMALE = 1 << 16;
    private SparseIntArray iconMap = new SparseIntArray();

    {
        iconMap.put(1000, R.drawable.majia_image_1);
        iconMap.put(FEMALE | 1000, R.drawable.majia_image_2);

        iconMap.put(300, R.drawable.majia_image_3);
        iconMap.put(FEMALE | 300, R.drawable.majia_image_4);

        iconMap.put(255, R.drawable.majia_image_5);
        iconMap.put(FEMALE | 255, R.drawable.majia_image_6);

        iconMap.put(230, R.drawable.majia_image_7);
        iconMap.put(FEMALE | 230, R.drawable.majia_image_8);

        iconMap.put(200, R.drawable.majia_image_9);
        iconMap.put(FEMALE | 200, R.drawable.majia_image_10);

        iconMap.put(150, R.drawable.majia_image_11);
        iconMap.put(FEMALE | 150, R.drawable.majia_image_12);

        iconMap.put(100, R.drawable.majia_image_15);
        iconMap.put(FEMALE | 100, R.drawable.majia_image_16);

        iconMap.put(88, R.drawable.majia_image_17);
        iconMap.put(FEMALE | 88, R.drawable.majia_image_18);

        iconMap.put(66, R.drawable.majia_image_19);
        iconMap.put(FEMALE | 66, R.drawable.majia_image_20);

        iconMap.put(25, R.drawable.majia_image_21);
        iconMap.put(FEMALE | 25, R.drawable.majia_image_22);
    }

    /**
     * Levels of 20 or less are raised to 25 first. Example: level 300 for a female gives key 65536
     * | 300 = 65836 and the fourth image. A level with no entry, such as 50, returns
     * SparseIntArray's default of 0.
     */
    public int getIcon(int level, boolean male) {
        // 兜底的
        if (level <= 20) {
            level = 25;
        }
        if (!male) {
            level |= FEMALE;
        }

        return iconMap.get(level);
    }


}
