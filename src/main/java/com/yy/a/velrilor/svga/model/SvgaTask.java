/*
 * Bundles one parsed animation, an optional dynamic entity with image and text replacements, and
 * the caller's tag into a single queued playback item for SvgaLoader.
 */
package com.yy.a.velrilor.svga.model;

import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class SvgaTask {
    public SVGAVideoEntity entity;
    public SVGADynamicEntity audio;

    public SvgaTask(SVGAVideoEntity entity, SVGADynamicEntity audio, Object tag) {
        this.entity = entity;
        this.audio = audio;
        this.tag = tag;
    }

    public Object tag;

    public SVGAVideoEntity getEntity() {
        return entity;
    }

    public Object getTag() {
        return tag;
    }

    public SVGADynamicEntity getAudio() {
        return audio;
    }
}
