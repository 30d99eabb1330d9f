/*
 * Event payload base that adds an int pkIndex to BaseParam.
 */
package com.yy.a.velrilor.pk.live.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PkLiveBase extends BaseParam {

    public int pkIndex;
}
