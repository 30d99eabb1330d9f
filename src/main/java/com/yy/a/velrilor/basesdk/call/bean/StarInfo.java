/*
 * Holds one profile's star data as Gson-mapped JSON fields: birth date and location, constellation
 * names and index, two background URLs, nick, image, sex and two angles. Each field is bound to
 * the JSON key in its @SerializedName, so a field can be renamed freely but changing a key breaks
 * parsing. The nick is read as Base64 text and stays encoded until processNick decodes it in
 * place.
 */
package com.yy.a.velrilor.basesdk.call.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import android.util.Base64;
@Keep
public class StarInfo {

    @SerializedName("birth")
    public String birth;

    @SerializedName("province")
    public String province;

    @SerializedName("city")
    public String city;

    @SerializedName("my_constellation")
    public String myConstellation;

    @SerializedName("index")
    public int myConstellationIndex;

    @SerializedName("url1")
    public String startBg1;

    @SerializedName("url2")
    public String startBg2;

    @SerializedName("nick")
    public String nick;

    @SerializedName("img")
    public String img;

    @SerializedName("sex")
    public int sex;

    @SerializedName("angle1")
    public float outerAngle;

    @SerializedName("angle2")
    public float innerAngle;

    @SerializedName("up_constellation")
    public String upConstellation;

    @SerializedName("down_constellation")
    public String downConstellation;

    @SerializedName("skytop_constellation")
    public String skytopConstellation;

    @SerializedName("skydown_constellation")
    public String skydownConstellation;


    @Override
    public String toString() {
        return "StarInfo{" +
                "birth='" + birth + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", myConstellation='" + myConstellation + '\'' +
                ", myConstellationIndex=" + myConstellationIndex +
                ", startBg1='" + startBg1 + '\'' +
                ", startBg2='" + startBg2 + '\'' +
                ", nick='" + nick + '\'' +
                ", img='" + img + '\'' +
                ", sex=" + sex +
                ", outerAngle=" + outerAngle +
                ", innerAngle=" + innerAngle +
                ", upConstellation='" + upConstellation + '\'' +
                ", downConstellation='" + downConstellation + '\'' +
                ", skytopConstellation='" + skytopConstellation + '\'' +
                ", skydownConstellation='" + skydownConstellation + '\'' +
                '}';
    }

    /**
     * Decodes nick in place with flag 2 (Base64.NO_WRAP) and the platform default charset, and
     * leaves an empty nick as it is. Each call decodes the current value again, so a second call
     * works on text that is already decoded. Base64.decode throws IllegalArgumentException on
     * malformed input.
     */
    public void processNick() {
        if (!CollectionUtils.isEmpty(nick)) {
            nick = new String(Base64.decode(nick, 2));
        }
    }
}
