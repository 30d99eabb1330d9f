/*
 * Runnable that sets the touch listener's fragment flag voiceReady back to true; it is posted
 * after a voice touch gesture ends.
 */
package com.yy.app.velrilor.widget.input;

class ImChatInputTouchResetTask implements Runnable
{
    final ImChatInputVoiceTouchListener touchListener;
    
    ImChatInputTouchResetTask(ImChatInputVoiceTouchListener touchListener)
    {
        this.touchListener = touchListener;
    }
    
    @Override
    public void run()
    {
        touchListener.fragment.voiceReady = true;
    }
}
