/*
 * Row-button handler used for non-type-7 rows that forwards its adapter, context and item to
 * FriendRequestAdapter.handleRequest.
 */
package com.yy.app.velrilor.activity.message;

import android.content.Context;
import android.view.View;

import com.yy.appmodel.im.helper.SystemMessageHelper;

class FriendRequestRejectClickListener implements View.OnClickListener {
    final FriendRequestAdapter adapter;
    final Context context;
    final SystemMessageHelper.MessageContext item;

    FriendRequestRejectClickListener(
            FriendRequestAdapter adapter,
            Context context,
            SystemMessageHelper.MessageContext item) {
        this.adapter = adapter;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Identical to the accept listener: handleRequest alone decides what happens, based on the
        // item's type and status.
        adapter.handleRequest(context, item);
    }
}
