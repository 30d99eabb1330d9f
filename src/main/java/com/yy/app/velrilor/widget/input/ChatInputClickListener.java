/*
 * Click listener that forwards any click on its view to the fragment's onInputBarClicked.
 */
package com.yy.app.velrilor.widget.input;

import android.view.View;

class ChatInputClickListener implements View.OnClickListener
{
    final ChatInputFragment fragment;

    ChatInputClickListener(ChatInputFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.onInputBarClicked();
    }
}
