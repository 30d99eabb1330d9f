/*
 * Plain response bean of code, description, data and result flag; @Keep stops shrinking from
 * removing it.
 */
package com.yy.a.velrilor.basesdk.share.bean;

import androidx.annotation.Keep;

@Keep
public class ShareOtherAppImgInfo {

    public int code;
    public String desc;
    public String data;
    public boolean result;

}
