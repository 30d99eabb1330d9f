/*
 * Draws an integer as a row of images: a mark image first, then one image per decimal digit, all
 * taken from one of five image sets chosen by numsType. The ImageViews live in digitViews. Slot 0
 * holds the mark and slots 1 to n hold the digits; setNumber adds slots as needed and hides the
 * unused ones. The style type, the mark's top margin and a starting number come from XML
 * attributes at construction. setNumsType redraws the current number in the new style.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.a.velrilor.R;

import java.util.ArrayList;
import java.util.List;

public class GiftComboNumView extends LinearLayout {

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;

    private static int[] digitImagesType0 = {2130838098, 2130838099, 2130838100, 2130838101, 2130838102,
            2130838103, 2130838104, 2130838105, 2130838106, 2130838107,};

    private static int[] digitImagesType1 = {2130838123, 2130838124, 2130838125, 2130838126, 2130838127,
            2130838128, 2130838129, 2130838130, 2130838131, 2130838132,};

    private static int[] digitImagesType2 = {2130838133, 2130838134, 2130838135, 2130838136, 2130838137,
            2130838138, 2130838139, 2130838140, 2130838141, 2130838142,};

    private static int[] digitImagesType4 = {2130838143, 2130838144, 2130838145, 2130838146, 2130838147,
            2130838148, 2130838149, 2130838150, 2130838151, 2130838152,};

    private static int[] digitImagesType3 = {2130838108, 2130838109, 2130838110, 2130838111, 2130838112,
            2130838113, 2130838114, 2130838115, 2130838116, 2130838117,};

    private static int[] markImages = {2130838118, 2130838120, 2130838121, 2130838119, 2130838122,};


    private int numsType = TYPE_0;
    private List<ImageView> digitViews;
    private float markMarginRatio = 0.5f;
    /**
     * Last value given to setNumber, kept so that setNumsType can redraw it.
     */
    private int number = 0;

    public GiftComboNumView(Context context) {
        this(context, null);
    }

    public GiftComboNumView(Context context, final @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftComboNumView(Context context, final @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by styleable index: type, margin ratio, starting number (1314 if
        // absent) and mark margin (64 px if absent). markMargin must be read before initViews,
        // because addDigitView uses it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GiftComboNumView);
        numsType = ta.getInt(0, TYPE_0);
        markMarginRatio = ta.getFloat(1, 0.5f);
        number = ta.getInteger(2, 1314);
        markMargin = ta.getDimensionPixelOffset(3, 64);
        ta.recycle();

        setOrientation(HORIZONTAL);

        // digitViews is always null during construction, so this builds the first slots and shows
        // the starting number.
        if (digitViews == null) {
            initViews(getContext());
            setNumber(number);
        }
    }

    /**
     * Top offset for the mark image, scaled by markMarginRatio; for example, 64 * 0.5 gives a 32
     * px top margin.
     */
    private int markMargin;

    private void initViews(Context context) {
        this.removeAllViews();
        digitViews = new ArrayList<ImageView>();
        // Five slots: the mark plus four digits, before setNumber needs to add more.
        for (int i = 0; i < 5; i++) {
            addDigitView(context, i);
        }
    }

    private void addDigitView(Context context, int index) {
        ImageView imageView = new ImageView(context);
        imageView.setVisibility(GONE);

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Only slot 0, the mark, gets the top margin, which shifts it down relative to the digits.
        if (index == 0) {
            layoutParams.setMargins(0, (int) (markMargin * markMarginRatio), 0, 0);
        }
        addView(imageView, layoutParams);

        digitViews.add(imageView);
    }


    public void setNumber(int number) {
        this.number = number;
        String numStr = String.valueOf(number);
        char[] numChars = numStr.toCharArray();
        if (digitViews == null) {
            return;
        }

        // One slot is needed per digit plus one for the mark. For example, 1314 has 4 digits and
        // fits in the 5 existing slots, while 123456 needs 7 slots, so two are added.
        if (digitViews.size() < numChars.length + 1) {
            for (int i = digitViews.size(); i < numChars.length + 1; i++) {
                addDigitView(getContext(), i);
            }
        }
        // Every slot is hidden first, so digits left over from a longer previous number do not
        // stay on screen.
        for (int i = 0; i < digitViews.size(); i++) {
            digitViews.get(i).setVisibility(GONE);
        }

        for (int i = 0; i < numChars.length; i++) {
            int digit = Integer.valueOf(String.valueOf(numChars[i]));
            // Digit i goes into slot i + 1, which keeps slot 0 for the mark.
            ImageView imageView = digitViews.get(i + 1);
            imageView.setImageResource(getDigitImageRes(digit));
            imageView.setVisibility(VISIBLE);
        }

        ImageView imageView = digitViews.get(0);
        imageView.setVisibility(VISIBLE);
        imageView.setImageResource(getMarkImageRes());

        invalidate();
    }

    public void setNumsType(int numsType) {
        this.numsType = numsType;
        setNumber(number);
    }

    private int getDigitImageRes(int digit) {
        int res = 0;
        // Looks up the digit 0 to 9 in the image set chosen by numsType. An unknown type leaves
        // res at 0.
        switch (numsType) {
            case TYPE_0:
                res = digitImagesType0[digit];
                break;
            case TYPE_1:
                res = digitImagesType1[digit];
                break;
            case TYPE_2:
                res = digitImagesType2[digit];
                break;
            case TYPE_3:
                res = digitImagesType3[digit];
                break;
            case TYPE_4:
                res = digitImagesType4[digit];
                break;
        }
        return res;
    }

    private int getMarkImageRes() {
        // markImages is indexed directly by numsType: one entry for each of the five types.
        return markImages[numsType];
    }
}
