/*
 * Event payload pairing the whole game state with one question, so a listener gets both from a
 * single event. Either may be null, since the constructor stores them unchecked.
 */
package com.yy.a.velrilor.basesdk.mimi.guessword.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.mimi.guessword.bean.GuessWordGameInfo;
import com.yy.a.velrilor.basesdk.mimi.guessword.bean.GuessWordItem;

public class GuessWordGameEvent extends BaseParam {
    private GuessWordGameInfo gameInfo;
    private GuessWordItem question;

    public GuessWordGameEvent(GuessWordGameInfo gameInfo, GuessWordItem question) {
        this.gameInfo = gameInfo;
        this.question = question;
    }

    public GuessWordGameInfo getGameInfo() {
        return gameInfo;
    }

    public GuessWordItem getQuestion() {
        return question;
    }
}
