/*
 * Key, value and remark for one PK configuration entry.
 */
package com.yy.a.velrilor.basesdk.pk.config;

public class PkConfig {

    public String key;
    public String value;
    public String remark;

    @Override
    public String toString() {
        // Null fields print as the word null inside the quotes, under the label PkConfigBean.
        return "PkConfigBean{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
