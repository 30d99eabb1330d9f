/*
 * Sends the IM fragment's queued pictures one per run: the head picture is wrapped as an image
 * message, sent as text and removed. The next run is scheduled 1500 ms later on the main handler.
 */
package com.yy.app.velrilor.widget.input;

import com.yy.a.velrilor.basesdk.im.message.MessageUtil;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

class ImChatInputQueueTask implements Runnable
{
    final ImChatInputFragment fragment;

    ImChatInputQueueTask(ImChatInputFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        // With no selected pictures nothing is sent or rescheduled, which stops the chain.
        if (!CollectionUtils.isEmpty(fragment.selectedPictures))
        {
            fragment.sendText(MessageUtil.wrapImage(fragment.selectedPictures.get(0)));

            fragment.selectedPictures.remove(0);

            // Existing posts of pendingPictureTask are cleared first, so repeated runs never stack
            // extra delayed posts.
            fragment.getMainHandler().removeCallbacks(fragment.pendingPictureTask);
            fragment.getMainHandler().postDelayed(fragment.pendingPictureTask, 1500);
        }
    }
}
