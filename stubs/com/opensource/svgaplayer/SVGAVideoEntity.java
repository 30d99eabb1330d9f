// Stand-in for the SVGA player's parsed animation (com.opensource.svgaplayer.SVGAVideoEntity): the
// stand-in keeps only the size of the file it was read from; it has no frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final long dataSize;

    SVGAVideoEntity(long dataSize) {
        this.dataSize = dataSize;
    }

    @Override
    public String toString() {
        return "SVGAVideoEntity(" + dataSize + " bytes, no frames)";
    }
}
