/*
 * Carries a single public int code, set by the constructor, on top of BaseParam.
 */
package com.yy.a.velrilor.basesdk.service.result;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * 事件执行结果的基类。
 *
 */
public class ServiceResult extends BaseParam {
    public int code;
    public ServiceResult(int code) {
        this.code = code;
    }
}
