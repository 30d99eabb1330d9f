/*
 * Receives two bus messages and writes custom bubble data into the retriever's bubbleCache, keyed
 * by uid. Message 508 delivers an acknowledgement holding a list of entries, and each entry is
 * converted by CustomBubbleInfoRetriever.toCustomInfo. Message 509 delivers a single update, which
 * is built into a CustomBubbleInfo stamped with the current time. Both paths write into the one
 * cache owned by the retriever passed to the constructor.
 */
package com.duowan.mobile.im.custombubble;

import android.os.Looper;

import com.duowan.mobile.im.PreviewStartRunnable;
import com.duowan.mobile.service.MessageBus;
import com.duowan.mobile.service.ServiceHandler;
import com.duowan.mobile.utils.EmptyCheckUtils;
import com.duowan.mobile.utils.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

class CustomBubbleInfoRetrieverHandler extends ServiceHandler {
    final CustomBubbleInfoRetriever retriever;

    CustomBubbleInfoRetrieverHandler(CustomBubbleInfoRetriever customBubbleInfoRetriever, Looper looper) {
        super(looper);
        this.retriever = customBubbleInfoRetriever;
    }

    @MessageBus.OnMessage(message = 508)
    public void onGotCustomBubbleData(PreviewStartRunnable.CustomBubbleAck ack) {
        // A failed or empty acknowledgement changes nothing, so entries already cached for those
        // uids stay in place.
        if (ack.result == PreviewStartRunnable.ResultCode.SUCCESS && !EmptyCheckUtils.isEmpty((Collection) ack.entries)) {
            int identifier = ack.identifier;
            Iterator it = ((ArrayList) ack.entries).iterator();
            while (it.hasNext()) {
                PreviewStartRunnable.CustomBubbleAck.Entry entry = (PreviewStartRunnable.CustomBubbleAck.Entry) it.next();
                CustomBubbleInfo info = CustomBubbleInfoRetriever.toCustomInfo(entry.bubble);
                Logger.info(CustomBubbleInfoRetriever.class, "custom bubble ack %s, identifier %d", entry.bubble, identifier);
                // If a uid appears twice in one ack, the later entry is the one kept.
                this.retriever.bubbleCache.put(entry.uid, info);
            }
        }
    }

    @MessageBus.OnMessage(message = 509)
    public void onCustomBubbleDataUpdate(PreviewStartRunnable.CustomBubbleUpdate update) {
        CustomBubbleInfo customBubbleInfo = new CustomBubbleInfo();
        customBubbleInfo.timeMillis = System.currentTimeMillis();
        customBubbleInfo.bubble = update.bubble;
        this.retriever.bubbleCache.put(update.uid, customBubbleInfo);
        Logger.info(CustomBubbleInfoRetriever.class, "custom bubble update %s, uid %d", customBubbleInfo.bubble, update.uid);
    }
}
