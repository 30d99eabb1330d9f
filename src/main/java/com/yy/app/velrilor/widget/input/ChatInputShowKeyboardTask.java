/*
 * Runnable that shows the soft keyboard for the fragment's input field, using the fragment's
 * current activity.
 */
package com.yy.app.velrilor.widget.input;

import com.yy.velrilor.utils.KeyboardUtils;

class ChatInputShowKeyboardTask implements Runnable
{
    final ChatInputFragment fragment;

    ChatInputShowKeyboardTask(ChatInputFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        KeyboardUtils.showKeyboard(fragment.getActivity(), fragment.inputEditText);
    }
}
