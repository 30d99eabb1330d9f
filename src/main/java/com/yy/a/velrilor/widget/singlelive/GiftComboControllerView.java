/*
 * A RelativeLayout panel of combo buttons. Each button's String tag holds a combo count, and a
 * click reports that count to a ComboToListener. init collects the direct child GiftComboButtons,
 * leaving out the countdown button, and the bulk methods act only on that list.
 * buildCollapseAnimation slides the collected buttons to the panel center, then hides them and
 * drops the background. resetButtons must run to show them in place again.
 */
package com.yy.a.velrilor.widget.singlelive;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.a.velrilor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 特效礼物连送面板控件
 */
public class GiftComboControllerView extends RelativeLayout implements View.OnClickListener {

    public static final String TAG = "GiftComboControllerView";

    /** 连赠按钮集合*/
    ArrayList<GiftComboButton> comboButtons = new ArrayList<GiftComboButton>();

    /** 连送监听器*/
    private ComboToListener comboListener;

    public GiftComboControllerView(Context context) {
        super(context);
        init(context, null);
    }

    public GiftComboControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GiftComboControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GiftComboControllerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.gift_combo_controller_view, this);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only direct children are scanned. The countdown button gets neither this click
            // listener nor any bulk enable, visibility or animation change.
            if (child instanceof GiftComboButton && !(child instanceof GiftComboCounterButton)) {
                child.setOnClickListener(this);
                comboButtons.add((GiftComboButton) child);
            }
        }

        // Starts with every collected button visible, untranslated, with the panel background.
        resetButtons();
    }

    /**
     * 按钮点击事件，按钮tag为连送数
     */
    @Override
    public void onClick(View v) {
        if (comboListener != null) {
            // A null tag is ignored. A tag that is not a numeric String throws when cast or
            // parsed.
            String tag = (String) v.getTag();
            if (tag != null) {
                comboListener.onComboTo(Integer.parseInt(tag));
            }
        }
    }

    /**
     * 倒计时按钮
     */
    public GiftComboCounterButton getPrimaryButton() {
        // Looked up by id on each call, not cached.
        return (GiftComboCounterButton) findViewById(R.id.common_combo_button);
    }

    /**
     * 设置连送监听器
     * @param listener
     */
    public void setOnComboToListener(ComboToListener listener) {
        comboListener = listener;
    }

    /**
     * 禁用连送数不大于count的连送按钮
     * @param count 已连送数
     */
    public void disableCombosUpTo(int count) {
        for (GiftComboButton button : comboButtons) {
            // Every collected button must have a numeric tag. For example, with count 10, buttons
            // tagged 10 are disabled at half alpha, while buttons tagged 66 are left as they were.
            int tag = Integer.parseInt(button.getTag().toString());
            if (count >= tag) {
                button.setEnabled(false);
                button.setAlpha(0.5F);
            }
        }
    }

    /**
     * 设置整个连送页面visibility
     */
    public void setAllComboToButtonsVisibility(int visibility) {
        for (GiftComboButton button : comboButtons) {
            button.setVisibility(visibility);
        }
        // Any visibility other than VISIBLE also removes the panel background.
        setBackgroundResource(visibility == View.VISIBLE ?
                R.drawable.gift_popup_combo_bg : 0);
    }

    public void setAllComboToButtonEnabled(boolean enabled) {
        for (GiftComboButton button : comboButtons) {
            button.setEnabled(enabled);
            // Restores full alpha, undoing the dimming from disableCombosUpTo.
            button.setAlpha(1F);
        }
    }

    /**
     * 重置按钮位置、visibility和背景
     */
    public void resetButtons() {
        for (GiftComboButton button : comboButtons) {
            // Clears the offsets left by the collapse animation.
            button.setTranslationX(0F);
            button.setTranslationY(0F);
            button.setVisibility(View.VISIBLE);
        }
        setBackgroundResource(R.drawable.gift_popup_combo_bg);
    }

    /**
     * 按钮向中心收拢的动画
     */
    public AnimatorSet buildCollapseAnimation() {
        // Built once, using sizes and positions read on the first call, and that same set is
        // returned afterwards. The first call must come after layout, or every size reads 0.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(150L);
            int width = getWidth();
            int height = getHeight();
            int centerX = width / 2;
            int centerY = height / 2;
            List<Animator> listAnimators = new ArrayList<Animator>(comboButtons.size());
            for (GiftComboButton button : comboButtons) {
                // Integer halving. For example, a panel 400 wide gives center 200, and a button at
                // x 300 and 80 wide has center 340, so it animates translationX from 0 to -140.
                float buttonCenterX = button.getX() + button.getWidth() / 2;
                listAnimators.add(ObjectAnimator.ofFloat(button, TRANSLATION_X,
                        0F, centerX - buttonCenterX));

                float buttonCenterY = button.getY() + button.getHeight() / 2;
                listAnimators.add(ObjectAnimator.ofFloat(button, TRANSLATION_Y,
                        0F, centerY - buttonCenterY));
            }

            // All translations run at once for 150 ms.
            animatorSet.playTogether(listAnimators);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {}
                @Override public void onAnimationRepeat(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hides the buttons and removes the background. A later resetButtons is needed
                    // to show them again.
                    setAllComboToButtonsVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancel hides the buttons as well as a normal end does.
                    setAllComboToButtonsVisibility(INVISIBLE);
                }
            });
        }

        return animatorSet;
    }
    private AnimatorSet animatorSet;


    /**
     * 连送监听器
     */
    public interface ComboToListener {
        /**
         * Receives the clicked button's tag parsed as an int.
         */
        void onComboTo(int count);
    }
}
