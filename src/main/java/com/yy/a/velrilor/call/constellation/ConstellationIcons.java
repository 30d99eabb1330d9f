/*
 * Turns an integer index into a freshly decoded icon bitmap from the app's drawable resources,
 * with one switch case per index.
 */
package com.yy.a.velrilor.call.constellation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yy.velrilor.R;

public class ConstellationIcons {
    // maps a constellation index (0..11) to its icon, null for any other value
    public static Bitmap getConstellationIcon(Context context, int resoureceId){
        switch (resoureceId){
            // The cases are not in index order: 7 maps to icon_constellation_baiyang and 0 to
            // icon_constellation_tianxie, so read the index-to-icon pairing case by case.
            case 7:
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_constellation_baiyang);
            case 6:
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_constellation_jinniu);
            case 5:
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_constellation_shuangzi);
            case 4:
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_constellation_juxie);
            case 3:
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_constellation_shizi);
            case 2:
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_constellation_chunv);
            case 1:
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_constellation_tianping);
            case 0:
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_constellation_tianxie);
            case 10:
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_constellation_mojie);
            case 9:
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_constellation_shuiping);
            case 8:
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_constellation_shuangyu);
            case 11:
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_constellation_sheshou);
        }
        // Reached for negative values and for anything above 11, so callers must check for null
        // before drawing.
        return null;
    }
}
