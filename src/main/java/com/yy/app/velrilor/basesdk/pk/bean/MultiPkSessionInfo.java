/*
 * Gson target for one multi-PK session: video mode and uid, multi mode and game type, plus two
 * nested game blocks parsed into MultiPkBangGameInfo and CombatPluginInfo. toString calls the
 * toString of both nested objects.
 */
package com.yy.app.velrilor.basesdk.pk.bean;

import com.google.gson.annotations.SerializedName;

public class MultiPkSessionInfo {
    @SerializedName("video_mode")
    public int videoMode;
    @SerializedName("video_uid")
    public long videoUid;
    @SerializedName("multi_mode")
    public int multiMode;
    @SerializedName("game_type")
    public int gameType;

    /**
     * Each nested block stays null when its key is missing, and toString then prints null for it.
     */
    @SerializedName("bang_game_json")
    public MultiPkBangGameInfo bangGameInfo;

    @SerializedName("pk_game_json")
    public CombatPluginInfo combatGameInfo;

    @Override
    public String toString() {
        return "MultiPkSessionInfo{" +
                "gameType=" + gameType +
                ", videoMode=" + videoMode +
                ", videoUid=" + videoUid +
                ", bangGameInfo=" + bangGameInfo +
                ", combatGameInfo=" + combatGameInfo +
                ", multiMode=" + multiMode +
                '}';
    }
}
