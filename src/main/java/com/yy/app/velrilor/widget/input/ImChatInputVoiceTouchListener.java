/*
 * Handles press-and-hold touches on the voice button of the IM chat input. A press calls
 * createEmoticonFragment, a drag shows cancel mode once the finger is well above the view, and a
 * release or system cancel ends the gesture. One second after the gesture ends,
 * ImChatInputTouchResetTask sets voiceReady back to true.
 */
package com.yy.app.velrilor.widget.input;

import android.view.MotionEvent;
import android.view.View;

class ImChatInputVoiceTouchListener implements View.OnTouchListener
{
    final ImChatInputFragment fragment;

    ImChatInputVoiceTouchListener(ImChatInputFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
            {               
                fragment.createEmoticonFragment();
                break;
            }

            case MotionEvent.ACTION_MOVE:
            {
                float y = event.getY();
        
                // Touch y is relative to the view, so a finger above it gives negative values;
                // with screenWidth 1080 the limit is -270, so y -300 is cancelling and y -200 is
                // not.
                boolean cancelling = y < -fragment.screenWidth / 4;
        
                // The record fragment may not exist yet, so cancel mode is shown only when it
                // does.
                if (fragment.voiceRecordFragment != null)
                {
                    fragment.voiceRecordFragment.setCancelMode(cancelling);
                }
        
                break;
            }
        
            case MotionEvent.ACTION_UP:
            {
                float y = event.getY();
        
                boolean cancelling = y < -fragment.screenWidth / 4;
        
                // Releasing past the threshold calls onInputClicked; releasing anywhere else stops
                // the recording.
                if (cancelling)
                {
                    fragment.onInputClicked();
                }
                else
                {
                    fragment.stopRecording();
                }
        
                // voiceReady is restored only after this one-second delay.
                fragment.handler2.postDelayed(new ImChatInputTouchResetTask(this), 1000);
        
                break;
            }
    
            // ACTION_CANCEL comes when the gesture is taken from this view, and it always cancels
            // the recording.
            case MotionEvent.ACTION_CANCEL:
            {
                fragment.cancelRecording();
                fragment.handler2.postDelayed(new ImChatInputTouchResetTask(this), 1000);
                break;
            }

            default:
            {
                break;
            }
        }
        
        // Returning true for every action keeps the whole gesture routed to this listener.
        return true;
    }
}
