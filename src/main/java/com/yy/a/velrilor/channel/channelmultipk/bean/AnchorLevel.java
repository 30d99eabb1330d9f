package com.yy.a.velrilor.channel.channelmultipk.bean;

/**
 * Standing of an anchor in a multi-PK round. NONE means no level.
 */
public enum  AnchorLevel {
    NONE,//没有等级
    TOP,//旗鼓相当
    DANGER,//有危险
}
