package com.yy.a.velrilor.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.yy.a.velrilor.R;

/**
 * The window FloatWindowService keeps over other apps: the app's icon, moved by dragging it. Its
 * place is the x and y of the window layout parameters it was given.
 */
public class FloatingWindow extends ImageView {
    private final WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private int statusBarHeight;
    private float touchX;
    private float touchY;

    public FloatingWindow(Context context) {
        super(context);
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        setImageResource(R.drawable.ic_launcher);
    }

    /**
     * Parameters of a small window over other apps, placed from the top left, that takes no key
     * input and lets touches outside it through.
     */
    public static WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    /** Screen rows above the window area: a drag's raw y less this is the window's y. */
    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public void setLayoutParams(WindowManager.LayoutParams params) {
        windowParams = params;
        super.setLayoutParams(params);
    }

    public int getWindowX() {
        return windowParams == null ? 0 : windowParams.x;
    }

    public int getWindowY() {
        return windowParams == null ? 0 : windowParams.y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (windowParams != null) {
                    windowParams.x = (int) (event.getRawX() - touchX);
                    windowParams.y = (int) (event.getRawY() - touchY - statusBarHeight);
                    windowManager.updateViewLayout(this, windowParams);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
