/*
 * A floating entry view that the user drags by changing the right and bottom margins of its
 * RelativeLayout params. The margins are kept within the parent's bounds. Down records the start
 * state, move applies the clamped margins, and an up that moved less than 15px on both axes counts
 * as a click, allowed at most once per 2 s. reset and slideToLeft animate translationX, which is
 * separate from the dragged margins.
 */
package com.yy.a.velrilor.widget.singlelive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.appmodel.util.DisplayUtils;
import com.yy.appmodel.util.Logger2;

/**
 * 直播间入口浮窗，可拖动
 */
public class SingleLiveFloatingView extends RelativeLayout {

    // 记录接触到按钮时的坐标
    int downRawX;
    int downRawY;
    // 拖动偏移量
    int dragDeltaX;
    int dragDeltaY;
    // 按下时的右、下边距
    int startRightMargin;
    int startBottomMargin;
    // 移动后的右、下边距
    int newRightMargin;
    int newBottomMargin;
    // 记录父布局的宽高
    int parentWidth;
    int parentHeight;
    /**
     * The view's own size, captured on down and used as the clamping bound.
     */
    int viewWidth;
    int viewHeight;

    /**
     * 最近点击时间
     */
    long   lastClickTime     = 0L;
    /**
     * 图片按钮
     */
    ImageView imageView;
    /**
     * 浮窗点击监听
     */
    FloatingClickListener clickListener;

    /**
     * 按下时获取的布局参数
     */
    LayoutParams layoutParams;
    Context       context;

    public SingleLiveFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 设置浮窗背景
     * @param bgRes
     */
    public void setBackGroundResId(int bgRes) {
        // Each call adds another 60dp by 60dp ImageView showing the given resource.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams params = new LayoutParams(DisplayUtils.dipToPx(context, 60), DisplayUtils.dipToPx(context, 60));
        imageView.setLayoutParams(params);
        imageView.setImageResource(bgRes);
        this.addView(imageView);
    }

    public void setFloatingViewClickListener(FloatingClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取手触摸时的坐标(相对于手机屏幕左上角)
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                // The parent must supply RelativeLayout.LayoutParams, or this cast throws.
                layoutParams = (LayoutParams) getLayoutParams();
                // 获取layoutParams中的属性,存放到startRight,startBottom
                startRightMargin = layoutParams.rightMargin;
                startBottomMargin = layoutParams.bottomMargin;
                viewWidth = getWidth();
                viewHeight = getHeight();
                // 获取父布局的宽高
                parentWidth = ((View) getParent()).getWidth();
                parentHeight = ((View) getParent()).getHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                // 计算拖动偏移量
                dragDeltaX = (int) (ev.getRawX() - downRawX);
                dragDeltaY = (int) (ev.getRawY() - downRawY);
                // 如果<=0,新的边距为0
                if ((startRightMargin - dragDeltaX <= 0)) {
                    newRightMargin = 0;
                } else if ((startRightMargin - dragDeltaX >= parentWidth - viewWidth)) {
                    // 不超出父布局
                    newRightMargin = parentWidth - viewWidth;
                } else {
                    newRightMargin = startRightMargin - dragDeltaX;
                }
                if ((startBottomMargin - dragDeltaY <= 0)) {
                    newBottomMargin = 0;
                } else if ((startBottomMargin - dragDeltaY >= parentHeight - viewHeight)) {
                    newBottomMargin = parentHeight - viewHeight;
                } else {
                    newBottomMargin = startBottomMargin - dragDeltaY;
                }

                layoutParams.rightMargin = newRightMargin;
                layoutParams.bottomMargin = newBottomMargin;
                Logger2.log("fff", "preMarginR=%d,preMarginB=%d,disX=%d,disY=%d,newMarginR=%d,newMarginB=%d, width=%d, height=%d",
                        startRightMargin, startBottomMargin, dragDeltaX, dragDeltaY, newRightMargin, newBottomMargin,
                        getWidth(), getHeight());
                // Setting the params again triggers the relayout that shows the new position.
                setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                // 抬起时相对按下位置的偏移
                int upX = (int) (ev.getRawX() - downRawX);
                int upY = (int) (ev.getRawY() - downRawY);
                // Moves under 15px on both axes count as a tap, even though small moves were
                // already applied as drags.
                if (Math.abs(upX) < 15 && Math.abs(upY) < 15) {

                    final long now = System.currentTimeMillis();
                    // 距上次点击超过2秒才触发
                    if (now - lastClickTime > 2000L) {
                        lastClickTime = now;
                        //如果监听器已经注册则触发监听器
                        if (clickListener != null) {
                            clickListener.onClick();
                        }
                    }
                }

                break;
        }
        // Consumes every event so this view keeps getting MOVE and UP after DOWN.
        return true;
    }

    public interface FloatingClickListener {
        void onClick();
    }

    /** Slides back to the place its layout gives it. */
    public void reset() {
        // Returns only the translation to 0. The dragged margins are kept.
        animate().translationX(0);
    }

    /** Slides to its parent's left edge. */
    public void slideToLeft() {
        // getLeft() is the layout position in the parent, so this translation places the view's
        // left edge at the parent's x 0.
        animate().translationX(-getLeft());
    }
}
