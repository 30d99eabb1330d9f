/*
 * Portrait view whose placeholder, for both the default head and an image still loading by URL, is
 * the adopt default head drawable.
 */
package com.yy.a.velrilor.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.yy.a.velrilor.R;
import com.yy.app.velrilor.image.ImageLoader2;

public class AdoptUserHeader extends UserHeadView {
    public AdoptUserHeader(Context context) {
        super(context, null, 0);
    }

    public AdoptUserHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdoptUserHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void showDefaultHead() {
        setImageResource(R.drawable.ic_adopt_default_headview);
    }

    @Override
    public void loadPortrait(String url) {
        // Loading by URL goes through ImageLoader2 with the adopt default head as the fallback
        // image.
        ImageLoader2.loadPortrait(getContext(), url, this, R.drawable.ic_adopt_default_headview);
    }
}
