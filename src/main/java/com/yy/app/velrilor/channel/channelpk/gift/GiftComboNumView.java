/*
 * Draws a number as a row of drawable images: a leading mark image followed by one image per
 * decimal digit, all in one of nine styles chosen by numsType. Style, scale, starting number,
 * height and overlap offsets come from XML attributes, and the constructor builds five image
 * children and renders the number straight away. setNumber grows the child list when a number
 * needs more than four digits, hides every child, then shows the mark at child 0 and the digits
 * from child 1 onward. setNumsType swaps the style and re-renders the stored number, so the digit
 * tables and markRes must keep the same index order.
 */
package com.yy.app.velrilor.channel.channelpk.gift;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.yy.velrilor.R;

import java.util.ArrayList;
import java.util.List;

public class GiftComboNumView extends LinearLayout {

    /**
     * Style index 0–8; it selects both the digit table in getDigitRes and the mark in
     * getMarkImageRes.
     */
    private int numsType = 0;
    /**
     * Fraction of digitHeight used as the top margin of the mark image.
     */
    private float digitScale = 0.5f;
    /**
     * Last value given to setNumber, kept so setNumsType can redraw it.
     */
    private int number = 0;
    private int digitHeight;
    /**
     * Pixel overlaps applied as negative left margins: firstOffset before the first digit,
     * secondOffset before each later digit.
     */
    private int firstOffset = 0;
    private int secondOffset = 0;
    /**
     * Child 0 holds the mark and child i+1 holds the i-th digit from the left; setNumber only adds
     * to this list.
     */
    private List<ImageView> numberViews;

    /**
     * Each digit table is indexed by digit value 0 through 9, so every table needs exactly ten
     * entries.
     */
    private static int[] blueDigitRes = {
            R.drawable.combo_num_blue_0,
            R.drawable.combo_num_blue_1,
            R.drawable.combo_num_blue_2,
            R.drawable.combo_num_blue_3,
            R.drawable.combo_num_blue_4,
            R.drawable.combo_num_blue_5,
            R.drawable.combo_num_blue_6,
            R.drawable.combo_num_blue_7,
            R.drawable.combo_num_blue_8,
            R.drawable.combo_num_blue_9
    };

    private static int[] purpleDigitRes = {
            R.drawable.combo_num_purple_0,
            R.drawable.combo_num_purple_1,
            R.drawable.combo_num_purple_2,
            R.drawable.combo_num_purple_3,
            R.drawable.combo_num_purple_4,
            R.drawable.combo_num_purple_5,
            R.drawable.combo_num_purple_6,
            R.drawable.combo_num_purple_7,
            R.drawable.combo_num_purple_8,
            R.drawable.combo_num_purple_9
    };

    private static int[] whiteDigitRes = {
            R.drawable.combo_num_white_0,
            R.drawable.combo_num_white_1,
            R.drawable.combo_num_white_2,
            R.drawable.combo_num_white_3,
            R.drawable.combo_num_white_4,
            R.drawable.combo_num_white_5,
            R.drawable.combo_num_white_6,
            R.drawable.combo_num_white_7,
            R.drawable.combo_num_white_8,
            R.drawable.combo_num_white_9
    };

    private static int[] whiteSmallDigitRes = {
            R.drawable.combo_num_white_small_0,
            R.drawable.combo_num_white_small_1,
            R.drawable.combo_num_white_small_2,
            R.drawable.combo_num_white_small_3,
            R.drawable.combo_num_white_small_4,
            R.drawable.combo_num_white_small_5,
            R.drawable.combo_num_white_small_6,
            R.drawable.combo_num_white_small_7,
            R.drawable.combo_num_white_small_8,
            R.drawable.combo_num_white_small_9
    };

    private static int[] hostDigitRes = {
            R.drawable.combo_num_host_0,
            R.drawable.combo_num_host_1,
            R.drawable.combo_num_host_2,
            R.drawable.combo_num_host_3,
            R.drawable.combo_num_host_4,
            R.drawable.combo_num_host_5,
            R.drawable.combo_num_host_6,
            R.drawable.combo_num_host_7,
            R.drawable.combo_num_host_8,
            R.drawable.combo_num_host_9
    };

    private static int[] mimiDigitRes = {
            R.drawable.combo_num_mimi_0,
            R.drawable.combo_num_mimi_1,
            R.drawable.combo_num_mimi_2,
            R.drawable.combo_num_mimi_3,
            R.drawable.combo_num_mimi_4,
            R.drawable.combo_num_mimi_5,
            R.drawable.combo_num_mimi_6,
            R.drawable.combo_num_mimi_7,
            R.drawable.combo_num_mimi_8,
            R.drawable.combo_num_mimi_9
    };

    private static int[] liveDigitRes = {
            R.drawable.combo_num_live_0,
            R.drawable.combo_num_live_1,
            R.drawable.combo_num_live_2,
            R.drawable.combo_num_live_3,
            R.drawable.combo_num_live_4,
            R.drawable.combo_num_live_5,
            R.drawable.combo_num_live_6,
            R.drawable.combo_num_live_7,
            R.drawable.combo_num_live_8,
            R.drawable.combo_num_live_9
    };

    private static int[] bigWaterfallRes = {
            R.drawable.waterfall_0_b,
            R.drawable.waterfall_1_b,
            R.drawable.waterfall_2_b,
            R.drawable.waterfall_3_b,
            R.drawable.waterfall_4_b,
            R.drawable.waterfall_5_b,
            R.drawable.waterfall_6_b,
            R.drawable.waterfall_7_b,
            R.drawable.waterfall_8_b,
            R.drawable.waterfall_9_b
    };

    private static int[] smallWaterfallRes = {
            R.drawable.waterfall_0_s,
            R.drawable.waterfall_1_s,
            R.drawable.waterfall_2_s,
            R.drawable.waterfall_3_s,
            R.drawable.waterfall_4_s,
            R.drawable.waterfall_5_s,
            R.drawable.waterfall_6_s,
            R.drawable.waterfall_7_s,
            R.drawable.waterfall_8_s,
            R.drawable.waterfall_9_s
    };

    /**
     * Indexed by numsType, not by digit: positions 0–6 follow the case order in getDigitRes, 7 is
     * the small waterfall mark and 8 the big one, matching cases 7 and 8.
     */
    private static int[] markRes = {
            R.drawable.combo_num_mark_blue,
            R.drawable.combo_num_mark_purple,
            R.drawable.combo_num_mark_white,
            R.drawable.combo_num_mark_host,
            R.drawable.combo_num_mark_white_small,
            R.drawable.combo_num_mark_mimi,
            R.drawable.combo_num_mark_live,
            R.drawable.icon_waterfall_num_mark_small,
            R.drawable.icon_waterfall_num_mark_big
    };

    public GiftComboNumView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftComboNumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attribute indices within R.styleable.GiftComboNumView
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GiftComboNumView);
        numsType = typedArray.getInt(5, 0);
        digitScale = typedArray.getFloat(0, 0.5f);
        number = typedArray.getInteger(4, 1314);
        // Without the attribute the height defaults to 64 px.
        digitHeight = typedArray.getDimensionPixelOffset(1, 64);
        firstOffset = typedArray.getDimensionPixelOffset(2, 0);
        secondOffset = typedArray.getDimensionPixelOffset(3, 0);
        // The TypedArray must not be read after recycle, so every attribute is copied into a field
        // first.
        typedArray.recycle();
        setOrientation(LinearLayout.HORIZONTAL);
        if (numberViews == null) {
            addDigitViews(getContext());
            setNumber(number);
        }
    }

    private void addDigitViews(Context context) {
        // Clears any existing children so child indexes line up with numberViews.
        removeAllViews();
        numberViews = new ArrayList<>();
        // Five views cover the mark plus up to four digits, e.g. the default 1314; setNumber
        // appends more when needed.
        for (int i = 0; i < 5; i++) {
            addDigitView(context, i);
        }
    }

    /**
     * offset is the child's position: 0 is the mark, 1 the first digit, 2 and above the later
     * digits.
     */
    private void addDigitView(Context context, int offset) {
        ImageView imageView = new ImageView(context);
        imageView.setVisibility(GONE);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Height follows the parent while width wraps, and FIT_XY stretches each drawable to that
        // box.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (offset == 0) {
            // Pushes the mark down by digitHeight × digitScale, e.g. 64 × 0.5 = 32 px with the
            // defaults, so it sits lower than the digits.
            params.setMargins(0, (int) (digitHeight * digitScale), 0, 0);
        } else if (offset == 1) {
            // A negative left margin pulls the view over its left neighbour, tightening the
            // spacing.
            params.setMargins(-firstOffset, 0, 0, 0);
        } else {
            params.setMargins(-secondOffset, 0, 0, 0);
        }
        addView(imageView, params);
        numberViews.add(imageView);
    }

    /**
     * Expects a non-negative number, since every character of its decimal string is parsed as one
     * digit.
     */
    public void setNumber(int number) {
        this.number = number;
        // e.g. 1314 becomes {'1','3','1','4'}, needing four digit views plus the mark.
        char[] nums = String.valueOf(number).toCharArray();
        // Before the child list exists only the value is stored.
        if (numberViews == null) {
            return;
        }
        // e.g. 123456 has six digits and needs seven views, so views 5 and 6 are appended with the
        // secondOffset margin.
        if (numberViews.size() < nums.length + 1) {
            for (int j = numberViews.size(); j < nums.length + 1; j++) {
                addDigitView(getContext(), j);
            }
        }
        // Hiding everything first clears leftover digits when the number gets shorter, e.g. going
        // from 1314 to 7 leaves only child 1 shown.
        for (int i = 0; i < numberViews.size(); i++) {
            numberViews.get(i).setVisibility(GONE);
        }
        for (int i = 0; i < nums.length; i++) {
            // Turns the character into its value 0–9, which indexes the style's digit table.
            int each = Integer.valueOf(String.valueOf(nums[i]));
            ImageView imageView = numberViews.get(i + 1);
            imageView.setImageResource(getDigitRes(each));
            imageView.setVisibility(VISIBLE);
        }
        // The mark is shown whatever the digit count.
        ImageView imageView = numberViews.get(0);
        imageView.setVisibility(VISIBLE);
        imageView.setImageResource(getMarkImageRes());
        invalidate();
    }

    /**
     * Redraws the stored number so the new style shows at once.
     */
    public void setNumsType(int numsType) {
        this.numsType = numsType;
        setNumber(number);
    }

    /**
     * An unknown style returns 0, so setImageResource shows no image for that digit.
     */
    private int getDigitRes(int number) {
        switch (numsType) {
            case 0:
                return blueDigitRes[number];
            case 1:
                return purpleDigitRes[number];
            case 2:
                return whiteDigitRes[number];
            case 3:
                return hostDigitRes[number];
            case 4:
                return whiteSmallDigitRes[number];
            case 5:
                return mimiDigitRes[number];
            case 6:
                return liveDigitRes[number];
            case 7:
                return smallWaterfallRes[number];
            case 8:
                return bigWaterfallRes[number];
            default:
                return 0;
        }
    }

    /**
     * Indexes markRes directly, so numsType must stay within 0–8 here.
     */
    private int getMarkImageRes() {
        return markRes[numsType];
    }
}
