/*
 * Retry handler for the message screen: it switches the loading animator to its content view and
 * starts IM login.
 */
package com.yy.app.velrilor.activity.message;

import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;

class MessageRetryClickListener implements ServerLoadingViewAnimator.OnRetryClickListener {
    final MessageFragment fragment;

    MessageRetryClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetryClick() {
        // The retry view is replaced before loginIm is called, so it is not shown while the login
        // attempt runs.
        fragment.loadingAnimator.showContentView();
        fragment.userSession.loginIm();
    }
}
