/*
 * Passes seven reverb float values, from dry gain to level, to the channel session's
 * setReverbParameter, and does nothing and logs nothing when no session exists.
 */
package com.norletix.video;

class SetReverbParameterTask implements Runnable {
    float dryGain;
    float wetGain;
    float roomSize;
    float preDelay;
    float damping;
    float width;
    float level;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            mediaVideo.channelSession.setReverbParameter(dryGain, wetGain, roomSize, preDelay, damping, width, level);
        }
    }
}
