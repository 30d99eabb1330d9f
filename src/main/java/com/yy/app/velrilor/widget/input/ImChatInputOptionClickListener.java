/*
 * Click listener that runs the IM fragment's input bar click handling and then lets it report a
 * possible input open.
 */
package com.yy.app.velrilor.widget.input;

import android.view.View;

class ImChatInputOptionClickListener implements View.OnClickListener
{
    final ImChatInputFragment fragment;

    ImChatInputOptionClickListener(ImChatInputFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.onInputBarClicked();
        fragment.maybeNotifyInputOpened();
    }
}
