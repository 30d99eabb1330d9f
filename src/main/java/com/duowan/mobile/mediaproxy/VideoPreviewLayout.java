/*
 * Declares a FrameLayout subclass with no behavior of its own. Its three constructors pass
 * straight to FrameLayout, so it can be built in code or inflated from layout XML.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoPreviewLayout extends FrameLayout {
    public VideoPreviewLayout(Context context) {
        super(context);
    }

    public VideoPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPreviewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
