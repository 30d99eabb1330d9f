package com.yy.app.velrilor.activity.message;

import android.database.DataSetObserver;

/**
 * Acts only while IM is logged in. An empty adapter shows the loading view, not the filled view.
 */
class MessageDataObserver extends DataSetObserver {
    final MessageFragment fragment;

    MessageDataObserver(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        if (fragment.userSession.isImLogined()) {
            if (fragment.messageAdapter.getCount() == 0) {
                fragment.loadingAnimator.showLoadingView();
            } else {
                fragment.loadingAnimator.showFilledView();
            }
        }
    }
}
