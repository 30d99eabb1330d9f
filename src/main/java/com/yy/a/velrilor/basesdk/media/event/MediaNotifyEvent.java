/*
 * Event type with no fields; only its class carries meaning.
 */
package com.yy.a.velrilor.basesdk.media.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class MediaNotifyEvent extends BaseParam {

}
