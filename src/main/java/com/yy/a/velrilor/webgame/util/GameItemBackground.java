/*
 * Picks a web game row's background: the selected-state drawable when isSelected is true,
 * otherwise the transparent colour resource.
 */
package com.yy.a.velrilor.webgame.util;

import android.graphics.drawable.Drawable;

import com.yy.velrilor.R;
import com.yy.velrilor.utils.ResourceUtil;

public class GameItemBackground {
    public static Drawable getItemBackground(boolean isSelected) {
        if (isSelected) {
            return ResourceUtil.getDrawable2(R.drawable.web_game_item_selected_bg);
        } else {
            return ResourceUtil.getDrawable2(R.color.transparent);
        }
    }
}
