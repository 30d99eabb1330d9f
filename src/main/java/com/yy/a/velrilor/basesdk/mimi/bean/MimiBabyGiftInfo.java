/*
 * Describes one gift that sorts by position and is identified by id alone in equals and hashCode.
 * parseExtJson must run after extJson is set to fill pkScoreEnabled and gameSubject; until then
 * both stay false.
 */
package com.yy.a.velrilor.basesdk.mimi.bean;

import androidx.annotation.NonNull;

import com.yy.core.velrilor.frameworks.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MimiBabyGiftInfo implements Comparable {
    public boolean hidden = false;
    // 小游戏礼物
    public boolean gameSubject = false;
    public int type;
    public String id;
    public String name;
    public double price;
    public long position;
    public long balance;
    public String thumbnailUrl;
    public String normalUrl;
    public String dynamicUrl;
    public String description;
    public String extJson;
    public int status;
    public boolean pkScoreEnabled;

    @Override
    public int compareTo(@NonNull Object o) {
        // The argument is cast, so comparing with anything other than a MimiBabyGiftInfo throws
        // ClassCastException.
        return compareByPosition((MimiBabyGiftInfo) o);
    }

    @Override
    public String toString() {
        // Leaves out hidden, gameSubject, status and pkScoreEnabled.
        return "BabyGiftInfo{" +
                "type=" + type +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", position=" + position +
                ", balance=" + balance +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", normalUrl='" + normalUrl + '\'' +
                ", dynamicUrl='" + dynamicUrl + '\'' +
                ", description='" + description + '\'' +
                ", extJson='" + extJson + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) return false;
        if (this == obj) return true;
        if (getClass() != obj.getClass()) return false;
        MimiBabyGiftInfo giftInfo = (MimiBabyGiftInfo) obj;
        // Gifts with the same id are equal whatever their position or price. So compareTo can
        // return nonzero for equal gifts and 0 for unequal ones.
        return id == null ? giftInfo.id == null : id.equals(giftInfo.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Orders by position, ascending. Positions 3 and 5 give a negative result, so this gift sorts first.
     */
    public int compareByPosition(@NonNull MimiBabyGiftInfo anotherBabyGiftInfo) {
        // Long.compare gives the sign without subtracting, so positions that are far apart cannot
        // overflow into the wrong sign.
        return Long.compare(this.position, anotherBabyGiftInfo.position);
    }

    public void parseExtJson() {
        JSONObject object;
        try {
            object = new JSONObject(extJson);
            // A missing key defaults to "+", so pkScoreEnabled is true unless the key holds a
            // string with no plus, such as "-5".
            String pkScore = object.optString("pk_jifen_score", "+");
            pkScoreEnabled = pkScore.contains("+");
            // Only the value 1 marks a game gift. A missing key reads as -1 and gives false.
            gameSubject = object.optInt("is_game_subject", -1) == 1;
        }catch (JSONException e){
            Logger.error(this,e.getMessage());
        }
    }
}
