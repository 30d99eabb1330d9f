/*
 * Component contract for a guess-word game: load a game by id, then read its questions as web-game
 * items.
 */
package com.yy.a.velrilor.basesdk.mimi.guessword;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.webgame.bean.WebGameItemBean;

import java.util.List;

public interface GuessWordView extends Component {

    void loadGame(long gameID);

    List<WebGameItemBean> getQuestions();
}
