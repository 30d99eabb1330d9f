package com.yy.a.velrilor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.EnumMap;
import java.util.Map;

/**
 * Root of the room's input bar. A size change, such as the soft keyboard opening, goes to the
 * listener registered for the reason the screen set in sizeChangedReason.
 */
public class ResizeRelativeLayout extends RelativeLayout {

    public enum ONSIZECHANGEDREASON {
        ON_INPUT_GIFT_AMOUNT,
        OTHER
    }

    public interface SizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    /**
     * Shared by the screen: set before the view whose input opens the keyboard is shown.
     */
    public static ONSIZECHANGEDREASON sizeChangedReason = ONSIZECHANGEDREASON.OTHER;

    private final Map<ONSIZECHANGEDREASON, SizeChangedListener> listeners = new EnumMap<>(ONSIZECHANGEDREASON.class);

    public ResizeRelativeLayout(Context context) {
        super(context);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSizeChangedListener(ONSIZECHANGEDREASON reason, SizeChangedListener listener) {
        listeners.put(reason, listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        SizeChangedListener listener = listeners.get(sizeChangedReason);
        if (listener != null) {
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
