/*
 * Sends queued pictures one per run: the first selected picture goes out as an image-tagged text
 * message and is removed from the queue. Then pendingPictureTask is scheduled again 1500 ms later,
 * so the rest are spaced out.
 */
package com.yy.app.velrilor.widget.input;

import com.yy.a.appmodel.recommend.MessageUtil;
import com.yy.appmodel.sdk.util.CollectionUtils;

class ForumChatInputQueueTask implements Runnable
{
    final ForumChatInputFragment fragment;

    ForumChatInputQueueTask(ForumChatInputFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        // An empty or null queue ends the chain, because nothing is sent and nothing is posted
        // again.
        if (!CollectionUtils.isEmpty(fragment.selectedPictures))
        {
            fragment.sendText(MessageUtil.wrapImageTag(fragment.selectedPictures.get(0)));

            fragment.selectedPictures.remove(0);

            // Pending runs are removed before reposting, so at most one delayed run stays queued
            // from here.
            fragment.getHandler().removeCallbacks(fragment.pendingPictureTask);
            fragment.getHandler().postDelayed(fragment.pendingPictureTask, 1500);
        }
    }
}
