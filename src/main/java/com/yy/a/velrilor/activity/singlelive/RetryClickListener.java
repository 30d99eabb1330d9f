package com.yy.a.velrilor.activity.singlelive;

import android.view.View;

/**
 * The retry button of WebErrorView: asks the view's refresh listener, once one is set, to load again.
 */
class RetryClickListener implements View.OnClickListener {

    final WebErrorView view;

    RetryClickListener(WebErrorView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.refreshListener != null) {
            view.refreshListener.refresh();
        }
    }
}
