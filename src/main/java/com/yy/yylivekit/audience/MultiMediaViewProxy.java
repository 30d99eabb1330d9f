/*
 * Keeps a per-user table of seat bindings and mirrors it onto an attached MultiMediaView, linking
 * or unlinking a stream at a seat index and recording the result in each item's status.
 * createSeatIfNotExists2 finds or creates a user's item under a lock on the table, unlinks it
 * first when a linked seat switches to another non-zero stream, and stores it through addSeatItem.
 * addSeatItem evicts and unlinks any other item that holds the same seat index. The nested
 * observers forward observed settings to the view whenever one is attached.
 */
package com.yy.yylivekit.audience;

import com.yy.videoplayer.videoview.IVideoInfoCallback;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.observable.ObservableValue;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class MultiMediaViewProxy {
    /**
     * Equality and hashing use userId, streamId and seatIdx, not status; equals also compares
     * runtime classes, so an anonymous-subclass item from createSeatIfNotExists2 or a
     * PlainSeatItem never equals a plain SeatItem with the same fields.
     */
    static class SeatItem {
        long userId = 0;
        long streamId = 0;
        int seatIdx = INVALID_SEAT_INDEX;
        /**
         * 0 means unlinked and 1 linked; linkSeat and unlinkSeat change it only when the view call
         * returns 0.
         */
        int status = 0;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SeatItem seatItem = (SeatItem) o;

            if (userId != seatItem.userId) return false;
            if (streamId != seatItem.streamId) return false;
            return seatIdx == seatItem.seatIdx;
        }

        @Override
        public int hashCode() {
            int result = (int) (userId ^ (userId >>> 32));
            result = 31 * result + (int) (streamId ^ (streamId >>> 32));
            result = 31 * result + seatIdx;
            return result;
        }

        @Override
        public String toString() {
            return "SeatItem{" +
                    "userId=" + userId +
                    ", streamId=" + streamId +
                    ", seatIdx=" + seatIdx +
                    ", status=" + status +
                    '}';
        }
    }

    private static final String TAG = "MultiMediaViewProxy";
    MultiMediaView multiMediaView;
    /**
     * Items still at this index are stored without the seat-clash check in addSeatItem.
     */
    private static final int INVALID_SEAT_INDEX = -20200420;
    Map<Long, SeatItem> seatsByUid;

    /**
     * Returns a fresh item with zero ids instead of null when no stream matches.
     */
    SeatItem findByStreamId(Long streamId) {
        for (SeatItem value : seatsByUid.values()) {
            if (value.streamId == streamId) {
                return value;
            }
        }
        return new SeatItem();
    }

    synchronized SeatItem findByUid(Long uid) {
        SeatItem seatItem = seatsByUid.get(uid);
        YLKLog.info3(TAG, "MultiMediaView findByUid:" + uid + ",caches:" + seatsByUid);
        return seatItem;
    }

    /**
     * A new item keeps the sentinel seat index and status 0, so storing it binds nothing.
     */
    SeatItem createSeatIfNotExists2(Long uid, Long streamID){
        YLKLog.info3(TAG,"createSeatIfNotExists() called with: uid = [" + uid + "], streamID = [" + streamID + "]");
        synchronized (seatsByUid) {
            // create a zero operable item, not bind in play, need to be sync later
            SeatItem seatItem = findByUid(uid);
            if (seatItem == null) {
                seatItem = new SeatItem() {
                    {
                        this.userId = uid;
                        this.streamId = streamID;
                    }
                };
            } else {
                // Example: uid 7 is linked (status 1) on stream 100 and this is called with stream
                // 200, so stream 100 is unlinked from its seat before streamId becomes 200; a zero
                // on either side skips the unlink.
                if (seatItem.streamId != 0 && streamID != 0 && seatItem.streamId != streamID && seatItem.status == 1) {
                    YLKLog.info3(TAG, "createSeatIfNotExists had linked:" + uid + ",streamID:" + streamID + ", will unlink!!");
                    unlinkSeat(seatItem);
                }
                // Overwritten even when the unlink above failed, in which case status stays 1.
                seatItem.streamId = streamID;//need to stream update

            }
            YLKLog.info3(TAG, "createSeatIfNotExists uid:" + uid + ",streamID:" + streamID + " >> " + seatItem);
            addSeatItem(uid, seatItem);
            return seatItem;
        }
    }


    /**
     * Returns 3 with no view attached, 4 when the item is already linked (status not 0), otherwise
     * the view's result; only 0 marks the item linked.
     */
    int linkSeat(SeatItem seatItem) {
        int ret = 4;
        if(multiMediaView == null){
            ret = 3;
        }
        YLKLog.info3(TAG, "MultiLivePlayer >wanner -link- SeatItem:" + seatItem);
        if(multiMediaView != null && seatItem.status == 0){
            ret = multiMediaView.linkStream(seatItem.streamId, seatItem.seatIdx);
        }
        if (0 == ret){
            seatItem.status = 1;
        }
        YLKLog.info3(TAG, "MultiLivePlayer >-link- SeatItem:" + seatItem+",ret:"+ret);
        return ret;
    }

    /**
     * Returns 4 with no view attached, otherwise the view's result; status drops to 0 only on 0.
     */
    int unlinkSeat(SeatItem seatItem) {
        YLKLog.info3(TAG, "MultiLivePlayer >wanner =unlink= SeatItem:" + seatItem);
        int ret;
        if(multiMediaView != null ){
            ret = multiMediaView.unlinkStream(seatItem.streamId, seatItem.seatIdx);
        }else{
            ret = 4;
        }
        if (0 == ret){
            seatItem.status = 0;
        }
        YLKLog.info3(TAG, "MultiLivePlayer >=unlink= SeatItem:" + seatItem + ",ret:" + ret);
        return ret;
    }

    boolean isPlaying(Long streamId){
        boolean ret = false;
        if(multiMediaView != null){
            ret = multiMediaView.containsStream(streamId);
        }
        return ret;
    }


    private void addSeatItem(long uid, SeatItem seatItem) {
        try {
            YLKLog.info2(TAG,
                    "addSeatItem called with: uid: %d, seatItem: %s, uidSeatMap: %s",
                    uid, seatItem, seatsByUid);
            if (seatItem.seatIdx != INVALID_SEAT_INDEX) {
                Collection<SeatItem> items = seatsByUid.values();
                Iterator<SeatItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    SeatItem item = iterator.next();
                    // The identity check keeps an item already in the table from evicting itself;
                    // removing through the iterator lets the loop over values continue.
                    if (item != seatItem && seatItem.seatIdx == item.seatIdx) {
                        YLKLog.error2(
                                TAG,
                                "addSeatItemToMap error, seat %d already has %s, remove and unbind",
                                seatItem.seatIdx, item);
                        iterator.remove();
                        unlinkSeat(item);
                    }
                }
            }
            // key is uid, cause streamID maybe empty
            seatsByUid.put(uid, seatItem);
        } catch (Exception e) {
            // The exception is swallowed, so the put may be skipped while createSeatIfNotExists2
            // still returns the item.
            YLKLog.error4(TAG, "addSeatItemToMap exception", e);
        }
    }

    static class PlainSeatItem extends MultiMediaViewProxy.SeatItem {}

    /**
     * Each observer writes the new value only while a view is attached; a value seen with no view
     * is not replayed by this code. The proxy field must be set before the first notification, as
     * it is dereferenced unconditionally.
     */
    static class RecreateViewObserver extends ObservableValue.Observer2<Boolean> {
        MultiMediaViewProxy proxy;

        @Override
        public void onChangedInitial(boolean firstObserve, Boolean oldValue, Boolean newValue) {
            if(proxy.multiMediaView!=null) {
                proxy.multiMediaView.setRecreateView(newValue);
            }
        }
    }

    static class VideoInfoCallbackObserver extends ObservableValue.Observer2<IVideoInfoCallback> {
        MultiMediaViewProxy proxy;

        @Override
        public void onChangedInitial(boolean firstObserve, IVideoInfoCallback oldValue, IVideoInfoCallback newValue) {
            if(proxy.multiMediaView != null) {
                proxy.multiMediaView.setVideoInfoCallback(newValue);
            }
        }
    }

    static class ZOrderOnTopObserver extends ObservableValue.Observer2<Boolean> {
        MultiMediaViewProxy proxy;

        @Override
        public void onChangedInitial(boolean firstObserve, Boolean oldValue, Boolean newValue) {
            if(proxy.multiMediaView != null) {
                proxy.multiMediaView.setZOrderOnTop3(newValue);
            }
        }
    }

    static class ZOrderMediaOverlayObserver extends ObservableValue.Observer2<Boolean> {
        MultiMediaViewProxy proxy;

        @Override
        public void onChangedInitial(boolean firstObserve, Boolean oldValue, Boolean newValue) {
            if(proxy.multiMediaView != null) {
                proxy.multiMediaView.setZOrderMediaOverlay3(newValue);
            }
        }
    }
}
