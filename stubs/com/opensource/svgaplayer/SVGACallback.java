// Stand-in for the SVGA player's playback callback (com.opensource.svgaplayer.SVGACallback; the
// player is on no registry reached here). Every method has an empty default, so a listener overrides
// only what it needs.
package com.opensource.svgaplayer;

public interface SVGACallback {
    default void onPause() {
    }

    default void onFinished() {
    }

    default void onRepeat() {
    }

    default void onStep(int frame, double percentage) {
    }
}
