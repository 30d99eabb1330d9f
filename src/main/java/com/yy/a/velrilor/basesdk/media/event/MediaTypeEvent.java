/*
 * Event with one public int type field and no constructor, so type starts at 0.
 */
package com.yy.a.velrilor.basesdk.media.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class MediaTypeEvent extends BaseParam {
    public int type;
}
