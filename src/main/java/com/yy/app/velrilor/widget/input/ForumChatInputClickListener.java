package com.yy.app.velrilor.widget.input;

import android.view.View;

/**
 * Click handler whose only effect is refreshing the forum fragment's current panel.
 */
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
