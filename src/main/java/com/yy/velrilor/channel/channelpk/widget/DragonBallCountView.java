/*
 * Shows a non-negative integer as a row of digit images preceded by a mark image, drawn from a
 * blue or purple set chosen by type. The constructor reads type and number from XML attributes,
 * builds six hidden ImageViews, then renders through setNumber; setType and later setNumber calls
 * re-render into the same views. Child 0 holds the mark and children 1..n hold the digits from
 * left to right.
 */
package com.yy.velrilor.channel.channelpk.widget;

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

public class DragonBallCountView extends LinearLayout {
    /**
     * Indexed by digit value 0-9, so getDigitImageRes looks a digit up directly; the purple table
     * below follows the same order.
     */
    private static int[] blueDigitRes = {
            R.drawable.dragon_ball_num_blue_0,
            R.drawable.dragon_ball_num_blue_1,
            R.drawable.dragon_ball_num_blue_2,
            R.drawable.dragon_ball_num_blue_3,
            R.drawable.dragon_ball_num_blue_4,
            R.drawable.dragon_ball_num_blue_5,
            R.drawable.dragon_ball_num_blue_6,
            R.drawable.dragon_ball_num_blue_7,
            R.drawable.dragon_ball_num_blue_8,
            R.drawable.dragon_ball_num_blue_9
    };
    private static int[] purpleDigitRes = {
            R.drawable.dragon_ball_num_purple_0,
            R.drawable.dragon_ball_num_purple_1,
            R.drawable.dragon_ball_num_purple_2,
            R.drawable.dragon_ball_num_purple_3,
            R.drawable.dragon_ball_num_purple_4,
            R.drawable.dragon_ball_num_purple_5,
            R.drawable.dragon_ball_num_purple_6,
            R.drawable.dragon_ball_num_purple_7,
            R.drawable.dragon_ball_num_purple_8,
            R.drawable.dragon_ball_num_purple_9
    };
    /**
     * Index 0 serves type 1 and index 1 serves type 2.
     */
    private static int[] markRes = {
            R.drawable.dragon_ball_num_mark_blue,
            R.drawable.dragon_ball_num_mark_purple
    };

    /**
     * Views are only appended after construction, never removed; unused slots are just hidden, so
     * a long number followed by a short one reuses them.
     */
    private List<ImageView> digitViews;
    /**
     * 1: 蓝色   2：紫色
     */
    private int type = 1;
    private int number = 0;

    public DragonBallCountView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragonBallCountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragonBallCountView);
        // Attributes are read by position in the DragonBallCountView styleable: the first gives
        // the type (default 1), the second the number (default 0).
        type = a.getInteger(0, 1);
        number = a.getInteger(1, 0);
        a.recycle();
        setOrientation(HORIZONTAL);

        // Null at this point in a fresh instance, so the views are built and the initial number
        // rendered here.
        if (digitViews == null) {
            initViews(getContext());
            setNumber(number);
        }
    }

    public void setType(int type) {
        this.type = type;
        setNumber(number);
    }

    /**
     * Six views cover the mark plus a number of up to five digits without any growth.
     */
    private void initViews(Context context) {
        removeAllViews();
        digitViews = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            addDigitView(context);
        }
    }

    private void addDigitView(Context context) {
        ImageView iv = new ImageView(context);
        iv.setVisibility(GONE);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(iv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        digitViews.add(iv);
    }

    /**
     * Stores the absolute value, so -42 renders as 42. Example: 305 gives chars '3','0','5' and
     * needs four views; all are hidden, then views 1-3 show 3, 0, 5 and view 0 shows the mark. A
     * seven-digit number first appends views until there are eight.
     */
    public void setNumber(int number) {
        this.number = Math.abs(number);
        char[] charArr = String.valueOf(this.number).toCharArray();
        // Before initViews has run only the value is stored; the constructor renders it
        // afterwards.
        if (digitViews == null) {
            return;
        }
        if (digitViews.size() < charArr.length + 1) {
            for (int i = digitViews.size(); i < charArr.length + 1; i++) {
                addDigitView(getContext());
            }
        }
        // Hiding every view first clears digits left from a longer previous number.
        for (int i = 0; i < digitViews.size(); i++) {
            digitViews.get(i).setVisibility(GONE);
        }
        for (int i = 0; i < charArr.length; i++) {
            int value = Integer.valueOf(String.valueOf(charArr[i]));
            ImageView iv = digitViews.get(i + 1);
            iv.setImageResource(getDigitImageRes(value));
            iv.setVisibility(VISIBLE);
        }

        ImageView markIv = digitViews.get(0);
        markIv.setVisibility(VISIBLE);
        markIv.setImageResource(getMarkImageRes());

        requestLayout();
    }


    /**
     * Any type other than 1 or 2 yields 0 as the resource id, here and in getMarkImageRes.
     */
    private int getDigitImageRes(int value) {
        switch (type) {
            case 1:
                return blueDigitRes[value];
            case 2:
                return purpleDigitRes[value];
        }
        return 0;
    }

    private int getMarkImageRes() {
        switch (type) {
            case 1:
                return markRes[0];
            case 2:
                return markRes[1];
        }
        return 0;
    }


}
