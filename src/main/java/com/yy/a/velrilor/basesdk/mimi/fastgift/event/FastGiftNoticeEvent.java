/*
 * Event payload for a fast-gift notice. The constructor fills its five public fields once, but
 * they are not final and can still be reassigned.
 */
package com.yy.a.velrilor.basesdk.mimi.fastgift.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class FastGiftNoticeEvent extends BaseParam {
    public int type11;
    public String text;
    public long time;
    public String extra;
    public long seq;

    public FastGiftNoticeEvent(int type11, String text, long time, String extra, long seq) {
        this.type11 = type11;
        this.text = text;
        this.time = time;
        this.extra = extra;
        this.seq = seq;
    }
}
