/*
 * Data-set observer that switches a MessageListFragment between its loading and content pages
 * whenever the adapter's data changes.
 */
package com.yy.app.velrilor.activity.message;

import android.database.DataSetObserver;

import com.yy.a.velrilor.im.messagelist.MessageListFragment;

class MessageDataObserver extends DataSetObserver {
    final MessageListFragment fragment;

    MessageDataObserver(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        // Only while IM is logged in: an empty adapter (count 0) shows the loading page, any items
        // show the content page.
        if (fragment.isImLogined()) {
            if (fragment.messageAdapter.getCount() == 0) {
                fragment.serverLoadingViewAnimator.showLoadingPage();
            } else {
                fragment.serverLoadingViewAnimator.showContentPage();
            }
        }
    }
}
