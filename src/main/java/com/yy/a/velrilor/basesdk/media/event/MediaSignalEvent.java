/*
 * Empty event type; it carries no data beyond its class.
 */
package com.yy.a.velrilor.basesdk.media.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class MediaSignalEvent extends BaseParam {
}
