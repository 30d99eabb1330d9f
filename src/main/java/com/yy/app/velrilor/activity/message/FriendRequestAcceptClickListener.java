/*
 * Row-button handler that passes its adapter, context and message item to
 * FriendRequestAdapter.handleRequest.
 */
package com.yy.app.velrilor.activity.message;

import android.content.Context;
import android.view.View;

import com.yy.appmodel.im.helper.SystemMessageHelper;

class FriendRequestAcceptClickListener implements View.OnClickListener {
    final FriendRequestAdapter adapter;
    final Context context;
    final SystemMessageHelper.MessageContext item;

    FriendRequestAcceptClickListener(
            FriendRequestAdapter adapter,
            Context context,
            SystemMessageHelper.MessageContext item) {
        this.adapter = adapter;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // All decisions (network check, message type, status) are made inside handleRequest; this
        // listener only carries the captured arguments.
        adapter.handleRequest(context, item);
    }
}
