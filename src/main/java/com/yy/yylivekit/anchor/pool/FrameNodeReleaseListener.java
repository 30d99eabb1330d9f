/*
 * Callback a frame node invokes after its release so an owner can take it back.
 */
package com.yy.yylivekit.anchor.pool;

public interface FrameNodeReleaseListener {
    void onNodeRelease(FrameNode frameNode);
}
