/*
 * Tick of the recording timer: refreshes the fragment's elapsed-time label and posts itself again
 * on the fragment's handler one second later.
 */
package com.yy.app.velrilor.widget.input;

import com.yy.velrilor.im.chat.VoiceRecordFragment;

class VoiceRecordTimerTask implements Runnable
{
    final VoiceRecordFragment fragment;
    
    VoiceRecordTimerTask(VoiceRecordFragment fragment)
    {
        this.fragment = fragment;
    }   
    
    @Override
    public void run()
    {
        fragment.updateDuration();

        // Reposting forms an endless one-second chain that only the fragment's removeCallbacks
        // ends.
        fragment.handler.postDelayed(this, 1000);   
    }
}
