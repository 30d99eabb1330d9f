/*
 * Runnable that stops the IM fragment's voice recording when it runs.
 */
package com.yy.app.velrilor.widget.input;

class ImChatInputUpdateTask implements Runnable
{
    final ImChatInputFragment fragment;

    ImChatInputUpdateTask(ImChatInputFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.stopRecording();
    }
}
