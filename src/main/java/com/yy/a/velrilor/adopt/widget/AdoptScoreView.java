/*
 * Shows a non-negative integer as a row of digit images, taking each image from one of two
 * ten-entry drawable tables chosen by numsType. The constructor reads the type and starting value
 * from attributes, creates two hidden digit slots and shows the value. setNumber adds slots up to
 * the digit count, hides them all, then fills and shows the leading ones in order.
 */
package com.yy.a.velrilor.adopt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.a.velrilor.AppResources;
import com.yy.a.velrilor.R;

import java.util.ArrayList;
import java.util.List;

public class AdoptScoreView extends LinearLayout {

    private List<ImageView> digitViews;
    private int number = 0;
    private int numsType = 0;
    private int digitSize;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ALTERNATE = 1;
    /**
     * Indexed by digit value 0 to 9, so index i holds the image for digit i.
     */
    private static int[] defaultDigitRes = {
            R.drawable.adopt_nums_0, R.drawable.adopt_nums_1, R.drawable.adopt_nums_2, R.drawable.adopt_nums_3,
            R.drawable.adopt_nums_4, R.drawable.adopt_nums_5, R.drawable.adopt_nums_6, R.drawable.adopt_nums_7,
            R.drawable.adopt_nums_8, R.drawable.adopt_nums_9
    };
    private static int[] altDigitRes = {
            R.drawable.adopt_alt_nums_0, R.drawable.adopt_alt_nums_1, R.drawable.adopt_alt_nums_2, R.drawable.adopt_alt_nums_3,
            R.drawable.adopt_alt_nums_4, R.drawable.adopt_alt_nums_5, R.drawable.adopt_alt_nums_6, R.drawable.adopt_alt_nums_7,
            R.drawable.adopt_alt_nums_8, R.drawable.adopt_alt_nums_9
    };

    public AdoptScoreView(Context context) {
        this(context, null);
    }

    public AdoptScoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdoptScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableIds.AdoptScoreView);

        numsType = a.getInt(0, TYPE_DEFAULT);
        number = a.getInteger(1, 0);
        digitSize = a.getDimensionPixelOffset(2, 38);
        a.recycle();

        setOrientation(HORIZONTAL);

        if (digitViews == null) {
            initViews(getContext());
            setNumber(number);
        }
    }

    private void initViews(Context context) {
        removeAllViews();
        digitViews = new ArrayList<ImageView>();
        // Two slots exist up front; longer numbers add more slots in setNumber.
        for (int i = 0; i < 2; i++) {
            addDigitView(context, i);
        }
    }

    private void addDigitView(Context context, int index) {
        ImageView numberView = new ImageView(context);
        // Hidden until setNumber assigns it a digit.
        numberView.setVisibility(GONE);
        numberView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(numberView, layoutParams);
        digitViews.add(numberView);
    }

    /**
     * Expects a non-negative value, since each character of its decimal text is parsed as one
     * digit. For 123 the text has three characters, so a third slot is added, all slots are
     * hidden, and slots 0 to 2 get the images for 1, 2 and 3. Calling it with 7 afterwards shows
     * only slot 0 and leaves the other two hidden.
     */
    public void setNumber(int num) {
        this.number = num;
        char[] numStrArr = String.valueOf(num).toCharArray();
        // The value is stored even when no slots exist yet, so getNumValue still returns it.
        if (digitViews == null) {
            return;
        }
        if (digitViews.size() < numStrArr.length) {
            for (int i = digitViews.size(); i < numStrArr.length; i++) {
                addDigitView(getContext(), i);
            }
        }

        for (int i = 0; i < digitViews.size(); i++) {
            digitViews.get(i).setVisibility(GONE);
        }

        for (int i = 0; i < numStrArr.length; i++) {
            int digit = Integer.valueOf(String.valueOf(numStrArr[i]));
            ImageView countView = digitViews.get(i);
            countView.setImageResource(getDigitRes(digit));
            countView.setVisibility(VISIBLE);
        }
        invalidate();
    }

    public int getNumValue() {
        return number;
    }

    /**
     * Redraws the current value so the new image set applies at once.
     */
    public void setNumsType(int numsType) {
        this.numsType = numsType;
        setNumber(number);
    }

    /**
     * Any numsType other than the two constants gives resource 0.
     */
    private int getDigitRes(int number) {
        int res = 0;
        switch (numsType) {
            case TYPE_DEFAULT:
                res = defaultDigitRes[number];
                break;
            case TYPE_ALTERNATE:
                res = altDigitRes[number];
                break;
        }
        return res;
    }
}
