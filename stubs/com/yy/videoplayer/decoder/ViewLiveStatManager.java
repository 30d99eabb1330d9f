// Stand-in for the video player's live statistics manager
// (com.yy.videoplayer.decoder.ViewLiveStatManager), which no registry serves: it keeps the hook it
// is given.
package com.yy.videoplayer.decoder;

public class ViewLiveStatManager {
    private static final ViewLiveStatManager instance = new ViewLiveStatManager();

    private ISetThreadToPool threadToPool;

    public static ViewLiveStatManager getInstace() {
        return instance;
    }

    public void setISetThreadToPool(ISetThreadToPool threadToPool) {
        this.threadToPool = threadToPool;
    }
}
