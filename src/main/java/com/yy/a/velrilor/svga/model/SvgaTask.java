package com.yy.a.velrilor.svga.model;

import com.opensource.svgaplayer.d;
import com.opensource.svgaplayer.g;

/**
 * One queued playback. audio is null for tasks from enqueue(), and tag goes back unchanged to
 * every Callback method.
 */
public class SvgaTask {
    public g entity;
    public d audio;

    public SvgaTask(g entity, d audio, Object tag) {
        this.entity = entity;
        this.audio = audio;
        this.tag = tag;
    }

    public Object tag;

    public g getEntity() {
        return entity;
    }

    public Object getTag() {
        return tag;
    }

    public d getAudio() {
        return audio;
    }
}
