/*
 * Extends the common response with a data object that holds two integer mode values.
 */
package com.yy.a.velrilor.teenagermode.bean;

import androidx.annotation.Keep;

@Keep
public class QueryTeenagerModeResult extends BaseEntity {
    public Result data;

    @Keep
    public static class Result {

        public int hdidMode;
        public int uidMode;

        @Override
        public String toString() {
            return "Result{" +
                    "hdidMode=" + hdidMode +
                    ", uidMode=" + uidMode +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "QueryTeenagerModeResult{" +
                "data=" + data +
                ", result=" + result +
                ", msg='" + msg + '\'' +
                '}';
    }
}
