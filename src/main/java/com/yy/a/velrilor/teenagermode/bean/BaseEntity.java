/*
 * Holds the result code and message common to responses.
 */
package com.yy.a.velrilor.teenagermode.bean;

import androidx.annotation.Keep;

@Keep
public class BaseEntity {
    /**
     * 0:成功
     */
    public int result;

    public String msg;

    public boolean isSuccess() {
        // Only 0 counts as success; any other code is a failure.
        return (result == 0);
    }

    @Override
    public String toString() {
        return "BaseEntity{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                '}';
    }
}
