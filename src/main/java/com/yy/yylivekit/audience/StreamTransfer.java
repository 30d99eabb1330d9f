/*
 * Two ways to hand stream and group infos to the media SDK session. RapidTransfer passes them as
 * the first pair of setLiveGroupInfos arguments with empty maps as the second, and calls
 * setRemoteMute(true) on applyTransfer. CdnTransfer swaps the two pairs and calls
 * setRemoteMute(false). Each instance fetches the session once on creation, and release does
 * nothing in either.
 */
package com.yy.yylivekit.audience;

import com.yy.MediaVideoManager;
import com.yy.MediaVideoSdk;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.Aliases;

public interface StreamTransfer {
    void applyTransfer();
    TransferCallback getCallback();
    void release();

    /**
     * Declares no members.
     */
    interface TransferMarker {
    }

    final class RapidTransfer implements StreamTransfer {
        private final MediaVideoSdk liveSession =
                MediaVideoManager.getInstance().getMediaVideoSdk();

        /**
         * New empty maps fill the unused pair on every call.
         */
        private final TransferCallback callback = (streamInfos, groupInfos) -> {
            YLKLog.info3("YLK", "Transfers rapid, streams:" + streamInfos);
            liveSession.setLiveGroupInfos(
                    streamInfos, groupInfos,
                    new Aliases.StreamInfoMap(), new Aliases.GroupInfoMap()
            );
        };

        @Override
        public TransferCallback getCallback() { return callback; }
        @Override
        public void applyTransfer() { liveSession.setRemoteMute(true); }
        @Override
        public void release() {}
    }

    final class CdnTransfer implements StreamTransfer {
        private final MediaVideoSdk liveSession =
                MediaVideoManager.getInstance().getMediaVideoSdk();

        private final TransferCallback callback = (streamInfos, groupInfos) -> {
            YLKLog.info3("YLK", "Transfers cdn, streams:" + streamInfos);
            liveSession.setLiveGroupInfos(
                    new Aliases.StreamInfoMap(), new Aliases.GroupInfoMap(),
                    streamInfos, groupInfos
            );
        };

        @Override
        public TransferCallback getCallback() { return callback; }
        @Override
        public void applyTransfer() { liveSession.setRemoteMute(false); }
        @Override
        public void release() {}
    }

    /**
     * Receives the stream and group infos to hand over to the media session.
     */
    interface TransferCallback {
        void onTransfer(Aliases.StreamInfoMap streamInfos, Aliases.GroupInfoMap groupInfos);
    }
}
