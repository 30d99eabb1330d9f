/*
 * Wraps a GuessWordEmpty instance as a BaseParam, kept in a private field that only the
 * constructor sets.
 */
package com.yy.a.velrilor.basesdk.pk.guess.holder;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.pk.guess.state.GuessWordEmpty;

public class GuessWordStateHolder extends BaseParam {
    private GuessWordEmpty state;

    public GuessWordStateHolder(GuessWordEmpty state) {
        this.state = state;
    }
}
