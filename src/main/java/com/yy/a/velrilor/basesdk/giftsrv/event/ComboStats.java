package com.yy.a.velrilor.basesdk.giftsrv.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * 存储连击统计数据
 */
public class ComboStats extends BaseParam {
    //连击总命中数
    public int hits;
    //总体持续时间
    public long duration;
    //第一次命中时间戳
    public long firstTime;
    //最后一次命中时间戳
    public long lastTime;
}
