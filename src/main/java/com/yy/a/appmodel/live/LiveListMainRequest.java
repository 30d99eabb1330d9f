package com.yy.a.appmodel.live;

/**
 * <p/>
 * Desc: 主页面的请求
 * <p/>
 */
public class LiveListMainRequest {
    /**
     * The request carries only this index, which starts at 0.
     */
    public int index;
}
