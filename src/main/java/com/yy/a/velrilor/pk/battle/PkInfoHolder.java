/*
 * Holds the latest pair payload in one mutable slot; it stays null until a pair is set.
 */
package com.yy.a.velrilor.pk.battle;

import com.yy.a.velrilor.basesdk.pk.guess.state.GuessWordPkPair;

public class PkInfoHolder {
    private GuessWordPkPair pkInfo;

    public GuessWordPkPair getPkInfo() {
        return pkInfo;
    }

    public void setPkInfo(GuessWordPkPair pkInfo) {
        this.pkInfo = pkInfo;
    }
}
