package com.yy.a.velrilor.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

/**
 * Base for screens that keep their view model in {@link #viewModel}: releases it on destroy, and
 * lets subclasses ask for a drawn status bar, a hidden toolbar and fragment back handling.
 */
public class BaseActivity<VM extends Cleanable> extends BaseFragmentActivity<BaseViewModel> {

    protected VM viewModel;
    /**
     * True once onCreate has put the content under a translucent status bar; content then needs
     * a top padding of {@link #getStatusBarHeight()}.
     */
    protected boolean translucentStatusBar = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentStatusBar = statusBarTinted;
        if (shouldHideToolbar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.release();
        }
    }

    @Override
    public boolean shouldUseStatusBarTint() {
        return shouldDrawStatusBar() || enableImmersiveStatusBar();
    }

    /**
     * Draws a coloured bar behind a translucent status bar.
     */
    protected boolean shouldDrawStatusBar() {
        return false;
    }

    /**
     * Lays the content out under the status bar, which keeps a colour the page can change.
     */
    protected boolean enableImmersiveStatusBar() {
        return false;
    }

    protected boolean shouldHideToolbar() {
        return false;
    }

    /**
     * When true, a back press goes to the visible fragments first (see
     * {@link ActivityUtils#interceptBackPressed}).
     */
    public boolean isBackInterceptEnabled() {
        return false;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public Activity getActivityContext() {
        return getHostActivity();
    }

    public boolean isPageFinishing() {
        return isFinishing();
    }

    public boolean isPageDestroyed() {
        return isDestroyed();
    }
}
