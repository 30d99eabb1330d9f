package com.yy.a.velrilor.basesdk.service.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * The network came up or went down; type tells which.
 */
public class NetworkConnectEvent extends BaseParam {
}
