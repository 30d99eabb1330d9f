/*
 * Holds a user profile as public fields, with one helper to pick an avatar value and one to print
 * the profile. Gender is an enum with explicit int codes and its own int lookup.
 */
package com.yy.a.velrilor.basesdk.commbean;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

public class UserInfo {

    public long uid;
    public Gender gender;
    public String birthday;
    public String area;
    public String province;
    public String city;
    public String sign;
    public String intro;
    public String jifen;
    public long yyno;
    public String logoIndex;
    public String customLogo;
    public String hdLogo100;
    public String hdLogo144;
    public String hdLogo640;
    public String stageName;
    public String nickName;
    public int level;

    /**
     * Returns the first usable logo value in the order logoIndex, hdLogo144, hdLogo100,
     * customLogo, hdLogo640, and the fixed string "10001" when none qualifies. logoIndex counts
     * only when it is non-empty and not "0"; for example, logoIndex "0" with hdLogo144 set returns
     * hdLogo144. hdLogo144 is tried before hdLogo100 and hdLogo640.
     */
    public String getAvatarLogo(){
        String logoUrl = "10001";
        if (!CollectionUtils.isEmpty(logoIndex) && !"0".equals(logoIndex)) {
            logoUrl = logoIndex;
        } else if (!CollectionUtils.isEmpty(hdLogo144)) {
            logoUrl = hdLogo144;
        } else if (!CollectionUtils.isEmpty(hdLogo100)) {
            logoUrl = hdLogo100;
        } else if (!CollectionUtils.isEmpty(customLogo)) {
            logoUrl = customLogo;
        } else if (!CollectionUtils.isEmpty(hdLogo640)) {
            logoUrl = hdLogo640;
        }
        return logoUrl;
    }

    @Override
    public String toString() {
        // Prints gender under the key sex and leaves out nickName and level.
        return "UserInfo{" +
                "uid=" + uid +
                ", sex=" + gender +
                ", birthday='" + birthday + '\'' +
                ", area='" + area + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", sign='" + sign + '\'' +
                ", intro='" + intro + '\'' +
                ", jifen='" + jifen + '\'' +
                ", yyno=" + yyno +
                ", logoIndex='" + logoIndex + '\'' +
                ", customLogo='" + customLogo + '\'' +
                ", hdLogo100='" + hdLogo100 + '\'' +
                ", hdLogo144='" + hdLogo144 + '\'' +
                ", hdLogo640='" + hdLogo640 + '\'' +
                ", stageName='" + stageName + '\'' +
                '}';
    }

    public enum Gender {
        Female(0),
        Male(1),
        Unknown(2);

        private int value;

        Gender(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Adds an int lookup alongside the built-in valueOf(String). Codes 0, 1 and 2 map to
         * Female, Male and Unknown. Any other code, for example 5 or -1, also returns Female
         * instead of throwing.
         */
        public static Gender valueOf(int value) {
            switch (value) {
                case 0:
                    return Female;
                case 1:
                    return Male;
                case 2:
                    return Unknown;
                default:
                    return Female;
            }

        }
    }
}
