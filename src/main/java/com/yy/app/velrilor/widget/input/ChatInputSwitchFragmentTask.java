/*
 * Runnable that puts a panel fragment into the owner's child container, records it as the current
 * panel and then tells the owner the panel changed.
 */
package com.yy.app.velrilor.widget.input;

import androidx.fragment.app.Fragment;

import com.yy.androidlib.widget.R;

class ChatInputSwitchFragmentTask implements Runnable
{
    final ChatInputFragment owner;

    final Fragment childFragment;

    ChatInputSwitchFragmentTask(ChatInputFragment fragment, Fragment childFragment)
    {
        this.owner = fragment;
        this.childFragment = childFragment;
    }

    @Override
    public void run()
    {
        // commitAllowingStateLoss lets the swap run even after the owner's state was saved, though
        // the change can then be lost on restore.
        owner.getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container, childFragment)
                .commitAllowingStateLoss();

        // currentPanel is assigned before onPanelChanged, so the callback already sees the new
        // panel.
        owner.currentPanel = childFragment;

        owner.onPanelChanged();
    }
}
