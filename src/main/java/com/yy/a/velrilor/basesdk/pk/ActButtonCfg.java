/*
 * Gson-mapped activity button settings: a code, a title, an image URL and a nested jump target.
 */
package com.yy.a.velrilor.basesdk.pk;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * desc   :   活动按钮配置信息
 */
public class ActButtonCfg {

    @SerializedName("code")
    @Keep
    public int code;
    @SerializedName("jump_data")
    @Keep
    public JumpData mJumpData;
    @SerializedName("title")
    @Keep
    public String title;
    @SerializedName("image")
    @Keep
    public String imgUrl;

    /**
     * JumpData is a non-static inner class, so creating one in code needs an enclosing
     * ActButtonCfg instance.
     */
    public class JumpData {
        @SerializedName("type")
        @Keep
        public int type;
        @SerializedName("target")
        @Keep
        public String target;
        @SerializedName("uid")
        @Keep
        public long uid;
        @SerializedName("default_url")
        @Keep
        public String mDefaultUrl;
    }
}
