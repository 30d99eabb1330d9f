/*
 * Maps noble level codes 100 through 107 to drawable resource ids for three icon styles: a
 * standard badge, a PC-style badge and a drive icon. Each method is an independent switch over the
 * same eight codes. Any other level returns 0, which is not a valid Android resource id.
 */
package com.yy.velrilor.utils;

import com.yy.velrilor.R;

public class NobleBadgeResolver {
    /**
     * noble level
     * 100-KNIGHT, 101-BARON, 102-VISCOUNT, 103-EARL, 104-MARQUIS, 105-DUKE, 106-KING, 107-TIANJUN
     */
    public static int getNobleIcon(int level) {
        // Levels below 100 or above 107 skip every case and reach the return 0 below. For example,
        // 99 and 108 both give 0.
        switch (level) {
            case 100:
                return R.drawable.icon_noble_knight;
            case 101:
                return R.drawable.icon_noble_baron;
            case 102:
                return R.drawable.icon_noble_viscount;
            case 103:
                return R.drawable.icon_noble_earl;
            case 104:
                return R.drawable.icon_noble_marquis;
            case 105:
                return R.drawable.icon_noble_duke;
            case 106:
                return R.drawable.icon_noble_king;
            case 107:
                return R.drawable.icon_noble_tianjun;
        }

        return 0;
    }

    /**
     * PC样式的贵族图标
     */
    public static int getNobleIconPc(int level) {
        // Level 107 returns the standard tianjun drawable, not a PC-specific one, so this method
        // and getNobleIcon give the same id for it.
        switch (level) {
            case 100:
                return R.drawable.icon_nobel_knight_pc;
            case 101:
                return R.drawable.icon_nobel_baron_pc;
            case 102:
                return R.drawable.icon_nobel_viscount_pc;
            case 103:
                return R.drawable.icon_nobel_earl_pc;
            case 104:
                return R.drawable.icon_nobel_marquis_pc;
            case 105:
                return R.drawable.icon_nobel_duke_pc;
            case 106:
                return R.drawable.icon_nobel_king_pc;
            case 107:
                return R.drawable.icon_noble_tianjun;
        }

        return 0;
    }

    public static int getNobleDriveIcon(int level) {
        // Uses the same codes as the badge methods. For example, 105 gives the duke drive icon,
        // while 107 gives the starship drive icon instead of a tianjun-named one.
        switch (level) {
            case 100:
                return R.drawable.icon_noble_drive_knight;
            case 101:
                return R.drawable.icon_noble_drive_baron;
            case 102:
                return R.drawable.icon_noble_drive_viscount;
            case 103:
                return R.drawable.icon_noble_drive_earl;
            case 104:
                return R.drawable.icon_noble_drive_marquis;
            case 105:
                return R.drawable.icon_noble_drive_duke;
            case 106:
                return R.drawable.icon_noble_drive_king;
            case 107:
                return R.drawable.icon_noble_drive_starship;
        }

        return 0;
    }
}
