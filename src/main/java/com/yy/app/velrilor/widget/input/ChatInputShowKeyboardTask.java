package com.yy.app.velrilor.widget.input;

import com.yy.appmodel.util.KeyboardUtil;

/**
 * Runnable that shows the soft keyboard for the fragment's inputEditText.
 */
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
        KeyboardUtil.showKeyboard(fragment.getActivity(), fragment.inputEditText);
    }
}
