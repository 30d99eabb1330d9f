/*
 * Recolors the combo button for the level passed from the base class. Levels 0, 1 and 2 pick a
 * purple, blue or host background drawable plus matching mark, count-stroke and breath colors. It
 * runs on every new gift, before the slide-in and countdown, so attribute colors from
 * initAttributes hold only until the first gift.
 */
package com.yy.a.velrilor.widget.gift;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.ScreenUtils;
import com.yy.velrilor.utils.ResourceUtil;

/**
 * PK 礼物连击按钮，颜色不是写死为紫色
 */

public class PkGiftComboButton extends GiftComboButton {

    public PkGiftComboButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PkGiftComboButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onComboLevelChanged(int comboGiftLevel) {
        // All values start at 0, and for any level outside 0 to 2 they stay 0.
        // setBackgroundResource(0) then clears the background, and the colors passed on are 0,
        // fully transparent as an ARGB int.
        int backgroundResId = 0;
        int markColor = 0;
        int countColor = 0;
        int breathColor = 0;

        switch (comboGiftLevel) {
            case 0:
                backgroundResId = R.drawable.bg_send_combo_gift_purple;
                markColor = ResourceUtil.getColor2(R.color.send_gift_combo_mark_purple);
                countColor = ResourceUtil.getColor2(R.color.send_gift_combo_count_purple);
                breathColor = ResourceUtil.getColor2(R.color.breath_bg_purple);
                break;
            case 1:
                backgroundResId = R.drawable.bg_send_combo_gift_blue;
                markColor = ResourceUtil.getColor2(R.color.send_gift_combo_mark_blue);
                countColor = ResourceUtil.getColor2(R.color.send_gift_combo_count_blue);
                breathColor = ResourceUtil.getColor2(R.color.breath_bg_blue);
                break;
            case 2:
                backgroundResId = R.drawable.bg_send_combo_gift_host;
                // Level 2 reuses the blue mark color but has its own count and breath colors.
                markColor = ResourceUtil.getColor2(R.color.send_gift_combo_mark_blue);
                countColor = ResourceUtil.getColor2(R.color.send_gift_combo_count_host);
                breathColor = ResourceUtil.getColor2(R.color.breath_bg_host);
                break;
            default:
                break;
        }

        backgroundView.setBackgroundResource(backgroundResId);
        comboMarkView.setTextColor(markColor);
        // The stroke width is 1.5dp in pixels, the same width initAttributes uses.
        countView.setStroke(ScreenUtils.dpToPx(getContext(), 1.5F), countColor, Paint.Join.ROUND, 10);
        countView.invalidate();
        breathView.setBreathBgColor(breathColor);
        invalidate();
    }
}
