/*
 * Public-field record for one nearby live broadcast, holding anchor uid and nick, viewer count,
 * cover, title, room id, city, range text, distance and sex, with a toString for logging.
 */
package com.yy.a.velrilor.basesdk.mobilelive.bean;

import android.support.annotation.Keep;

/**
 * <p> LBS 移动直播信息 </p>
 */
@Keep
public class MobileLiveLBSBean {

    public long uid;
    public String nick;
    public long user_num;
    public String cover;
    public String title;
    public long sid;
    public String city;
    public String range;
    public double distance;
    public int sex;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are printed bare. A null string
        // prints as 'null' inside the quotes instead of throwing.
        return "MobileLiveLBSBean{" +
                "uid=" + uid +
                ", nick='" + nick + '\'' +
                ", user_num=" + user_num +
                ", cover='" + cover + '\'' +
                ", title='" + title + '\'' +
                ", sid=" + sid +
                ", city='" + city + '\'' +
                ", range='" + range + '\'' +
                ", distance=" + distance +
                ", sex=" + sex +
                '}';
    }
}
