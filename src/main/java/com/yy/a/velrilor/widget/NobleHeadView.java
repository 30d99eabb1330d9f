/*
 * Shows a user head view with a level badge inside a frame. The constructor reads an optional size
 * attribute, inflates the layout and sizes the badge from headSize. The head view starts when
 * attached to a window and stops when detached. setUser hands the uid to the head view and shows
 * or hides the badge from the user's level icon resource.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yy.app.appmodel.pk.viewobject.PkUserViewObject;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.AppResources;
import com.yy.androidlib.widget.R;

public class NobleHeadView extends FrameLayout {

    private UserHeadView headView;

    private ImageView levelIcon;

    /**
     * Stays 24 unless the styled attribute at index 0 is set. It is applied as raw pixels to the
     * badge's width and height.
     */
    private int headSize = 24;

    public NobleHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, AppResources.StyleableIds.NobleHeadView);
            if (array.hasValue(0)) {
                headSize = array.getDimensionPixelOffset(0, DisplayUtils.dipToPx(context, 13.5f));
            }
            // The TypedArray is recycled once the size has been read.
            array.recycle();
        }
        // Inflated with no parent, so the layout's root params are ignored. The view is added
        // below with MATCH_PARENT in both directions instead.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_noble_head_view, null);
        headView = (UserHeadView) view.findViewById(R.id.header_icon);
        levelIcon = (ImageView) view.findViewById(R.id.level_icon);
        // The existing params are changed in place before the first layout, so the new size takes
        // effect when the badge is first measured.
        ViewGroup.LayoutParams params = levelIcon.getLayoutParams();
        params.width = headSize;
        params.height = headSize;
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting here pairs with stopHead in onDetachedFromWindow, so the head view runs only
        // while on screen.
        startHead();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopHead();
    }


    public void startHead() {
        headView.start();
    }

    public void stopHead() {
        headView.stop();
    }

    public NobleHeadView(Context context) {
        this(context, null, 0);
    }

    public NobleHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * user must not be null, because updateLevelIcon reads its level icon resource.
     */
    public void setUser(long uid, final PkUserViewObject user) {
        headView.setUid(uid);
        updateLevelIcon(user);
    }

    private void updateLevelIcon(PkUserViewObject user) {
        int levelResId = user.getLevelIconRes();
        // A resource id of 0 means no level icon. The badge is then GONE, so it takes no space.
        if (levelResId != 0) {
            levelIcon.setVisibility(VISIBLE);
            levelIcon.setImageResource(levelResId);
        } else {
            levelIcon.setVisibility(GONE);
        }
    }
}
