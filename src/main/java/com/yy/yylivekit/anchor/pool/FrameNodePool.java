/*
 * Keeps up to five released frame nodes in each of four buckets chosen by data length, with upper
 * bounds 5000, 10000, 15000 and 20000. On release, a node's length picks a bucket key and that
 * bucket's spin lock is taken. The node is then reset and queued if the bucket holds fewer than
 * five. Each bucket has its own lock and queue, so releases into different buckets do not contend.
 * Lengths outside 0 to 20000 are not kept.
 */
package com.yy.yylivekit.anchor.pool;

import com.yy.yylivekit.log.YLKLog;

import java.util.LinkedList;
import java.util.Queue;

public class FrameNodePool implements FrameNodeReleaseListener {

    private SpinLock lock5k = new SpinLock();
    private SpinLock lock10k = new SpinLock();
    private SpinLock lock15k = new SpinLock();
    private SpinLock lock20k = new SpinLock();

    private Queue<FrameNode> queue5k = new LinkedList<>();
    private Queue<FrameNode> queue10k = new LinkedList<>();
    private Queue<FrameNode> queue15k = new LinkedList<>();
    private Queue<FrameNode> queue20k = new LinkedList<>();


    @Override
    public void onNodeRelease(FrameNode frameNode) {
        // The bucket is picked from the length before it is zeroed below; for example 7200 maps to
        // "10k".
        String key = toSizeKey(frameNode.dataLen);
        // no pool for this size
        if ("none".equals(key)) {
            return;
        }
        getLock(key).lock();
        Queue<FrameNode> queue = getQueue(key);
        // At most five nodes per bucket; a release into a bucket that already holds five is logged
        // and not queued.
        if (queue.size() < 5) {
            // Clear the fields so a reused node carries no type, timing, offset or length from its
            // previous frame.
            frameNode.pooled = false;
            frameNode.frameType = 0;
            frameNode.offset = 0;
            frameNode.dts = 0;
            frameNode.pts = 0;
            frameNode.dataLen = 0;
            queue.add(frameNode);
            YLKLog.debug2("FrameNodePool", "onNodeRelease, key:%s, dataLen:%d, pool size:%d, node>>>>>>>%s", key, frameNode.dataLen, queue.size(), frameNode);
        } else {
            YLKLog.debug3("FrameNodePool", "onNodeRelease, pool is full");
        }
        // Unlock runs on the same thread that locked, which SpinLock's owner check requires.
        getLock(key).unlock();
    }

    /**
     * Maps a bucket key to its queue; any other key gives null.
     */
    private Queue<FrameNode> getQueue(String key) {
        Queue<FrameNode> queue = null;
        switch (key) {
            case "5k":
                queue = queue5k;
                break;
            case "10k":
                queue = queue10k;
                break;
            case "15k":
                queue = queue15k;
                break;
            case "20k":
                queue = queue20k;
                break;
            default:
                break;
        }

        return queue;
    }


    private SpinLock getLock(String key) {
        SpinLock lock = null;
        switch (key) {
            case "5k":
                lock = lock5k;
                break;
            case "10k":
                lock = lock10k;
                break;
            case "15k":
                lock = lock15k;
                break;
            case "20k":
                lock = lock20k;
                break;
            default:
                break;
        }

        return lock;
    }

    /**
     * Upper bounds are inclusive, so 5000 gives "5k" and 5001 gives "10k"; negative lengths and
     * anything above 20000 give "none".
     */
    private String toSizeKey(int dataLen) {
        if (dataLen >= 0 && dataLen <= 5000) {
            return "5k";
        } else if (dataLen > 5000 && dataLen <= 10000) {
            return "10k";
        } else if (dataLen > 10000 && dataLen <= 15000) {
            return "15k";
        } else if (dataLen > 15000 && dataLen <= 20000) {
            return "20k";
        } else {
            return "none";
        }
    }
}
