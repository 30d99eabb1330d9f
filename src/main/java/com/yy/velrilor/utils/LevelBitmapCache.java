/*
 * Draws a horizontal strip of rank icons for a numeric level. Five Level nodes, linked lower and
 * higher, map value ranges to icons; they are built once into a static chain that every instance
 * shares. collectBitmaps breaks a value into icons, starting from the largest matching level and
 * working down. getBitmap measures, draws and caches the strip, keeping one cached bitmap for each
 * includeRemainder mode.
 */
package com.yy.velrilor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.yy.velrilor.R;

import java.util.ArrayList;
import java.util.List;

public class LevelBitmapCache {

    private static final int[] levelSizes = {1, 4, 16, 64, 256};

    /**
     * Points at the middle, shield level, so a lookup walks at most two steps up or down.
     */
    private static Level rootLevel = null;

    /**
     * Scaled width of one icon slot; measureStrip sets it and drawBitmaps reads it, so they must
     * run in that order.
     */
    private int stripWidth = 0;

    /**
     * A single level value shared by both cached bitmaps.
     */
    private int cachedLevel = 0;
    private Bitmap cachedBitmap = null;

    private Bitmap cachedOtherBitmap = null;

    public LevelBitmapCache(Context context) {
        // Only the first instance builds the chain; later instances reuse the decoded icons.
        if (rootLevel == null) {
            Level level = new Level(context, 1, 3, null, R.drawable.icon_leaf);
            level = new Level(context, 4, 15, level, R.drawable.icon_diamond);
            level = new Level(context, 16, 63, level, R.drawable.icon_shield);
            // the middle level is the lookup entry; levels are linked both ways
            Level shieldLevel = level;
            level = new Level(context, 64, 255, level, R.drawable.icon_crown);
            level = new Level(context, 256, 1023, level, R.drawable.icon_lantern);
            rootLevel = shieldLevel;
        }
    }

    private List<Bitmap> collectBitmaps(int payLevel, boolean includeRemainder) {
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        // Example: 70 resolves to the 64..255 level, giving one crown and remainder 6; 6 gives one
        // diamond and remainder 2; 2 gives two leaves and then 0 ends the loop. Without the
        // remainder only the crown is kept, and zero or negative values give an empty list.
        while (payLevel > 0) {
            Level level = rootLevel.findLevel(payLevel);
            int unitCount = level.unitCount(payLevel);
            for (int i = 0; i < unitCount; i++) {
                bitmaps.add(level.icon);
            }
            if (includeRemainder) {
                payLevel = level.remainder(payLevel);
            } else {
                payLevel = 0;
            }
        }
        return bitmaps;
    }

    public Bitmap getBitmap(int payLevel, boolean includeRemainder) {
        Bitmap bitmap = includeRemainder ? cachedBitmap : cachedOtherBitmap;
        // Rebuilds when the level differs from the cached one or when this mode has nothing cached
        // yet.
        if (cachedLevel != payLevel || bitmap == null) {
            List<Bitmap> bitmaps = collectBitmaps(payLevel, includeRemainder);
            if (!bitmaps.isEmpty()) {
                int[] bounds = measureStrip(bitmaps);
                bitmap = Bitmap.createBitmap(bounds[0], bounds[1], Bitmap.Config.ARGB_4444);
                drawBitmaps(bitmap, bitmaps, bounds);
            }
            cachedLevel = payLevel;
            if (includeRemainder) {
                cachedBitmap = bitmap;
            } else {
                cachedOtherBitmap = bitmap;
            }
        }

        return bitmap;
    }

    private int[] measureStrip(List<Bitmap> bitmaps) {
        // Height starts at 18 and grows to the tallest icon; each slot width is scaled to the
        // height reached so far.
        int[] bounds = new int[]{0, 18};
        for (Bitmap bitmap : bitmaps) {
            bounds[1] = Math.max(bounds[1], bitmap.getHeight());
            stripWidth = (int) ((float) bitmap.getWidth() / bitmap.getHeight() * bounds[1]);
            bounds[0] += stripWidth;
        }
        // The total gets one more slot than there are icons; e.g. four 30x30 icons give a 150x30
        // strip.
        bounds[0] += stripWidth;
        return bounds;
    }

    private void drawBitmaps(Bitmap bitmap, List<Bitmap> bitmaps, int[] bounds) {
        Canvas canvas = new Canvas(bitmap);
        int left = 0;
        // Each icon fills a slot stripWidth wide and the full height, and each icon moves the slot
        // right by one width.
        Rect dstBounds = new Rect(left, 0, left, bounds[1]);
        for (Bitmap itemBitmap : bitmaps) {
            Rect srcBounds = new Rect(0, 0, itemBitmap.getWidth(), itemBitmap.getHeight());
            dstBounds.right += stripWidth;
            canvas.drawBitmap(itemBitmap, srcBounds, dstBounds, null);
            dstBounds.left += stripWidth;
        }
    }

    public static class Marker {

    }

    private static class Level {

        public int minValue;
        public int maxValue;

        public Bitmap icon;
        public Level lower = null;
        public Level higher = null;

        public Level(Context context, int minValue, int maxValue, Level lower, int iconRes) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.lower = lower;
            if (lower != null) {
                lower.higher = this;
            }
            icon = BitmapFactory.decodeResource(context.getResources(), iconRes);
        }

        public Level findLevel(int value) {
            // Values below 1 resolve to the lowest level and values above 1023 to the highest,
            // because the walk stops wherever no neighbour exists.
            if (value < minValue && lower != null) {
                return lower.findLevel(value);
            } else if (value > maxValue && higher != null) {
                return higher.findLevel(value);
            }
            return this;
        }

        public int unitCount(int value) {
            // minValue is at least 1 on every level, so this never divides by zero.
            return value / minValue;
        }

        public int remainder(int value) {
            return value % minValue;
        }
    }
}
