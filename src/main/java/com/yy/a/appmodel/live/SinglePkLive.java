/*
 * Models a standalone PK room parsed from JSON. It makes bare image hosts into http urls.
 * transferSinglePkLive2Live copies it into a Live so it can be shown with ordinary rooms.
 */
package com.yy.a.appmodel.live;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * Desc: 单独PK的房间
 * <p/>
 */
public class SinglePkLive implements Serializable{
    public int sub_id;
    public int top_id;
    public String name;
    public String images;
    public int user_count;

    public static SinglePkLive fromJson(JSONObject jsonObject) {
        SinglePkLive model = new SinglePkLive();
        model.sub_id = jsonObject.optInt("sub_id");
        model.name = jsonObject.optString("name");
        model.user_count = jsonObject.optInt("user_count");
        model.top_id = jsonObject.optInt("top_id");
        String img_url = jsonObject.optString("images");
        if (img_url.length() > 0 && !img_url.startsWith("http://") && !img_url.startsWith("https://"))
            img_url = "http://" + img_url;
        model.images = img_url;
        return model;
    }

    public static List<SinglePkLive> listFromJson(JSONArray jsonArray) {
        List<SinglePkLive> singlePkLives = new ArrayList<SinglePkLive>();
        // jsonArray must not be null. A non-object element reaches fromJson as null and throws.
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            SinglePkLive model = SinglePkLive.fromJson(jsonArray.optJSONObject(i));
            singlePkLives.add(model);
        }
        return singlePkLives;
    }

    public Live transferSinglePkLive2Live(){
        Live live=new Live();
        // top_id becomes sid and sub_id becomes ssid. All other Live fields stay at their
        // defaults.
        live.sid=top_id;
        live.ssid=sub_id;
        live.thumb=images;
        live.liveName=name;
        live.userCount=user_count;
        return live;
    }


}
