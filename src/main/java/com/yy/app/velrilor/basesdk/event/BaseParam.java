package com.yy.app.velrilor.basesdk.event;

/**
 * Base type of every event payload; type stays 0 unless a subclass or caller sets it.
 */
public class BaseParam {

    /**
     * Distinguishes the type of params in different scenes when emitting one class type.<br/>
     * Each bean which extends {@link BaseParam} can define different types of itself.<br/>
     */
    public int type = 0;

}
