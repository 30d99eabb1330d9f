// Stand-in for the video player's thread-pool hook (com.yy.videoplayer.decoder.ISetThreadToPool),
// which no registry serves.
package com.yy.videoplayer.decoder;

public interface ISetThreadToPool {
}
