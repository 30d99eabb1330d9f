/*
 * Keeps at most one FloatingWindow attached to the window manager while the service runs. Each
 * start command measures the status bar height if it is still unknown, builds fresh layout params,
 * adds the window if none is attached and posts addWindowTask on the main looper after 500 ms.
 * Removing the window saves its position in lastX and lastY, so the next add places it back there.
 */
package com.yy.a.velrilor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.WindowManager;

import com.yy.a.velrilor.widget.FloatingWindow;

public class FloatWindowService extends Service {

    Handler handler;

    // 状态栏高度
    private int statusBarHeight = 0;

    /**
     * Built with this service, so the task can reach back into it.
     */
    Runnable addWindowTask = new FloatWindowTask(this);

    // 悬浮窗
    private FloatingWindow floatingWindow;

    // 悬浮窗管理
    private WindowManager windowManager;

    // 悬浮窗布局参数
    private WindowManager.LayoutParams layoutParams;

    // 悬浮窗最后位置
    private int lastX = 0;
    private int lastY = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A main-looper handler makes posted tasks run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Zero means not yet measured. The platform's internal status_bar_height resource id is
        // read by reflection and converted to pixels. If anything throws, the value stays 0 and
        // the lookup is tried again on the next start.
        if (this.statusBarHeight == 0) {
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimenInstance = dimenClass.newInstance();
                int resourceId = (Integer) dimenClass.getField("status_bar_height").get(dimenInstance);
                this.statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.windowManager = ((WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE));
        this.layoutParams = FloatingWindow.createLayoutParams();
        // The null check in addFloatingWindow keeps repeated starts from adding a second view. The
        // freshly built params only reach a window added after this point.
        addFloatingWindow();
        handler.postDelayed(addWindowTask, 500L);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        removeFloatingWindow();
        // Drops any pending task so it cannot run after the service is destroyed.
        handler.removeCallbacks(addWindowTask);
        stopSelf();
        super.onDestroy();
    }

    final void addFloatingWindow() {
        if (this.floatingWindow == null) {
            // Places the new window at the last saved position, which is 0, 0 before any removal.
            this.layoutParams.x = this.lastX;
            this.layoutParams.y = this.lastY;
            this.floatingWindow = new FloatingWindow(this);
            this.floatingWindow.setStatusBarHeight(this.statusBarHeight);
            this.floatingWindow.setLayoutParams(this.layoutParams);
            this.windowManager.addView(this.floatingWindow, this.layoutParams);
        }
    }

    final void removeFloatingWindow() {
        if (this.floatingWindow != null) {
            // The position is saved before the view is removed, so a later add restores it.
            this.lastX = this.floatingWindow.getWindowX();
            this.lastY = this.floatingWindow.getWindowY();
            this.windowManager.removeView(this.floatingWindow);
            this.floatingWindow = null;
        }
    }
}
