/*
 * Gson model of one find-anchor entry: an icon from icon_url, a position, a type and a Target.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.yy.a.velrilor.basesdk.commbean.Target;

@Keep
public class FindAnchorConfig {
    @SerializedName("icon_url")
    public String iconUrl;
    public int pos;
    public int type;
    public Target target;

    /**
     * The printed prefix reads FindAnchorConfigListener; target is joined by string concatenation,
     * so it prints through Target's toString, or 'null'.
     */
    @Override
    public String toString() {
        return "FindAnchorConfigListener{" +
                "iconUrl='" + iconUrl + '\'' +
                ", pos=" + pos +
                ", type=" + type +
                ", target='" + target + '\'' +
                '}';
    }
}
