// Stand-in for the video player's size callback (com.yy.videoplayer.videoview.IVideoInfoCallback),
// which no registry serves: a view reports the size of the frames it shows.
package com.yy.videoplayer.videoview;

public interface IVideoInfoCallback {
    void onUpdateVideoSizeChanged(long streamId, int width, int height);
}
