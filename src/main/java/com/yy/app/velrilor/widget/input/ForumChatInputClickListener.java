/*
 * Click listener that asks the forum chat input fragment to refresh its current panel whenever the
 * view is clicked.
 */
package com.yy.app.velrilor.widget.input;

import android.view.View;

import com.yy.app.velrilor.im.groupchat.ForumChatInputFragment;

class ForumChatInputClickListener implements View.OnClickListener
{
    final ForumChatInputFragment fragment;

    ForumChatInputClickListener(ForumChatInputFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.refreshCurrentPanel();
    }
}
