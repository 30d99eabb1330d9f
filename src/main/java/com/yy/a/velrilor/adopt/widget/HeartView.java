/*
 * Shows a centered row of heart icons, some lit and the rest empty. Count, initial lit number,
 * spacing and icon set come from styled attributes. Each heart is an ImageView wrapped in a
 * RelativeLayout whose background is the empty icon. The hearts list keeps the ImageViews in
 * display order so setRedHeartNum and lightHeart can reach them by index. initAttributes must set
 * the icon ids and redHeartCount before addHearts builds the row, because addHearts reads them.
 */
package com.yy.a.velrilor.adopt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.AppResources;
import com.yy.a.velrilor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 爱心显示
 */
public class HeartView extends LinearLayout{
    private Context         context;
    /**
     * Starts as 12 dp and is replaced by its pixel value in initAttributes.
     */
    private int             iconSize = 12;
    /**
     * Inner ImageViews in display order, one per heart.
     */
    private List<ImageView> hearts;
    private int             redHeartCount;
    private int             totalHearts;
    private int             heartMargin;
    private int             emptyResId;
    private int             filledResId;
    private boolean         useAltIcons;

    public HeartView(Context context) {
        this(context, null);
    }

    public HeartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Order matters here: the attributes and icon choice are resolved first, then gravity is set,
     * then the row is built from them.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        iconSize = DisplayUtils.dpToPx(iconSize);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableIds.HeartView);
        // Defaults are five hearts, none lit, and a 2-unit margin converted by
        // DisplayUtils.toPixels.
        totalHearts = a.getInt(0, 5);
        redHeartCount = a.getInt(1, 0);
        heartMargin = a.getDimensionPixelSize(2, DisplayUtils.toPixels(context, 2));
        useAltIcons = a.getBoolean(3, false);
        a.recycle();
        // useAltIcons switches both the lit and the empty drawable together, so a row never mixes
        // the two icon sets.
        if (useAltIcons) {
            filledResId = R.drawable.ic_neima_adopt_heart_light;
            emptyResId = R.drawable.ic_neima_adopt_heart_dark;
        } else {
            filledResId = R.drawable.ic_heart_539;
            emptyResId = R.drawable.ic_heart_unlight;
        }

        setGravity(Gravity.CENTER);
        addHearts(totalHearts);
    }

    public void addHearts(int totalHearts) {
        // A fresh list is made on each call, so it indexes only the hearts added by this call.
        // Children added earlier stay in the layout.
        hearts = new ArrayList<>();
        for (int i = 0; i < totalHearts; i++) {
            RelativeLayout rl = new RelativeLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rlLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Every heart, the first included, gets the left margin.
            layoutParams.leftMargin = heartMargin;
            ImageView heartView = new ImageView(context);
            // The first redHeartCount hearts start lit. For example, 5 total with 2 red lights
            // indices 0 and 1.
            if (i < redHeartCount) {
                heartView.setImageResource(filledResId);
            } else {
                heartView.setImageResource(emptyResId);
            }
            // The wrapper always shows the empty icon behind the image.
            rl.setBackgroundResource(emptyResId);
            rl.addView(heartView, rlLayoutParams);
            addView(rl, layoutParams);
            hearts.add(heartView);
        }
    }

    /**
     * Lights hearts 0..count-1 and resets the rest. This expects 0 <= count <= the number of
     * hearts. Otherwise hearts.get throws IndexOutOfBoundsException.
     */
    public void setRedHeartNum(int redHeartCount) {
        for (int i = 0; i < redHeartCount; i++) {
            ImageView imageView = hearts.get(i);
            imageView.setImageResource(filledResId);
        }

        // For example, 3 of 5 lights indices 0 to 2 and sets 3 and 4 back to empty.
        for (int i = redHeartCount; i < hearts.size(); i++) {
            ImageView imageView = hearts.get(i);
            imageView.setImageResource(emptyResId);
        }
    }

    /**
     * Lights only the given index and plays the beat animation on it. Other hearts are left
     * unchanged, and an index outside the list throws IndexOutOfBoundsException.
     */
    public void lightHeart(int heartLightPosition) {
        ImageView light = hearts.get(heartLightPosition);
        if (light != null) {
            light.setImageResource(filledResId);
            Animation heartBeat = AnimationUtils.loadAnimation(context, R.anim.heart_emit_beat);
            light.startAnimation(heartBeat);
        }
    }
}
