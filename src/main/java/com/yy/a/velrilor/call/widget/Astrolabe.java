/*
 * Custom FrameLayout that animates a layered astrolabe made of eight ImageViews, keyed 0 to 7 in
 * imageViews. startAnimation moves it from STATE_IDLE to STATE_PALING by giving every layer an
 * endlessly repeating rotation whose duration and direction come from rotationConfig.
 * showAstrolabe then moves to STATE_SET by loading images into layers 6 and 7 and replacing the
 * animators of layers 4, 6 and 7 with one-turn align animations to the given angles, while the
 * other layers keep spinning. The animators array is keyed by the same index as imageViews and is
 * shared by all of these steps.
 */
package com.yy.a.velrilor.call.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.velrilor.R;
import com.yy.app.velrilor.image.ImageLoader2;

public class Astrolabe extends FrameLayout {
    @BindView(R.id.iv_astrolabe_bg_1)
    ImageView ivAstrolabeBg1;
    @BindView(R.id.iv_round_1)
    ImageView ivRound1;
    @BindView(R.id.iv_round_3)
    ImageView ivRound3;
    @BindView(R.id.iv_round_2)
    ImageView ivRound2;
    @BindView(R.id.iv_astrolabe_xingzuo)
    ImageView ivAstrolabeXingzuo;
    @BindView(R.id.iv_astrolabe_outer_line)
    ImageView ivAstrolabeOuterLine;
    @BindView(R.id.iv_astrolabe_panel)
    ImageView ivAstrolabePanel;
    @BindView(R.id.iv_astrolabe_inner_line)
    ImageView ivAstrolabeInnerLine;

    public enum State {//IDLE(空闲状态), PALING(转盘中), SET(已设定)

        STATE_IDLE,STATE_PALING,STATE_SET;
    }

    /**
     * Only startAnimation and showAstrolabe change it; stopAnimation leaves it as it is.
     */
    private State state = State.STATE_IDLE;

    private CallTimingTable rotationConfig = new CallTimingTable();

    /**
     * startAllAnimators and cancelAllAnimators loop from 0 to size - 1 and look up by key, so the
     * keys must stay 0 to 7 with no gaps.
     */
    private SparseArray<ImageView> imageViews = new SparseArray<>();

    /**
     * Holds at most one animator per layer index; align animators remove their own entry when they
     * end or are cancelled.
     */
    private SparseArray<ValueAnimator> animators = new SparseArray<>();

    /**
     * Last angles passed to showAstrolabe; they are compared on the next call to skip a repeat.
     */
    private float startAngle = 1000;
    private float targetAngle = 1000;


    public Astrolabe(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this view before
        // ButterKnife binds the fields.
        LayoutInflater.from(context).inflate(R.layout.layout_astrolabe, this, true);
        ButterKnife.bind(this, this);
        mapImageViews();
    }

    public Astrolabe(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The index order differs from the field order: 2 is ivRound3 and 3 is ivRound2.
     * rotationConfig lookups and showAstrolabe rely on these indexes.
     */
    private void mapImageViews() {

        imageViews.put(0, ivAstrolabeBg1);
        imageViews.put(1, ivRound1);
        imageViews.put(2, ivRound3);
        imageViews.put(3, ivRound2);
        imageViews.put(4, ivAstrolabeXingzuo);
        imageViews.put(5, ivAstrolabeOuterLine);
        imageViews.put(6, ivAstrolabePanel);
        imageViews.put(7, ivAstrolabeInnerLine);
    }

    public State getState(){

        return state;
    }

    /**
     * 开始 转盘动画
     */
    public void startAnimation(){

        // Returns early in STATE_PALING and STATE_SET, so repeated calls do not restart the
        // animators.
        if(state != State.STATE_IDLE){
            return;
        }
        // Animators are created only when the array is empty, as on the first call or after
        // stopAnimation; otherwise the existing ones are started again.
        if(animators.size() == 0){

            for(int i = 0; i < imageViews.size(); ++i){

                createRotateAnimator(i);
            }
        }
        startAllAnimators();
        state = State.STATE_PALING;
    }

    /**
     * 停止转盘动画
     */
    public void stopAnimation(){
        // Cancels before clearing so that no animator is left running once its reference is
        // dropped; state is not changed here.
        cancelAllAnimators();
        animators.clear();
    }

    /**
     * 停止转盘，显示结果
     */
    public void showAstrolabe(float startAngle, float targetAngle, String innerLinePath, String panelPath){

        // A repeat call with the same angles while already set is ignored, so the images are not
        // reloaded and the align turn is not replayed.
        if(state == State.STATE_SET && this.startAngle == startAngle && this.targetAngle == targetAngle){
            return;
        }
        ImageLoader2.loadImageWithSize(getContext(), innerLinePath, imageViews.get(7), R.drawable.icon_astrolabe_inner_line);
        ImageLoader2.loadImageWithSize(getContext(), panelPath, imageViews.get(6), R.drawable.icon_astrolabe_panel);

        this.startAngle = startAngle;
        this.targetAngle = targetAngle;

        // Old animators are cancelled and removed before the new ones are stored. An align
        // animator's cancel listener removes its index, so cancelling after the put would delete
        // the new entry.
        ValueAnimator xingzuoOld = animators.get(4);
        if (xingzuoOld != null) {
            xingzuoOld.cancel();
            animators.remove(4);
        }
        ValueAnimator panelOld = animators.get(6);
        if (panelOld != null) {
            panelOld.cancel();
            animators.remove(6);
        }
        ValueAnimator innerLineOld = animators.get(7);
        if (innerLineOld != null) {
            innerLineOld.cancel();
            animators.remove(7);
        }

        // Layer 4 aligns to startAngle; the panel and the inner line align to targetAngle.
        ValueAnimator alignAnimatorXingzuo = createAlignAnimator(imageViews.get(4), startAngle, 4);
        ValueAnimator alignAnimatorPanel = createAlignAnimator(imageViews.get(6), targetAngle, 6);
        ValueAnimator alignAnimatorInnerLine = createAlignAnimator(imageViews.get(7), targetAngle, 7);

        animators.put(4, alignAnimatorXingzuo);
        animators.put(6, alignAnimatorPanel);
        animators.put(7, alignAnimatorInnerLine);

        alignAnimatorXingzuo.start();
        alignAnimatorPanel.start();
        alignAnimatorInnerLine.start();

        // Layers 0, 1, 2, 3 and 5 keep their rotate animators, so they go on spinning in
        // STATE_SET.
        state = State.STATE_SET;

    }


    /**
     * Runs one full clockwise turn over 2000 ms with ease-in and ease-out, from -angle to 360 -
     * angle. For example, angle 90 goes from -90 to 270, which shows the same orientation as -90.
     */
    private ValueAnimator createAlignAnimator(ImageView view, float angle, int index){

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1.0f);
        valueAnimator.setDuration(2000);
        valueAnimator.setRepeatCount(0);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                float degree = -angle + value * 360f;
                view.setRotation(degree);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // On cancel the view is set to the rotation angle, and the entry for its index is
                // dropped from animators.
                view.setRotation(angle);
                animators.remove(index);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animators.remove(index);
            }
        });
        return valueAnimator;
    }



    /**
     * Builds, but does not start, an endlessly repeating linear animator for one layer and stores
     * it under index.
     */
    private void createRotateAnimator(int index){

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1.0f);
        valueAnimator.setDuration(rotationConfig.getDuration(index));
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                ImageView view = imageViews.get(index);
                // The tag holds the rotation the view had when this animator was created, so each
                // repeat restarts from that base and not from the last frame; the cast unboxes the
                // Float stored below.
                float base = (float) view.getTag(R.id.astrolabe_rotation_tag);
                float degree = computeRotation(base, rotationConfig.getFlag(index), value);
                view.setRotation(degree);
            }
        });
        ImageView view = imageViews.get(index);
        // Has to be set before the first update, because the update listener reads this tag.
        view.setTag(R.id.astrolabe_rotation_tag, view.getRotation());
        animators.put(index, valueAnimator);
    }


    private void startAllAnimators() {
        for (int i = 0; i < imageViews.size(); i++) {
            // Looked up by key; indexes with no animator are skipped.
            ValueAnimator animator = animators.get(i);
            if (animator != null) {
                animator.start();
            }
        }
    }

    private void cancelAllAnimators() {
        for (int i = 0; i < imageViews.size(); i++) {
            ValueAnimator animator = animators.get(i);
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    /**
     * Converts a fraction of a turn into an angle measured from base. When positive is true the
     * angle is subtracted, otherwise it is added, and the result is wrapped by 360 once. Example:
     * base 30, positive, offset 0.25 gives 30 - 90 = -60, then 300. Example: base 300, not
     * positive, offset 0.25 gives 390, then 30.
     */
    private float computeRotation(float base, boolean positive, float offset){

        float value = offset * 360f;
        float degree = 0;
        if (positive) {
            degree = base - value;
            if (degree < 0) {
                degree += 360;
            }
        } else {
            degree = base + value;
            if (degree > 360) {
                degree -= 360;
            }
        }

        return degree;
    }

}
