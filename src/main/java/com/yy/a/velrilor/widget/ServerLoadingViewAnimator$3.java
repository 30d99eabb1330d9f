package com.yy.a.velrilor.widget;

import android.view.View;

class ServerLoadingViewAnimator$3 implements View.OnClickListener {
    ServerLoadingViewAnimator animator;

    @Override
    public void onClick(View v) {
        // Does nothing when no login listener is set.
        if (animator.loginListener != null) {
            animator.loginListener.onLoginClick();
        }
    }
}
