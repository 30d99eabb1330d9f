/*
 * Wraps a ticket string as a BaseParam request, set through the constructor.
 */
package com.yy.a.velrilor.teenagermode.config;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class TeenagerModeRequest extends BaseParam {
    public String ticket;

    public TeenagerModeRequest(String ticket) {
        this.ticket = ticket;
    }
}
