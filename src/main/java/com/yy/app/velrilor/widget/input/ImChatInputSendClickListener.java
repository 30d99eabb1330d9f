/*
 * Click listener that runs the IM fragment's input bar click handling and then refreshes its
 * current panel.
 */
package com.yy.app.velrilor.widget.input;

import android.view.View;

class ImChatInputSendClickListener implements View.OnClickListener
{
    final ImChatInputFragment fragment;

    ImChatInputSendClickListener(ImChatInputFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.onInputBarClicked();
        fragment.refreshCurrentPanel();
    }
}
