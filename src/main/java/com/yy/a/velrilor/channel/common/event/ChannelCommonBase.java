/*
 * Marker subclass of BaseParam that adds no fields or behaviour.
 */
package com.yy.a.velrilor.channel.common.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelCommonBase extends BaseParam {

}
