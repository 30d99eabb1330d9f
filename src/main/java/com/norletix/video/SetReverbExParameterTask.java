/*
 * Applies the extended reverb settings, the seven basic values plus low cut and high cut, to the
 * channel session in one call, and drops them silently when there is no session.
 */
package com.norletix.video;

class SetReverbExParameterTask implements Runnable {
    float dryGain;
    float wetGain;
    float roomSize;
    float preDelay;
    float damping;
    float width;
    float level;
    float lowCut;
    float highCut;

    MediaVideoImp mediaVideo;

    @Override
    public void run() {
        if (mediaVideo.channelSession != null) {
            mediaVideo.channelSession.setReverbExParameter(dryGain, wetGain, roomSize, preDelay, damping, width, level, lowCut, highCut);
        }
    }
}
