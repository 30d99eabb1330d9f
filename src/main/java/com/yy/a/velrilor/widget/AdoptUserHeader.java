package com.yy.a.velrilor.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.yy.a.velrilor.R;
import com.yy.velrilor.util.ImageLoader;

/**
 * UserHeadView variant that uses the adopt default avatar and the adopt avatar loader.
 */
public class AdoptUserHeader extends UserHeadView {
    public AdoptUserHeader(Context context) {
        super(context);
    }

    public AdoptUserHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdoptUserHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setDefaultAvatar() {
        setImageResource(R.drawable.ic_adopt_default_headview);
    }

    @Override
    public void loadAvatar(String url) {
        ImageLoader.loadAdoptAvatar(this, url);
    }
}
