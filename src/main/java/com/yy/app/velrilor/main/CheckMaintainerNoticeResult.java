/*
 * Response entity whose data payload carries a url and the agree and phase integers, alongside the
 * result and msg inherited from BaseEntity; toString prints them all.
 */
package com.yy.app.velrilor.main;

import androidx.annotation.Keep;

import com.yy.a.velrilor.teenagermode.bean.BaseEntity;

@Keep
public class CheckMaintainerNoticeResult extends BaseEntity {
    @Keep
    public static class Data {
        public String url;
        public int agree;
        public int phase;

        @Override
        public String toString() {
            return "Data{" +
                    "url='" + url + '\'' +
                    ", agree=" + agree +
                    ", phase=" + phase +
                    '}';
        }
    }

    public Data data;

    @Override
    public String toString() {
        return "CheckMaintainerNoticeResult{" +
                "data=" + data +
                ", result=" + result +
                ", msg='" + msg + '\'' +
                '}';
    }
}
