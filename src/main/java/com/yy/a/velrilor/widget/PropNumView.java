/*
 * Shows a prop icon with an "X" count and flies it vertically inside a container. showFloatingProp
 * sets the count and starts loading the icon. It then adds this view to the container and runs a
 * one-second translation from just above the anchor to toDeltaY. When the animation ends, the view
 * removes itself from the container.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.androidlib.widget.R;
import com.yy.app.velrilor.image.ImageLoader2;

/** 显示PK/MIC使用的道具的数量以及飞行效果（PK模式）*/
public class PropNumView extends RelativeLayout {

    private ImageView propIcon;
    private TextView countText;

    public PropNumView(Context context) {
        super(context);
        initViews(context);
    }

    public PropNumView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initViews(context);
    }

    private void initViews(Context context){
        // Inflates into this layout, so the icon and count views are found as its children.
        inflate(context, R.layout.layout_prop_icon,this);
        propIcon = (ImageView)findViewById(R.id.prop_icon);
        countText = (TextView)findViewById(R.id.prop_count_text);
    }

    /**
     * count,iconUrl        ->设置道具
     * anchorLeft           ->起始位置相对于window的left位置
     * anchorTop,toDeltaY   ->垂直方向运动的起始位置和锁定点
     * container            ->容纳动画的RelativeLayout,根据坐标系这个RelativeLayout需要充满整个Activity
     */
    public void showFloatingProp(int count, String iconUrl,
                                 int toDeltaY, View anchorView, RelativeLayout container){
        setPropCount(count);
        // anchorLeft uses getLeft, which is relative to the anchor's parent, while anchorTop uses
        // the on-screen y. For example, left 100 and width 40 give 120, and screen y 500 with
        // height 40 gives 460.
        float anchorLeft = anchorView.getLeft() + anchorView.getWidth()/2.0f;
        int[] anchorPosition = new int[2];
        anchorView.getLocationOnScreen(anchorPosition);
        float anchorTop = anchorPosition[1] - anchorView.getHeight();
        ImageLoader2.loadImage(propIcon.getContext(), iconUrl, propIcon);
        // This view must not already have a parent, or addView throws. Each instance can therefore
        // fly once at a time.
        container.addView(this);
        // Absolute offsets from the view's layout position. x stays at anchorLeft, and only y
        // moves, from anchorTop to toDeltaY.
        TranslateAnimation propAnim = new TranslateAnimation(
                anchorLeft, anchorLeft,
                anchorTop, toDeltaY);
        propAnim.setDuration(1000);
        startAnimation(propAnim);
        propAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // No repeat is set, so the end callback runs once and detaches the view from the
                // container.
                container.removeView(PropNumView.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    private void setPropCount(int count){
        countText.setVisibility(VISIBLE);
        // For example, a count of 3 shows "X3".
        countText.setText("X" +count);
    }
}
