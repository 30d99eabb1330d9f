/*
 * Wraps one GuessWordPkPair as a BaseParam; the pair is fixed in the constructor and returned by
 * getPair, so both anchors' game states travel as a single value.
 */
package com.yy.a.velrilor.basesdk.pk.guess.holder;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.pk.guess.state.GuessWordPkPair;

public class GuessWordPairHolder extends BaseParam {
    private GuessWordPkPair pair;

    public GuessWordPairHolder(GuessWordPkPair pair) {
        this.pair = pair;
    }

    public GuessWordPkPair getPair() {
        return pair;
    }
}
