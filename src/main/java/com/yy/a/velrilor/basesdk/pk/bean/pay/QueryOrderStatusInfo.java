/*
 * Result of an order status query: a code, a finished flag and an int msg.
 */
package com.yy.a.velrilor.basesdk.pk.bean.pay;

import androidx.annotation.Keep;

@Keep
public class QueryOrderStatusInfo {

    public int code;
    public boolean finish;
    public int msg;
}
