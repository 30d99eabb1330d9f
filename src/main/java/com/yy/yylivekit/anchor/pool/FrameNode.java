/*
 * Frame data that, after its normal release, hands itself to an optional listener such as a pool
 * for reuse.
 */
package com.yy.yylivekit.anchor.pool;

import com.norletix.video.FrameData;

public class FrameNode extends FrameData {

    private FrameNodeReleaseListener releaseListener;

    public boolean pooled;

    public FrameNode() {
    }

    @Override
    public void release() {
        super.release();
        if (this.releaseListener != null) {
            this.releaseListener.onNodeRelease(this);
        }
    }
}
