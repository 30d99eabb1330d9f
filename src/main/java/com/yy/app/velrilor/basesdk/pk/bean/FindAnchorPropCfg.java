/*
 * Gson model of a prop config reply, with a result code plus the prop's name, id, count and inner
 * and outer image URLs, all mapped from snake_case keys.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FindAnchorPropCfg {
    public int code;
    @SerializedName("props_name")
    public String propsName;
    @SerializedName("props_id")
    public int propsId;
    @SerializedName("props_count")
    public int propsCount;
    @SerializedName("inner_img")
    public String innerImg;
    @SerializedName("outer_img")
    public String outerImg;

    /**
     * Prints every field in declaration order; string values sit in single quotes, so a missing
     * image or name shows as 'null' and can be told apart from an empty string.
     */
    @Override
    public String toString() {
        return "FindAnchorPropCfg{" +
                "code=" + code +
                ", propsName='" + propsName + '\'' +
                ", propsId=" + propsId +
                ", propsCount=" + propsCount +
                ", innerImg='" + innerImg + '\'' +
                ", outerImg='" + outerImg + '\'' +
                '}';
    }
}
