/*
 * Builds the command 47 request that stores astrology details. The no-argument constructor sends
 * an empty star object, the four-argument one fills it with birth, province and city, and sex is
 * written in both cases.
 */
package com.yy.a.velrilor.call.match2;

import org.json.JSONObject;

import com.yy.a.velrilor.basesdk.service.protocol.JsonCommand;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class SetAstrolabeInfoReq extends JsonCommand {

    private int hasStarInfo = 0; // 是否是新设置的星座信息,0==没有星座信息，1==有星座信息
    private String birth;
    private String province;
    private String city;
    private int sex;

    public SetAstrolabeInfoReq() {
        hasStarInfo = 0;
    }

    public SetAstrolabeInfoReq(String birth, String province, String city, int sex) {
        hasStarInfo = 1;
        this.birth = birth;
        this.province = province;
        this.city = city;
        this.sex = sex;
    }

    @Override
    public int getCommandId() {
        return 47;
    }

    @Override
    public String encodeToString(JSONObject json) {
        // Starts empty so that a failure returns an empty string rather than partial JSON.
        String result = "";
        try {
            JSONObject star = new JSONObject();
            if (hasStarInfo == 1) {
                // put with a null value removes the key, so a null birth, province or city is left
                // out of the star object.
                star.put("birth", birth);
                star.put("province", province);
                star.put("city", city);
            }
            json.put("star", star);
            json.put("sex", sex);
            result = json.toString();
        } catch (Exception e) {
            Logger.error(this, "constructJsonInfo error.", e);
        }
        return result;
    }
}
