/*
 * Gson model of the two paired anchors, each uid held as a string next to that anchor's game
 * status.
 */
package com.yy.a.velrilor.basesdk.pk.guess.state;

import com.google.gson.annotations.SerializedName;

/**
 * @Description PK配对的两个主播的状态
 */
public class GuessWordPkPair {

    @SerializedName("anchorUid1") public String anchorUid1;
    @SerializedName("game1") public GuessGameState game1;

    @SerializedName("anchorUid2") public String anchorUid2;
    @SerializedName("game2") public GuessGameState game2;

    /**
     * Non-static inner class, so in Java code an instance can only be created through an enclosing
     * GuessWordPkPair.
     */
    public class GuessGameState {
        @SerializedName("status") public int status;
    }

    public class ReservedNode {}

    public class ReservedEntry {}
}
