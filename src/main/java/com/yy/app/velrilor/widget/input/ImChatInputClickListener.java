/*
 * Click listener that lets the IM chat input fragment report a possible input close on each click.
 */
package com.yy.app.velrilor.widget.input;

import android.view.View;

class ImChatInputClickListener implements View.OnClickListener
{
    final ImChatInputFragment fragment;

    ImChatInputClickListener(ImChatInputFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v)
    {
        fragment.maybeNotifyInputClosed();
    }
}
