/*
 * An empty BaseParam subclass, so instances differ from other params only by class.
 */
package com.yy.a.velrilor.basesdk.im.chat.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ReadEvent extends BaseParam {
    public ReadEvent() {
    }
}
